/*
 * Keeps per-install and per-user app state in two shared-preference files, "user_preference" and
 * "app_preference", behind one object built from the Application context. Most methods are get/set
 * pairs over a single key with a fixed default. A few add logic: per-user seen-sets keyed by the
 * current user's id, a session token cached in memory and written on the main thread, a lazily
 * created consumer id, a capped most-recent-first search history, and a cached User2 read through
 * UserSharedPreference. Methods that depend on the signed-in user call readUser first, so
 * user-scoped flags follow whoever writeUser last stored. clearAdditionalUserInfo and removeKey
 * touch only "user_preference"; keys in "app_preference" are left as they are.
 */
package com.torbeto.torbeto.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse;
import com.torbeto.torbeto.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.joda.time.LocalDate;

public class SessionManager {

    /**
     * These string values are what is persisted, so changing a value orphans whatever was saved
     * under the old one. The constant names can be changed freely.
     */
    private static final String SESSION = "app_session";
    private static final String APP_VERSION = "app_version";
    private static final String WEIGHT_COUNT = "weight_count";
    private static final String CREDIT_COUNT = "credit_count";
    private static final String REFERRAL_TOKEN = "referral_token";
    private static final String LAST_EMERGENCY_ZONE_MESSAGE = "last_emergency_zone_id";
    private static final String LAST_UPDATE_CHECK = "last_update_check";
    private static final String SHOW_WHATS_NEW = "show_whats_new";
    private static final String SEARCH_SORT_ORDER = "search_sort_oder";
    private static final String MY_LIST_SORT_ORDER = "my_list_sort_oder";
    private static final String MULTI_BUY_ONBOARD = "multi_buy_bar_onboard";
    private static final String MULTI_BUY_BUNDLE_COMPLETE_ONBOARD = "multi_buy_bundle_complete_onboard";
    private static final String DRAWER_ONBOARD = "drawer_onboard";
    private static final String LAZADA_DEEPLINK = "lazada_deeplink";
    private static final String PROMO_CODE = "promo_code";
    private static final String SLOT_REMINDER_PENDING = "slot_reminder_pending";
    private static final String SLOT_EXPIRED_SHOWN = "slot_expired_shown";
    private static final String SLOT_REMINDER_RETRY_COUNT = "slot_reminder_retry_count";
    private static final String HAS_LOGGED_IN_BEFORE = "was_logged_in_before";
    private static final String CONSUMER_ID = "consumer_id";
    private static final String RECENT_SEARCHES = "recent_searches";
    private static final String FEATURE_FLAG_MEMBERSHIP = "feature_flag_membership";
    private static final String MIGRATION_PHASE = "migration_phase";
    /**
     * The read side treats true as interested: the default and clearAdditionalUserInfo both yield
     * true, and setMembershipNotInterested writes false.
     */
    private static final String MEMBERSHIP_NEVER_CLICKED_SKIP = "membership_not_interested";

    /**
     * The recent-search history keeps at most this many entries; addToRecentSearches trims the
     * tail after inserting a new one.
     */
    private static final int MAX_RECENT_SEARCH_SIZE = 10;
    /**
     * Default for the weight count, and the value clearAdditionalUserInfo restores.
     */
    private static final int DEF_WEIGHT_DIGIT_COUNT = 3;

    /**
     * Null until a write is applied in this process; in that case getSessionToken falls back to
     * the stored preference.
     */
    private String mSessionToken;
    /**
     * Counts setSessionToken calls. Each posted write remembers its number and is applied only if
     * no later call has happened since.
     */
    private int mSessionWrites;
    /**
     * In-memory copy of the consumer id, filled on the first getConsumerId call.
     */
    private String mConsumerId;
    private Context mContext;

