/*
 * An immutable value object: the three region names are fixed in the constructor and only read
 * back through getters, so subscribers see exactly what the posting side passed.
 */
package com.dalritor.policy.widget;

/**
 * EventBus event carrying the region picked in CityDialogActivity: province, city and district.
 */
public class MessageEvent {

    private String province;

    private String city;

    private String area;

    public MessageEvent(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
