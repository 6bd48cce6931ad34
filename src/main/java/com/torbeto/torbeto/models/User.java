/*
 * Mutable holder for an account's profile, saved cards, addresses, groups and subscription
 * responses. The constructor marks both ids with -1 and fills every list and subscription field
 * with an empty object. As a result, a fresh User returns no nulls until a setter passes one.
 * isLoggedIn reads the -1 marker. The group helpers scan the groups list for the first id other
 * than 1.
 */
package com.torbeto.torbeto.models;

import com.torbeto.torbeto.network.model.SubscriptionDisplayResponse;
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse;
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse;

import java.util.ArrayList;

public class User extends BaseModel {
    private long userId;
    private String firstName;
    private String lastName;
    private String email;
    private String contactNumber;
    private String mobileNumber;
    /**
     * Starts at -1; this class exposes only a setter for it.
     */
    private long myListId;
    private String myListName;
    private ArrayList<CreditCard> creditCards;
    private ArrayList<DeliveryAddress> addresses;
    private double totalWeight;
    private String intercom;
    private String referralToken;
    private int memberStatus;
    private int otpRequired;
    private ArrayList<Group> groups;
    /**
     * Stored on its own and not derived from groups, so isGroupMember and isUserPartOfGroup can
     * disagree.
     */
    private boolean groupMember;
    private String groupTitle;
    private String lastOrderDate;
    private int orderCount;
    /**
     * The three subscription fields below start as freshly built objects; their setters replace
     * them wholesale and may store null.
     */
    private SubscriptionInfoResponse subscriptionInfo;
    private SubscriptionFlagsResponse subscriptionFlag;
    private SubscriptionDisplayResponse subscriptionDisplay;

    /**
     * The -1 userId is the marker isLoggedIn tests. The non-null lists let the group scans run on
     * a freshly built User.
     */
    public User() {
        userId = -1;
        myListId = -1;
        creditCards = new ArrayList<>();
        addresses = new ArrayList<>();
        groups = new ArrayList<>();
        subscriptionInfo = new SubscriptionInfoResponse();
        subscriptionFlag = new SubscriptionFlagsResponse();
        subscriptionDisplay = new SubscriptionDisplayResponse(null, null, null, null, null, null);
    }

    /**
     * Skips every group whose id is 1. For example, ids [1, 7] give true, while [1] or an empty
     * list give false. If setGroups(null) was called, the loop throws a NullPointerException.
     */
    public boolean isUserPartOfGroup() {
        for (Group group : getGroups()) {
            if (group.getId() != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same scan as isUserPartOfGroup. For example, ids [1, 7, 9] return group 7. When no
     * group qualifies, a new empty Group is returned instead of null, so callers cannot detect
     * absence by a null check.
     */
    public Group getUserGroup() {
        for (Group group : getGroups()) {
            if (group.getId() != 1) {
                return group;
            }
        }
        return new Group();
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMyListName() {
        return myListName;
    }

    public void setMyListName(String myListName) {
        this.myListName = myListName;
    }

    public void setMyListId(long myListId) {
        this.myListId = myListId;
    }

    /**
     * Returns the live list, so callers that add or remove cards change this User's state
     * directly.
     */
    public ArrayList<CreditCard> getCreditCards() {
        return creditCards;
    }

    /**
     * Stores the given list reference as is; later changes to it by the caller show through.
     */
    public void setCreditCards(ArrayList<CreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    public ArrayList<DeliveryAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<DeliveryAddress> addresses) {
        this.addresses = addresses;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getIntercom() {
        return intercom;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public String getReferralToken() {
        return referralToken;
    }

    public void setReferralToken(String referralToken) {
        this.referralToken = referralToken;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public int getOtpRequired() {
        return otpRequired;
    }

    public void setOtpRequired(int otpRequired) {
        this.otpRequired = otpRequired;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }

    public boolean isGroupMember() {
        return groupMember;
    }

    public void setGroupMember(boolean groupMember) {
        this.groupMember = groupMember;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getLastOrderDate() {
        return lastOrderDate;
    }

    public void setLastOrderDate(String lastOrderDate) {
        this.lastOrderDate = lastOrderDate;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Only -1 means not logged in, so an id of 0 counts as logged in.
     */
    public boolean isLoggedIn() {
        return userId != -1;
    }

    public SubscriptionInfoResponse getSubscriptionInfo() {
        return subscriptionInfo;
    }

    public void setSubscriptionInfo(SubscriptionInfoResponse subscriptionInfo) {
        this.subscriptionInfo = subscriptionInfo;
    }

    public SubscriptionFlagsResponse getSubscriptionFlag() {
        return subscriptionFlag;
    }

    public void setSubscriptionFlag(SubscriptionFlagsResponse subscriptionFlag) {
        this.subscriptionFlag = subscriptionFlag;
    }

    public SubscriptionDisplayResponse getSubscriptionDisplay() {
        return subscriptionDisplay;
    }

    public void setSubscriptionDisplay(SubscriptionDisplayResponse subscriptionDisplay) {
        this.subscriptionDisplay = subscriptionDisplay;
    }
}
