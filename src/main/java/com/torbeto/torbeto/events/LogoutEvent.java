/*
 * Carries two values set at construction: whether to show home and a group position.
 */
package com.torbeto.torbeto.events;

public class LogoutEvent extends BaseEvent {

    private final boolean showHome;
    private final int groupPosition;

    public LogoutEvent(final boolean showHome, final int groupPosition) {
        this.showHome = showHome;
        this.groupPosition = groupPosition;
    }

    public boolean isShowHome() {
        return showHome;
    }

    public int getGroupPosition() {
        return groupPosition;
    }
}
