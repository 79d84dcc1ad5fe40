// Stand-in for the AMap location SDK: a fix (Android's Location) with an error code and the province and city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String province = "";
    private String city = "";

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode) {
        super("");
        this.errorCode = errorCode;
    }

    /** 0 for a fix; 12 when location permission is missing; 13 when no location provider is on. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }
}
