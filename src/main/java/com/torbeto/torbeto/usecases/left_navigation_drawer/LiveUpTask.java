/*
 * Only declares an annotation, which lint uses to flag any int marked LiveUpMembershipState that
 * is not one of the three constants.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.IntDef;

import com.torbeto.torbeto.usecases.membership.MembershipStateHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds the LiveUp membership states shown in the drawer, as MembershipStateHelper computes them.
 */
public final class LiveUpTask {

    /**
     * SOURCE retention keeps the annotation out of the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MembershipStateHelper.LIVEUP_NON_MEMBER, MembershipStateHelper.LIVEUP_PENDING,
            MembershipStateHelper.LIVEUP_MEMBER})
    public @interface LiveUpMembershipState {}

    private LiveUpTask() {}
}
