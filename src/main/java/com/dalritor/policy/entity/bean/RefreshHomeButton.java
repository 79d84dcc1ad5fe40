/*
 * Empty marker class with no fields or methods, so only its type carries meaning.
 */
package com.dalritor.policy.entity.bean;

public class RefreshHomeButton {        //刷新首页按钮

}