    private final UserSharedPreference userSharedPreference;
    /**
     * Null means not loaded yet or no user stored, so readUser reads UserSharedPreference again on
     * each call while nothing is stored.
     */
    @Nullable
    private User2 user2;
    /**
     * Bound to the main looper; setSessionToken posts writes here when called from another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SessionManager(Application application, ObjectMapper objectMapper) {
        this.mContext = application;
        userSharedPreference = new UserSharedPreference(application, objectMapper);
    }

    /**
     * Returns true when no user is stored, so the tooltip is never offered without a signed-in
     * user. Otherwise it checks whether the user's id, as a decimal string, is in the seen-set;
     * user id 42 is looked up as "42".
     */
    public boolean wasOaTooltipShown() {
        boolean bool = false;
        User2 user = this.readUser();
        if (user == null) {
            bool = true;
        } else {
            Set<String> hasSeenOaTooltipSet = getHasSeenOaTooltipSet();
            if (hasSeenOaTooltipSet.contains(String.valueOf(user.getId())))
                bool = true;
        }
        return bool;
    }

    private static final String OA_TOOLTIP_MEMBERS_WHO_HAS_SEEN = "has_seen_oa_tooltip";
    /**
     * The set lives in "app_preference", so the record outlives clearAdditionalUserInfo and covers
     * each user who signs in on this install.
     */
    private Set<String> getHasSeenOaTooltipSet() {
        return PreferencesUtils.getStringSet(mContext, "app_preference", OA_TOOLTIP_MEMBERS_WHO_HAS_SEEN, new HashSet<String>());
    }

    /**
     * Adds the current user's id to the seen-set and stores the set back; does nothing when no
     * user is stored.
     */
    public void setOaTooltipShown() {
        User2 user = this.readUser();
        if (user != null) {
            Set<String> hasSeenOaTooltipSet = getHasSeenOaTooltipSet();
            hasSeenOaTooltipSet.add(String.valueOf(user.getId()));
            setHasSeenOaTooltipSet(hasSeenOaTooltipSet);
        }
    }

    private void setHasSeenOaTooltipSet(@NonNull Set<String> idSet) {
        PreferencesUtils.setStringSet(mContext, "app_preference", OA_TOOLTIP_MEMBERS_WHO_HAS_SEEN, idSet);
    }

    /**
     * Same rule as wasOaTooltipShown, applied to a separate set of ids for the popup.
     */
    public boolean wasOaPopupShown() {
        boolean bool = false;
        User2 user = this.readUser();
        if (user == null) {
            bool = true;
        } else {
            Set<String> hasSeenOaPopupSet = getHasSeenOaPopupSet();
            if (hasSeenOaPopupSet.contains(String.valueOf(user.getId())))
                bool = true;
        }
        return bool;
    }

    private static final String OA_POPUP_MEMBERS_WHO_HAS_SEEN = "has_seen_oa_popup";
    private Set<String> getHasSeenOaPopupSet() {
        return PreferencesUtils.getStringSet(mContext, "app_preference", OA_POPUP_MEMBERS_WHO_HAS_SEEN, new HashSet<String>());
    }

    /**
     * Records the current user's id in the popup seen-set; no-op without a stored user.
     */
    public void setOaPopupShown() {
        User2 user = this.readUser();
        if (user != null) {
            Set<String> hasSeenOaPopupSet = getHasSeenOaPopupSet();
            hasSeenOaPopupSet.add(String.valueOf(user.getId()));
            setHasSeenOaPopupSet(hasSeenOaPopupSet);
        }
    }

    private void setHasSeenOaPopupSet(@NonNull Set<String> idSet) {
        PreferencesUtils.setStringSet(mContext,  "app_preference", OA_POPUP_MEMBERS_WHO_HAS_SEEN, idSet);
    }

    private static final String DELIVERY_FEE_ANNOUNCEMENT_SHOWN = "delivery_fee_announcement_shown";
    private static final String DELIVERY_FEE_MEMBERS_WHO_HAS_SEEN_TOOLTIP = "has_seen_delivery_fee_tool_tip";

