package com.dalritor.policy.entity.bean;

/**
 * No fields, so every instance is interchangeable with any other.
 */
public class RefreshHzOrderList {   //刷新 Hz 订单列表。
}
