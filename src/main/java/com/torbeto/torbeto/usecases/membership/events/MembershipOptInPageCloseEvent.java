/*
 * Immutable event reporting that the membership opt-in page closed. It carries the origin type the
 * page was opened for and whether the close was a cancel; both values are fixed at construction.
 */
package com.torbeto.torbeto.usecases.membership.events;

import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;

public class MembershipOptInPageCloseEvent {
    private final OptInMembershipFragment.ORIGIN_TYPE optInPageOriginType;
    private final boolean isCancel;

    public MembershipOptInPageCloseEvent(OptInMembershipFragment.ORIGIN_TYPE optInPageOriginType, boolean isCancel) {
        this.optInPageOriginType = optInPageOriginType;
        this.isCancel = isCancel;
    }

    public OptInMembershipFragment.ORIGIN_TYPE getOrigin() {
        return optInPageOriginType;
    }

    public boolean isCancel() {
        return isCancel;
    }
}