    /**
     * Returns DEF_WEIGHT_DIGIT_COUNT (3) until a value is set.
     */
    public int getWeightCount() {
        return PreferencesUtils.getInt(mContext, "user_preference", WEIGHT_COUNT, DEF_WEIGHT_DIGIT_COUNT);
    }

    public void setWeightCount(int weight_count) {
        PreferencesUtils.setInt(mContext, "user_preference", WEIGHT_COUNT, weight_count);
    }

    /**
     * Defaults to 1 until set; clearAdditionalUserInfo also resets it to 1.
     */
    public int getCreditCount() {
        return PreferencesUtils.getInt(mContext, "user_preference", CREDIT_COUNT, 1);
    }

    public void setCreditCount(int credit_count) {
        PreferencesUtils.setInt(mContext, "user_preference", CREDIT_COUNT, credit_count);
    }

    public String getReferralToken() {
        return PreferencesUtils.getString(mContext, "user_preference", REFERRAL_TOKEN, null);
    }

    public void setReferralToken(String referralToken) {
        PreferencesUtils.setString(mContext, "user_preference", REFERRAL_TOKEN, referralToken);
    }

    /**
     * Shares its lock with setSessionTokenInternal, so a read never interleaves with a write. It
     * returns the in-memory token once one has been applied in this process. Before that, it reads
     * the token saved in "user_preference", which is how a token carries across a restart.
     */
    public synchronized String getSessionToken() {
        if (mSessionToken == null) {
            return PreferencesUtils.getString(mContext, "user_preference", SESSION, null);
        }
        return mSessionToken;
    }

