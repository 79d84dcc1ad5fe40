/*
 * Empty marker class holding no state, so only its type can carry meaning.
 */
package com.dalritor.policy.entity.bean;

public class RefreshHomeUserState { //刷新首页用户状态
}
