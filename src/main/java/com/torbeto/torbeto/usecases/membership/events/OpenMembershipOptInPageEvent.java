/*
 * Event asking for the membership opt-in page to open, carrying its origin type. The field is
 * package-visible and not final, so code in this package can change it after construction.
 */
package com.torbeto.torbeto.usecases.membership.events;

import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;

public class OpenMembershipOptInPageEvent {
    OptInMembershipFragment.ORIGIN_TYPE originType;

    public OpenMembershipOptInPageEvent(OptInMembershipFragment.ORIGIN_TYPE originType) {
        this.originType = originType;
    }

    public OptInMembershipFragment.ORIGIN_TYPE getOriginType() {
        return originType;
    }
}