    /**
     * Writes always run on the main thread: a caller on another thread returns at once and the
     * token is applied later, so getSessionToken may still return the old value right after this
     * call. The last call wins: a posted write that a later call has overtaken is dropped.
     */
    public synchronized void setSessionToken(final String sessionToken) {
        // Numbering happens on the calling thread under the lock, before any posting, so call
        // order decides which write survives. Example: a background call gets 1 and posts. A
        // main-thread call then gets 2 and applies at once. When the posted run arrives, 1 != 2,
        // so it returns without writing.
        final int write = ++mSessionWrites;
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            setSessionTokenInternal(sessionToken, write);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override public void run() {
                setSessionTokenInternal(sessionToken, write);
            }
        });
    }

    /**
     * Updates the field, the analytics session and the stored preference, in that order. This
     * happens only while this write is still the latest.
     */
    private synchronized void setSessionTokenInternal(String sessionToken, int write) {
        if (write != mSessionWrites) {
            return;
        }
        mSessionToken = sessionToken;
        AnalyticsUtils.getInstance(mContext).putSession(sessionToken);
        PreferencesUtils.setString(mContext, "user_preference", SESSION,
            mSessionToken);
    }

    public void setFirstTimePopoverShown() {
        PreferencesUtils.setBoolean(mContext, "user_preference", "first_time", false);
    }

    /**
     * Compares against a key made of link text plus today's date, so a message counts as shown
     * only on the day it was marked and shows again the next day. Zones without link text always
     * report false.
     */
    public boolean wasZoneShown(Zone zone) {
        boolean bool = false;
        if (zone.hasLinkText()) {
            String zoneId = PreferencesUtils.getString(mContext, "user_preference", LAST_EMERGENCY_ZONE_MESSAGE, "");
            bool = makeZoneId(zone).equals(zoneId);
        }
        return bool;
    }

    /**
     * Zones without link text reset the stored key to the empty string instead of leaving the
     * previous message's key in place.
     */
    public void setZoneShown(Zone zone) {
        if (zone.hasLinkText()) {
            String zoneId = makeZoneId(zone);
            PreferencesUtils.setString(mContext, "user_preference", LAST_EMERGENCY_ZONE_MESSAGE, zoneId);
        } else {
            PreferencesUtils.setString(mContext, "user_preference", LAST_EMERGENCY_ZONE_MESSAGE, "");
        }
    }

    /**
     * Joins the link text with the ISO yyyy-MM-dd date from LocalDate.now(), taken in the device's
     * default time zone.
     */
    @NonNull private String makeZoneId(Zone zone) {
        return zone.getLink().getText() + LocalDate.now().toString();
    }

    /**
     * True until setFirstTimePopoverShown writes false; both use the literal key "first_time".
     */
    public boolean isFirstTime() {
        return PreferencesUtils.getBoolean(mContext, "user_preference", "first_time", true);
    }

    public String getDeepLinkUrl() {
       return PreferencesUtils.getString(mContext, "user_preference", "deep_link", null);
    }

    public void setDeepLinkUrl(String deep_link) {
        PreferencesUtils.setString(mContext, "user_preference", "deep_link", deep_link);
    }

    /**
     * Defaults to true, the same value clearAdditionalUserInfo restores.
     */
    public boolean isSlotExpiredShown() {
        return PreferencesUtils.getBoolean(mContext, "user_preference", SLOT_EXPIRED_SHOWN, true);
    }

    public void setSlotExpiredShown(boolean slotExpiredShown) {
        PreferencesUtils.setBoolean(mContext, "user_preference", SLOT_EXPIRED_SHOWN, slotExpiredShown);
    }

    public boolean isSlotReminderPending() {
        return PreferencesUtils.getBoolean(mContext, "user_preference", SLOT_REMINDER_PENDING, false);
    }

    public void setSlotReminderPending(boolean given) {
        PreferencesUtils.setBoolean(mContext, "user_preference", SLOT_REMINDER_PENDING, given);
    }

    /**
     * Defaults to 0, and clearAdditionalUserInfo resets it to 0.
     */
    public int getSlotReminderRetryCount() {
        return PreferencesUtils.getInt(mContext, "user_preference", SLOT_REMINDER_RETRY_COUNT, 0);
    }

    public void setSlotReminderRetryCount(int retryCount) {
        PreferencesUtils.setInt(mContext, "user_preference", SLOT_REMINDER_RETRY_COUNT, retryCount);
    }

    public long getLastUpdateCheck() {
        return PreferencesUtils.getLong(mContext, "app_preference", LAST_UPDATE_CHECK);
    }

    public void setLastUpdateCheck(long lastUpdateCheck) {
        PreferencesUtils.setLong(mContext, "app_preference", LAST_UPDATE_CHECK, lastUpdateCheck);
    }

    public void setShowWhatsNew(boolean showWhatsNew) {
        PreferencesUtils.setBoolean(mContext, "app_preference", SHOW_WHATS_NEW, showWhatsNew);
    }

    public boolean isWhatsNewPending() {
        return PreferencesUtils.getBoolean(mContext, "app_preference", SHOW_WHATS_NEW, false);
    }

    /**
     * Returns the empty string when no version was ever saved.
     */
    public String getPreviousAppVersion(){
        return PreferencesUtils.getString(mContext, "app_preference", APP_VERSION, "");
    }
    public void setPreviousAppVersion(String appVersion){
        PreferencesUtils.setString(mContext, "app_preference", APP_VERSION, appVersion);
    }

    public String getPromoCode() {
        return PreferencesUtils.getString(mContext, "user_preference", PROMO_CODE, null);
    }

    public void setPromoCode(String promoCode) {
        PreferencesUtils.setString(mContext, "user_preference", PROMO_CODE, promoCode);
    }

    public void setMultiBuyOnBoardShown() {
        PreferencesUtils.setBoolean(mContext, "app_preference", MULTI_BUY_ONBOARD, true);
    }

    public boolean isMultiBuyOnBoardShown() {
        return PreferencesUtils.getBoolean(mContext, "app_preference", MULTI_BUY_ONBOARD, false);
    }

    public void setMultiBuyBundleCompleteOnBoardShown() {
        PreferencesUtils.setBoolean(mContext, "app_preference", MULTI_BUY_BUNDLE_COMPLETE_ONBOARD, true);
    }

    public boolean isMultiBuyBundleCompleteOnBoardShown() {
        return PreferencesUtils.getBoolean(mContext, "app_preference", MULTI_BUY_BUNDLE_COMPLETE_ONBOARD, false);
    }

    public void setDrawerOnBoardShown() {
        PreferencesUtils.setBoolean(mContext, "app_preference", DRAWER_ONBOARD, true);
    }

    /**
     * Stores only the api value, and the read side maps it back with SortOrderType.fromApiValue. A
     * type missing from that lookup table reads back as the listed type with the same value:
     * RELEVANCY stores 1024, which reads back as FREQUENCY.
     */
    public void setSearchSortOrder(SortOrderType sortType) {
        PreferencesUtils.setInt(mContext, "user_preference", SEARCH_SORT_ORDER, sortType.getApiValue());
    }

    /**
     * Defaults to FREQUENCY when unset; a stored value that fromApiValue does not know becomes
     * POPULARITY.
     */
    public SortOrderType getMyListSortOrder() {
        return SortOrderType.fromApiValue(PreferencesUtils.getInt(mContext, "user_preference", MY_LIST_SORT_ORDER, SortOrderType.FREQUENCY.getApiValue()));
    }

    public void setMyListSortOrder(SortOrderType sortType) {
        PreferencesUtils.setInt(mContext, "user_preference", MY_LIST_SORT_ORDER, sortType.getApiValue());
    }

    /**
     * Defaults to POPULARITY when unset.
     */
    public SortOrderType getSearchSortOrder() {
        return SortOrderType.fromApiValue(PreferencesUtils.getInt(mContext, "user_preference", SEARCH_SORT_ORDER, SortOrderType.POPULARITY.getApiValue()));
    }

    public boolean isDrawerOnBoardShown() {
        return PreferencesUtils.getBoolean(mContext, "app_preference", DRAWER_ONBOARD, false);
    }

    /**
     * Region and language key names come from string resources rather than from the constants
     * above.
     */
    private String getRegionKey() {
        return mContext.getString(R.string.key_region_preference);
    }

    private String getLanguageKey() {
        return mContext.getString(R.string.key_language_preference);
    }

    /**
     * Tests only whether the region key exists, not what it holds.
     */
    public boolean hasRegion() {
        return PreferencesUtils.hasKey(mContext, "user_preference", getRegionKey());
    }

    public String getRegion() {
        return PreferencesUtils.getString(mContext, "user_preference", getRegionKey(), null);
    }

    public void setRegion(String region) {
        PreferencesUtils.setString(mContext, "user_preference", getRegionKey(), region);
    }

    public boolean hasLoggedInBefore() {
        return PreferencesUtils.getBoolean(mContext, "app_preference", HAS_LOGGED_IN_BEFORE, false);
    }

    public void setHasLoggedInBefore() {
        PreferencesUtils.setBoolean(mContext, "app_preference", HAS_LOGGED_IN_BEFORE, true);
    }

    /**
     * Removes both keys from "user_preference"; afterwards hasRegion reports false.
     */
    public void clearLanguageAndRegion() {
        removeKey(getRegionKey());
        removeKey(getLanguageKey());
    }

    public String getLanguage() {
        return PreferencesUtils.getString(mContext, "user_preference", getLanguageKey(), null);
    }

    /**
     * Stores Locale.toString(), for example "en_US" for English in the United States.
     */
    public void setLanguage(Locale locale) {
        PreferencesUtils.setString(mContext, "user_preference", getLanguageKey(), locale.toString());
    }

    /**
     * Returns the in-memory id when present. On first use of the install, it creates a random
     * UUID, saves it in "app_preference" and caches it. Later calls and later processes reuse the
     * saved id. Because the id lives in "app_preference", neither clearAdditionalUserInfo nor
     * writeUser(null) changes it.
     */
    public String getConsumerId() {
        if (!TextUtils.isEmpty(mConsumerId)) {
            return mConsumerId;
        }
        String consumerId;
        if (!PreferencesUtils.hasKey(mContext, "app_preference", CONSUMER_ID)) {
            consumerId = createConsumerId();
            PreferencesUtils.setString(mContext, "app_preference", CONSUMER_ID, consumerId);
        } else {
            consumerId = PreferencesUtils.getString(mContext, "app_preference", CONSUMER_ID, createConsumerId());
        }
        mConsumerId = consumerId;
        return mConsumerId;
    }

    private String createConsumerId() {
        return UUID.randomUUID().toString();
    }

    @SuppressWarnings("unchecked")
    public ArrayList<HashMap<String, String>> getRecentSearches() {
        // Returns the stored list as-is when it is empty or already holds maps. The type of the
        // first element decides the format for the whole list.
        ArrayList<HashMap<String, String>> recentSearches = PreferencesUtils.getCustomArray(mContext, "app_preference", RECENT_SEARCHES);
        if (recentSearches.size() == 0 || (recentSearches.size() > 0 && recentSearches.get(0) instanceof HashMap)) {
            return recentSearches;
        }
        // Recent searches stored in the older format are plain query strings; convert each into a query map.
        ArrayList<String> previousRecentSearches = PreferencesUtils.getCustomArray(mContext, "app_preference", RECENT_SEARCHES);
        // The converted list is returned but not saved here; it is persisted when
        // addToRecentSearches next saves.
        recentSearches = new ArrayList<>();
        for (String previousSearch : previousRecentSearches) {
            HashMap<String, String> search = new HashMap<>();
            // For example, a stored "milk" becomes {q=milk}.
            search.put("q", previousSearch);
            recentSearches.add(search);
        }
        return recentSearches;
    }

    public void addToRecentSearches(HashMap<String, String> search) {
        // Works on the list from getRecentSearches, so older string entries are converted before
        // matching.
        ArrayList<HashMap<String, String>> recentSearches = getRecentSearches();
        for (Iterator<HashMap<String, String>> iterator = recentSearches.iterator(); iterator.hasNext(); ) {
            HashMap<String, String> item = iterator.next();
            // Two entries are the same kind when both carry equal "detail" values or neither
            // carries "detail". An entry with "detail" never matches one without it.
            boolean sameTypeSearch = (item.containsKey("detail") && search.containsKey("detail") && item.get("detail").equals(search.get("detail")))
                    || (!item.containsKey("detail") && !search.containsKey("detail"));
            // A match on both query and kind moves the new map to the front in place of the old
            // one. The size is unchanged, so no trimming is needed.
            if (item.get("q").equals(search.get("q")) && sameTypeSearch) {
                iterator.remove();
                recentSearches.add(0, search);
                PreferencesUtils.setCustomArray(mContext, "app_preference", RECENT_SEARCHES, recentSearches);
                return;
            }
        }
        // A new search goes first. With ten entries already stored, the eleventh (the oldest) is
        // cut off, keeping the ten newest.
        recentSearches.add(0, search);
        if (recentSearches.size() > MAX_RECENT_SEARCH_SIZE) {
            recentSearches.subList(MAX_RECENT_SEARCH_SIZE, recentSearches.size()).clear();
        }
        PreferencesUtils.setCustomArray(mContext, "app_preference", RECENT_SEARCHES, recentSearches);
    }

    public void clearRecentSearches() {
        PreferencesUtils.setCustomArray(mContext, "app_preference", RECENT_SEARCHES, new ArrayList<HashMap<String, String>>());
    }

    public void removeKey(String key) {
        PreferencesUtils.removeKey(mContext, "user_preference", key);
    }

    /**
     * A null user clears the cache and resets the user-scoped extras before the store is written.
     * Afterwards the cache is reloaded from UserSharedPreference, so readUser returns the stored
     * form rather than the object passed in.
     */
    public void writeUser(@Nullable User2 user) {
        if (user == null) {
            user2 = null;
            clearAdditionalUserInfo();
        }
        userSharedPreference.writeUser(user);
        user2 = null;
        user2 = userSharedPreference.readUser();
    }

    @Nullable
    public User2 readUser() {
        // Loads lazily and caches the result. When nothing is stored, the result stays null and
        // each call reads the store again.
        if (user2 == null) {
            user2 = userSharedPreference.readUser();
        }
        return user2;
    }

    /**
     * Restores user-scoped settings in "user_preference" to their read defaults: weight 3, credit
     * 1, reminder off, expiry shown, retry 0, no promo or referral, and membership interested.
     * Other keys, such as the session token, sort orders, language, region and everything in
     * "app_preference", are left alone.
     */
    public void clearAdditionalUserInfo(){
        PreferencesUtils.setInt(mContext, "user_preference", WEIGHT_COUNT, DEF_WEIGHT_DIGIT_COUNT);
        PreferencesUtils.setBoolean(mContext, "user_preference", SLOT_REMINDER_PENDING, false);
        PreferencesUtils.setBoolean(mContext, "user_preference", SLOT_EXPIRED_SHOWN, true);
        PreferencesUtils.setInt(mContext, "user_preference", SLOT_REMINDER_RETRY_COUNT, 0);
        PreferencesUtils.setString(mContext, "user_preference", PROMO_CODE, null);
        setCreditCount(1);
        setWeightCount(DEF_WEIGHT_DIGIT_COUNT);
        setReferralToken(null);
        PreferencesUtils.setBoolean(mContext, "user_preference", MEMBERSHIP_NEVER_CLICKED_SKIP, true);
    }

    @Deprecated
    public SubscriptionFlagsResponse getSubscriptionFlag(){
        // With no stored user all three flags are false; otherwise they are copied from the user's
        // subscription flags into a new response.
        User2 currentUser = readUser();
        boolean canManageSubscription = false;
        boolean hasOptedIn = false;
        boolean isMembershipPageFrozen = false;
        if(currentUser != null){
            canManageSubscription = currentUser.getSubscriptionFlags().getCanManageSubscription();
            hasOptedIn = currentUser.getSubscriptionFlags().getHasOptedIn();
            isMembershipPageFrozen = currentUser.getSubscriptionFlags().isMembershipPageFrozen();
        }
        SubscriptionFlagsResponse subscriptionFlag = new SubscriptionFlagsResponse(canManageSubscription, hasOptedIn, isMembershipPageFrozen);
        return subscriptionFlag;
    }

    /**
     * Writes false under the key getMembershipInterested reads. After this call it returns false
     * until clearAdditionalUserInfo or clearMembershipSkipFlag runs.
     */
    public void setMembershipNotInterested(){
        PreferencesUtils.setBoolean(mContext, "user_preference", MEMBERSHIP_NEVER_CLICKED_SKIP, false);
    }
    public boolean getMembershipInterested(){
        return PreferencesUtils.getBoolean(mContext, "user_preference", MEMBERSHIP_NEVER_CLICKED_SKIP, true);
    }
    /**
     * Removing the key makes getMembershipInterested fall back to its default, true.
     */
    public void clearMembershipSkipFlag(){
        PreferencesUtils.removeKey(mContext, "user_preference", MEMBERSHIP_NEVER_CLICKED_SKIP);
    }

    public void setMigrationPhase(String phase){
        PreferencesUtils.setString(mContext, "user_preference", MIGRATION_PHASE, phase);
    }

    /**
     * Returns the empty string when no phase was stored.
     */
    public String getMigrationPhase(){
        return PreferencesUtils.getString(mContext, "user_preference", MIGRATION_PHASE, "");
    }

    public void saveLazadaDeeplink(String deeplink) {
        PreferencesUtils.setString(mContext, "user_preference", LAZADA_DEEPLINK, deeplink);
    }

    /**
     * Returns the empty string when no deeplink was saved.
     */
    public String getLazadaDeeplink() {
        return PreferencesUtils.getString(mContext, "user_preference", LAZADA_DEEPLINK, "");
    }
}
