package com.torbeto.torbeto.usecases.membership;

/**
 * Maps the joined and active flags onto one of three int states.
 */
public final class MembershipStateHelper {

    public static final int LIVEUP_NON_MEMBER = 0;
    public static final int LIVEUP_PENDING = 1;
    public static final int LIVEUP_MEMBER = 2;

    private MembershipStateHelper() {}

    /**
     * Transform membership data into the state which corresponds
     * with one of the following:
     * - LIVEUP_NON_MEMBER
     * - LIVEUP_PENDING
     * - LIVEUP_MEMBER
     * @param hasJoined True if the user has joined the program
     * @param isActive True if the current subscription is currently active
     * @return Returns the state that the user is in
     */
    public static int getMembershipState(boolean hasJoined, boolean isActive) {
        if (!hasJoined) {
            return LIVEUP_NON_MEMBER;
        } else if (hasJoined && !isActive){
            return LIVEUP_PENDING;
        } else {
            return LIVEUP_MEMBER;
        }
    }

}
