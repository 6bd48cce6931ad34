package com.torbeto.torbeto.usecases.browsing.banner;

/**
 * Common interface for banner on-click listeners.
 */
public interface OnBannerClickListener {
    /**
     * Receives the banner's destination URL; it is only called with a non-empty value.
     */
    void onBannerClick(String clickAction);
}
