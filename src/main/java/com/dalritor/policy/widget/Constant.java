package com.dalritor.policy.widget;

/**
 * Values shared between screens and widgets.
 */
public class Constant {

    /**
     * Label drawn under the amount in CircleProgress. HomeFragment sets it just before it opens a
     * credit detail screen ("授信额度(元)" or "授信分期额度(元)").
     */
    public static String DEFAULT_VALUE_TEXT = "";
}
