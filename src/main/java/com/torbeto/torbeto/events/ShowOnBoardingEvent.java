/*
 * Event naming which onboarding type to show, chosen from the nested enum and fixed at
 * construction; it does not extend BaseEvent.
 */
package com.torbeto.torbeto.events;

public class ShowOnBoardingEvent {
    private final OnBoardingType onBoardingType;

    public ShowOnBoardingEvent(OnBoardingType onBoardingType) {
        this.onBoardingType = onBoardingType;
    }

    public OnBoardingType getOnBoardingType() {
        return onBoardingType;
    }

    public enum OnBoardingType {
        OnBoardingMixMatchBrowse,
        OnBoardingMixMatchProduct,
        OnBoardingMixMatchProductOOS,
        OnBoardingBundleComplete,
        OnBoardingDrawer
    }
}
