/*
 * Keeps one user record in a private SharedPreferences file, one key per field, with nested
 * response objects stored as JSON strings that Jackson's ObjectMapper writes and parses. Building
 * an instance first moves any user found in the older "user_preference" file into the new file and
 * removes the old keys, so readUser afterwards sees the migrated record. writeUser overwrites
 * every field in one editor batch, and writeUser(null) clears the whole file. readUser treats the
 * presence of the id key as the sign that a user is stored and fills any absent field with a
 * default.
 */
package com.torbeto.torbeto.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.torbeto.torbeto.models.Group
import com.torbeto.torbeto.models.User2
import com.torbeto.torbeto.network.model.GroupResponse
import com.torbeto.torbeto.network.model.StatsResponse
import com.torbeto.torbeto.network.model.SubscriptionDisplayResponse
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse
import com.torbeto.torbeto.utils.PreferencesUtils

class UserSharedPreference(
    private val application: Application,
    private val objectMapper: ObjectMapper
) {
    /**
     * deleteUser calls clear() on this handle, so any other key stored under the same file name
     * would be wiped along with the user.
     */
    private val sharedPreferences: SharedPreferences = application.getSharedPreferences(
        KEY_SHARED_PREF_FILE,
        Context.MODE_PRIVATE
    )

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so sharedPreferences
     * is already assigned when migrateUser calls writeUser.
     */
    init {
        migrateUser()
    }

    fun readUser(): User2? = readUserInternal()

    /**
     * Legacy keys are removed before the new record is written, so the next instance finds a
     * legacy id of -1 and skips migration; apply() updates the in-memory map at once, so the
     * removal is visible immediately.
     */
    private fun migrateUser() {
        val user = legacyReadUserInternal()
        if (user != null) {
            legacyDeleteUser()
            writeUser(user)
        }
    }

    /**
     * Only the presence of KEY_ID decides whether a user exists; every other field may be missing
     * and then takes the default given on its own line.
     */
    private fun readUserInternal(): User2? = with(sharedPreferences) {
        if (!contains(KEY_ID)) return null

        val contactNumber = getString(KEY_CONTACT_NUMBER, "")!!
        val email = getString(KEY_EMAIL, "")!!
        val firstName = getString(KEY_FIRST_NAME, "")!!
        val lastName = getString(KEY_LAST_NAME, "")!!
        val mobileNumber = getString(KEY_MOBILE_NUMBER, "")!!
        val id = getLong(KEY_ID, -1)
        // With no stored stats string the user gets StatsResponse(0.0, "") rather than null.
        val stats = deserializeStats(getString(KEY_STATS, null)) ?: StatsResponse(0.0, "")
        val referralToken = getString(KEY_REFERRAL_TOKEN, "")!!
        val status = getInt(KEY_STATUS, 0)
        // A missing groups entry reads back as an empty list, never null.
        val inGroups = deserializeInGroups(getString(KEY_IN_GROUPS, null)).orEmpty()
        // The OTP flag is kept as a string, and "0" is the default both here and in the legacy
        // path.
        val otpRequired = getString(KEY_OTP_REQUIRED, "0")!!
        // -1 matches the default the legacy reader uses for the order count.
        val memberOrderCount = getInt(KEY_MEMBER_ORDER_COUNT, -1)
        val subscriptionFlags = deserializeSubscriptionFlags(getString(KEY_SUB_FLAGS, null)) ?: SubscriptionFlagsResponse(false, false, false)
        // Subscription info and display have no fallback and stay null when their keys are absent.
        val subscriptionInfo = deserializeSubscriptionInfo(getString(KEY_SUB_INFO, null))
        val subscriptionDisplay = deserializeSubscriptionDisplay(getString(KEY_SUB_DISPLAY, null))

        return User2(contactNumber, email, firstName, lastName, mobileNumber, id, stats, referralToken, status, inGroups, otpRequired, memberOrderCount, subscriptionFlags, subscriptionInfo, subscriptionDisplay)
    }

    /**
     * A legacy id of -1, which is also what an absent key yields, means there is nothing to
     * migrate. Fields the old format never stored (referral token, status, subscription info and
     * display) get fixed values. The stored weight count is an Int widened to Double, for example
     * 12 becomes 12.0.
     */
    private fun legacyReadUserInternal(): User2? {
        val sp = application.getSharedPreferences("user_preference", Context.MODE_PRIVATE)
        val id = sp.getLong(LEGACY_ID, -1)
        return if (id == -1L) null
        else User2(
            contactNumber = sp.getString(LEGACY_CONTACT_NUMBER, "")!!,
            email = sp.getString(LEGACY_EMAIL, "")!!,
            firstName = sp.getString(LEGACY_FIRST_NAME, "")!!,
            lastName = sp.getString(LEGACY_LAST_NAME, "")!!,
            mobileNumber = sp.getString(LEGACY_MOBILE_NUMBER, "")!!,
            status = 0,
            id = id,
            stats = StatsResponse(sp.getInt(LEGACY_STATS_WEIGHT_COUNT, 0).toDouble(), ""),
            memberOrderCount = sp.getInt(LEGACY_ORDERCOUNT, -1),
            inGroups = readGroupResponseListFromLegacy(),
            referralToken =  "",
            subscriptionFlags = readSubscriptionFlagFromLegacy(),
            subscriptionInfo = null,
            subscriptionDisplay = null,
            otpRequired = "0",
        )
    }

    /**
     * Every field is serialized before the editor is opened, so an exception from Jackson leaves
     * the stored record untouched.
     */
    fun writeUser(user: User2?) {
        if (user == null) {
            deleteUser()
            return
        }

        val stats = serializeStats(user.stats)
        val inGroups = serializeInGroups(user.inGroups)
        val subscriptionFlags = serializeSubscriptionFlags(user.subscriptionFlags)
        val subscriptionInfo = serializeSubscriptionInfo(user.subscriptionInfo)
        val subscriptionDisplay = serializeSubscriptionDisplay(user.subscriptionDisplay)

        // For SharedPreferences, putString with a null value removes the key. A null
        // subscriptionInfo therefore deletes KEY_SUB_INFO, and readUser then returns null for it.
        sharedPreferences.edit()
            .putString(KEY_CONTACT_NUMBER, user.contactNumber)
            .putString(KEY_EMAIL, user.email)
            .putString(KEY_FIRST_NAME, user.firstName)
            .putString(KEY_LAST_NAME, user.lastName)
            .putString(KEY_MOBILE_NUMBER, user.mobileNumber)
            .putLong(KEY_ID, user.id)
            .putString(KEY_STATS, stats)
            .putString(KEY_REFERRAL_TOKEN, user.referralToken)
            .putInt(KEY_STATUS, user.status)
            .putString(KEY_IN_GROUPS, inGroups)
            .putString(KEY_OTP_REQUIRED, user.otpRequired)
            .putInt(KEY_MEMBER_ORDER_COUNT, user.memberOrderCount)
            .putString(KEY_SUB_FLAGS, subscriptionFlags)
            .putString(KEY_SUB_INFO, subscriptionInfo)
            .putString(KEY_SUB_DISPLAY, subscriptionDisplay)
            .apply()
    }

    /**
     * Turns each legacy Group into a GroupResponse, mapping the discount type through
     * GroupResponse.DiscountType.toEnum.
     */
    @Suppress("UNCHECKED_CAST", "SpreadOperator")
    private fun readGroupResponseListFromLegacy(): List<GroupResponse> {
        val groupResponseList = mutableListOf<GroupResponse>()
        // The result is cast to ArrayList<Group> without a check, so a stored array of another
        // element type only fails when an element is read.
        val groups = PreferencesUtils.getCustomArray(application, "user_preference", LEGACY_GROUPS) as ArrayList<Group>

        if(groups.isEmpty()) return emptyList()

        groups.forEach {
            groupResponseList.add(
                GroupResponse(it.id, it.groupTitle, GroupResponse.DiscountType.toEnum(it.discountType), it.discountAmount)
            )
        }
        return groupResponseList
    }

    /**
     * Each flag that is not stored reads as false.
     */
    private fun readSubscriptionFlagFromLegacy(): SubscriptionFlagsResponse {
        val sp = application.getSharedPreferences("user_preference", Context.MODE_PRIVATE)
        return SubscriptionFlagsResponse(
            hasOptedIn = sp.getBoolean(LEGACY_MEMBERSHIP_HAS_OPTED_IN, false),
            canManageSubscription = sp.getBoolean(LEGACY_MEMBERSHIP_CAN_MANAGE_SUBSCRIPTION, false),
            isMembershipPageFrozen = sp.getBoolean(LEGACY_MEMBERSHIP_IS_MEMBERSHIP_PAGE_FROZEN, false)
        )
    }

    /**
     * Clearing removes KEY_ID as well, so readUser returns null afterwards.
     */
    private fun deleteUser() {
        sharedPreferences.edit().clear().apply()
    }


    /**
     * Only the listed user keys are removed; any other entries in the "user_preference" file
     * remain.
     */
    private fun legacyDeleteUser() {
        application.getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit()
            .remove(LEGACY_CONTACT_NUMBER)
            .remove(LEGACY_EMAIL)
            .remove(LEGACY_FIRST_NAME)
            .remove(LEGACY_LAST_NAME)
            .remove(LEGACY_MOBILE_NUMBER)
            .remove(LEGACY_ID)
            .remove(LEGACY_STATS_WEIGHT_COUNT)
            .remove(LEGACY_GROUPS)
            .remove(LEGACY_ORDERCOUNT)
            .remove(LEGACY_MEMBERSHIP_HAS_OPTED_IN)
            .remove(LEGACY_MEMBERSHIP_CAN_MANAGE_SUBSCRIPTION)
            .remove(LEGACY_MEMBERSHIP_IS_MEMBERSHIP_PAGE_FROZEN)
            .apply()
    }
    /**
     * The following are not exposed as suspend functions. It should not touch disk.
     */

    private fun deserializeStats(serializedString: String?): StatsResponse? = serializedString?.let {
        // A malformed stored string makes readValue throw. Nothing here catches it, so the
        // exception reaches the caller of readUser.
        objectMapper.readValue<StatsResponse?>(it, object : TypeReference<StatsResponse?>() {})
    }

    /**
     * The TypeReference keeps the element type, so Jackson builds GroupResponse objects rather
     * than maps.
     */
    private fun deserializeInGroups(serializedString: String?): List<GroupResponse>? = serializedString?.let {
        objectMapper.readValue<List<GroupResponse>>(it, object : TypeReference<List<GroupResponse>>() {})
    }

    private fun deserializeSubscriptionFlags(serializedString: String?): SubscriptionFlagsResponse? = serializedString?.let {
        objectMapper.readValue<SubscriptionFlagsResponse?>(it, object : TypeReference<SubscriptionFlagsResponse?>() {})
    }

    private fun deserializeSubscriptionInfo(serializedString: String?): SubscriptionInfoResponse? = serializedString?.let {
        objectMapper.readValue<SubscriptionInfoResponse?>(it, object : TypeReference<SubscriptionInfoResponse?>() {})
    }

    private fun deserializeSubscriptionDisplay(serializedString: String?): SubscriptionDisplayResponse? = serializedString?.let {
        objectMapper.readValue<SubscriptionDisplayResponse?>(it, object : TypeReference<SubscriptionDisplayResponse?>() {})
    }

    /**
     * A null input gives null, which writeUser passes to putString to remove the key.
     */
    private fun serializeStats(stats: StatsResponse?): String? = stats?.let {
        objectMapper.writeValueAsString(it)
    }

    private fun serializeInGroups(inGroups: List<GroupResponse?>?): String? = inGroups?.let {
        objectMapper.writeValueAsString(it)
    }

    private fun serializeSubscriptionFlags(subscriptionFlags: SubscriptionFlagsResponse?): String? = subscriptionFlags?.let {
        objectMapper.writeValueAsString(it)
    }

    private fun serializeSubscriptionInfo(subscriptionInfo: SubscriptionInfoResponse?): String? = subscriptionInfo?.let {
        objectMapper.writeValueAsString(it)
    }

    private fun serializeSubscriptionDisplay(subscriptionDisplay: SubscriptionDisplayResponse?): String? = subscriptionDisplay?.let {
        objectMapper.writeValueAsString(it)
    }

    companion object {
        /**
         * The new format lives in its own file with every key prefixed "user2_", separate from the
         * legacy "user_preference" file.
         */
        private const val KEY_SHARED_PREF_FILE = "user2"

        private const val KEY_CONTACT_NUMBER = "user2_contact_number"
        private const val KEY_EMAIL = "user2_email"
        private const val KEY_FIRST_NAME = "user2_first_name"
        private const val KEY_LAST_NAME = "user2_last_name"
        private const val KEY_MOBILE_NUMBER = "user2_mobile_number"
        private const val KEY_ID = "user2_id"
        private const val KEY_STATS = "user2_stats"
        private const val KEY_REFERRAL_TOKEN = "user2_referral_token"
        private const val KEY_STATUS = "user2_status"
        private const val KEY_IN_GROUPS = "user2_in_groups"
        private const val KEY_OTP_REQUIRED = "user2_otp_required"
        private const val KEY_MEMBER_ORDER_COUNT = "user2_member_order_count"
        private const val KEY_SUB_FLAGS = "user2_subscription_flags"
        private const val KEY_SUB_INFO = "user2_subscription_info"
        private const val KEY_SUB_DISPLAY = "user2_subscription_display"

        /**
         * These keys are looked up in the "user_preference" file, whose name is repeated as a
         * literal in each legacy method.
         */
        private const val LEGACY_CONTACT_NUMBER = "contact_number"
        private const val LEGACY_EMAIL = "email"
        private const val LEGACY_FIRST_NAME = "first_name"
        private const val LEGACY_LAST_NAME = "last_name"
        private const val LEGACY_MOBILE_NUMBER = "mobile_number"
        private const val LEGACY_ID = "user_id"
        private const val LEGACY_STATS_WEIGHT_COUNT = "weight_count"
        private const val LEGACY_GROUPS = "groups"
        private const val LEGACY_ORDERCOUNT = "order_count"

        private const val LEGACY_MEMBERSHIP_HAS_OPTED_IN = "has_opted_in"
        private const val LEGACY_MEMBERSHIP_CAN_MANAGE_SUBSCRIPTION = "membership_can_manage_subscription"
        private const val LEGACY_MEMBERSHIP_IS_MEMBERSHIP_PAGE_FROZEN = "membership_is_membership_frozen"
    }
}
