/*
 * Immutable message passed between screens; receivers branch on getResultCode, the only value they
 * can read back.
 */
package com.dalritor.policy.entity;

/**
 * EventBus event about the login state: 1 "login" after a login or sign-up, 2 "exit" after a
 * logout.
 */
public class EventInfo {

    private int resultCode;
    private String resultMsg;

    public EventInfo(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }
}
