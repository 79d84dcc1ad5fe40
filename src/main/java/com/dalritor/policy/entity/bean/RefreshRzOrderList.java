package com.dalritor.policy.entity.bean;

/**
 * Carries no data, so only its class tells it apart from others.
 */
public class RefreshRzOrderList {   //刷新 Rz 订单列表。
}
