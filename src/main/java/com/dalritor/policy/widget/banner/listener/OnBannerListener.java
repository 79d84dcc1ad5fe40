/*
 * Callback interface through which a banner reports the index of the page the user tapped.
 */
package com.dalritor.policy.widget.banner.listener;

/**
 * Told which banner page was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
