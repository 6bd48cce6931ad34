/*
 * Holds the membership web addresses as public string constants. The private constructor keeps the
 * class from being instantiated.
 */
package com.torbeto.torbeto.usecases.membership;

/**
 * General helper class for providing Membership
 * related URLs.
 */
public final class MembershipLinkProvider {

    private MembershipLinkProvider() {}

    public static final String MEMBERSHIP_HOME_URL = "http://www.membership-site.example/";
    /**
     * OptInMembershipActivity.goToLiveUpBenefits opens this one in a WebActivity.
     */
    public static final String MEMBERSHIP_BENEFITS_URL = "http://www.membership-site.example/benefits";
    public static final String MEMBERSHIP_FAQS_URL = "http://www.membership-site.example/faq";
    public static final String MEMBERSHIP_TERMS_URL = "http://www.membership-site.example/terms";

}
