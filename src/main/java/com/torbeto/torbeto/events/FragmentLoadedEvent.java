/*
 * Carries a group id, stored as fragmentGroup and returned as a long.
 */
package com.torbeto.torbeto.events;

public class FragmentLoadedEvent extends BaseEvent {

    private final long fragmentGroup;

    public FragmentLoadedEvent(final long groupId) {
        this.fragmentGroup = groupId;
    }

    public long getFragmentGroup() {
        return fragmentGroup;
    }
}
