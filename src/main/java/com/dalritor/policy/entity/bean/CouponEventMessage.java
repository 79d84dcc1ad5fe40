package com.dalritor.policy.entity.bean;

public class CouponEventMessage {

    //优惠券ID
    private long id;
    //优惠券名字
    private String coupName;
    private int position;

    /**
     * id, coupName and position are assigned only here; the class has no setters.
     */
    public CouponEventMessage(long id, String name, int position){
        this.id = id;
        coupName = name;
        this.position = position;
    }

    public String getCoupName() {
        return coupName;
    }

    public long getId() {
        return id;
    }
    public int getPosition (){
        return position;
    }
}
