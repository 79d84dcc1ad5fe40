/*
 * Pairs a String day with an int positopn, each read and written through a plain getter and
 * setter; positopn is 0 and day is null until set.
 */
package com.dalritor.policy.entity.bean;

public class SelectDay {
    private String day;
    private int positopn;

    public int getPositopn() {
        return positopn;
    }

    public void setPositopn(int positopn) {
        this.positopn = positopn;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
