/*
 * Backs one RecyclerView that shows an account screen as four stacked groups: an editable account
 * form, delivery addresses, credit cards with an optional OTP toggle row, and a change-password
 * form. Each group is a list of typed rows inside mDataset, and every adapter position is turned
 * into a group and an index inside it by subtracting the group sizes in display order. The adapter
 * itself holds in-progress edits and pending flags, so a recycled holder gets its state back when
 * it is rebound, and single rows are refreshed through boolean payloads for partial binds. User
 * actions are posted as events on the BusProvider bus, and results come back through public
 * setters such as saveDetailCompleted and setPasswordChangePending.
 */
package com.torbeto.torbeto.usecases.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.events.AddAddressSelectedEvent;
import com.torbeto.torbeto.events.AddCreditCardSelectedEvent;
import com.torbeto.torbeto.events.ChangePasswordEvent;
import com.torbeto.torbeto.events.DeleteCCSelectedEvent;
import com.torbeto.torbeto.events.EditAddressSelectedEvent;
import com.torbeto.torbeto.events.OTPCheckedEvent;
import com.torbeto.torbeto.events.SaveAccountInfoEvent;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.network.model.AddressInfo;
import com.torbeto.torbeto.network.model.GroupResponse;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.Constants;
import com.torbeto.torbeto.utils.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

public class AccountDetailsRecyclerAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements HeaderVhListener, AccountInfoVhListener, AddressVhListener, CreditCardVhListener,
        ChangePasswordVhListener, OtpVhListener {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; each must
     * be distinct.
     */
    private static final int HEADER_TYPE = 1;
    private static final int ACCOUNT_INFO_TYPE = 2;
    private static final int ADDRESS_TYPE = 3;
    private static final int CREDIT_CARD_TYPE = 4;
    private static final int CHANGE_PASSWORD_TYPE = 5;
    private static final int OTP_TYPE = 6;

    /**
     * Position of each group list inside mDataset; these must match the order the lists are added
     * in the constructor.
     */
    private static final int ACCOUNT_INFO_GROUP_INDEX = 0;
    private static final int ADDRESS_GROUP_INDEX = 1;
    private static final int CREDIT_CARD_GROUP_INDEX = 2;
    private static final int CHANGE_PASSWORD_GROUP_INDEX = 3;

    private static final int ACCOUNT_INFO_INDEX = 0;

    /**
     * One row: its view type plus the model it shows, which is a DeliveryAddress for address rows,
     * a CreditCard for card rows and null for headers and form rows.
     */
    private static class AccountDetailListItem {
        private final int mType;
        private final Object mObject;

        public AccountDetailListItem(int type, @Nullable Object object) {
            mType = type;
            mObject = object;
        }

        public int getType() { return mType; }

        public Object getObject() { return mObject; }
    }

    private final Context mContext;

    /**
     * The four group lists in display order. The setup methods clear and refill these same list
     * objects, so the references held here and in the fields below stay in step.
     */
    private final List<List<AccountDetailListItem>> mDataset;

    private final List<AccountDetailListItem> mAccountInfoItemList;
    private final List<AccountDetailListItem> mAddressItemList;
    private final List<AccountDetailListItem> mCreditCardItemList;
    private final List<AccountDetailListItem> mChangePasswordItemList;

    /**
     * Current account form values, seeded by setUser and replaced by the text-change callbacks;
     * rebinds and SaveAccountInfoEvent read them from here.
     */
    private String mFirstName;
    private String mLastName;
    private String mEmailAddress;
    private String mContactNumber;

    /**
     * mIsAccountInfoModified is set by any field change and cleared only by a successful
     * saveDetailCompleted.
     */
    private boolean mSaveDetailsPending;
    private boolean mIsAccountInfoModified;

    @Inject
    protected SessionManager sessionManager;

    @Inject @Named("phoneMaxLength")
    protected int mPhoneMaxLength;

    @Inject @Named("callingCode")
    protected String mCallingCode;

    @Inject
    protected Locale mSiteLocale;

    /**
     * mOtpUsed is the OTP checkbox state; mOtpPendingProgress puts the checkbox into its loading
     * state while a change is in flight.
     */
    private boolean mOtpUsed;
    private boolean mOtpPendingProgress;

    /**
     * Password form state is kept here so a full rebind can restore typed text and reveal toggles.
     */
    private String mCurrentPassword;
    private String mNewPassword;
    private boolean mIsCurrentPasswordRevealed;
    private boolean mIsNewPasswordRevealed;
    private boolean mPasswordChangePending;

    /**
     * Cards whose deletion is in flight; contains and remove rely on CreditCard equality.
     */
    private final ArrayList<CreditCard> mDeletePendingItems = new ArrayList<>();

    public AccountDetailsRecyclerAdapter(Context context) {
        mContext = context;

        // Injection has to run first, because onCreateViewHolder and the bind methods read the
        // injected fields.
        TorbetoApp.get().getTorbetoComponent().inject(this);

        mDataset = new ArrayList<>();

        mAccountInfoItemList = new ArrayList<>();
        mAddressItemList = new ArrayList<>();
        mCreditCardItemList = new ArrayList<>();
        mChangePasswordItemList = new ArrayList<>();

        // This add order is the display order and defines the *_GROUP_INDEX constants.
        mDataset.add(mAccountInfoItemList);
        mDataset.add(mAddressItemList);
        mDataset.add(mCreditCardItemList);
        mDataset.add(mChangePasswordItemList);

        // Only the account and password groups are filled here; the address and card groups stay
        // empty, with no header, until setAddresses and setCreditCards run, so a new adapter has
        // three rows: the account form, the password header and the password form.
        setupAccountInfoList(mAccountInfoItemList);
        setupChangePasswordList(mChangePasswordItemList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        // Each holder gets this adapter as its listener, so clicks and text edits come back into
        // the listener methods below.
        switch (viewType) {
            case HEADER_TYPE:
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_accountdetails_header, parent, false);

                vh = new HeaderViewHolder(headerView, this);
                break;
            case ACCOUNT_INFO_TYPE:
                View accountInfoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_layout_accountdetails_info, parent, false);

                // The account form holder also receives the injected calling code and phone length
                // limit for its phone field.
                vh = new AccountInfoViewHolder(accountInfoView, this, mCallingCode, mPhoneMaxLength);
                break;
            case ADDRESS_TYPE:
                View addressView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_layout_accountdetails_address, parent, false);

                vh = new AddressViewHolder(addressView, this);
                break;
            case CREDIT_CARD_TYPE:
                View creditCardView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_layout_accountdetails_creditcard, parent, false);


                vh = new CreditCardViewHolder(creditCardView, this);
                break;
            case CHANGE_PASSWORD_TYPE:
                View changePasswordView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_layout_accountdetails_changepassword, parent, false);

                vh = new ChangePasswordViewHolder(changePasswordView, this);
                break;
            case OTP_TYPE:
                View otpView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_layout_accountdetails_otp, parent, false);

                vh = new OTPViewHolder(otpView, this);
                break;
            default:
                throw new IllegalStateException("Unknown view type");
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class; binders that need more than fixed state use position to
        // find their group and index.
        if (holder instanceof HeaderViewHolder) {
            bindHeaderVh((HeaderViewHolder) holder, position);
        } else if (holder instanceof AccountInfoViewHolder) {
            bindAccountInfoVh((AccountInfoViewHolder) holder);
        } else if (holder instanceof AddressViewHolder) {
            bindAddressVh((AddressViewHolder) holder, position);
        } else if (holder instanceof CreditCardViewHolder) {
            bindCreditCardVh((CreditCardViewHolder) holder, position);
        } else if (holder instanceof ChangePasswordViewHolder) {
            bindChangePasswordVh((ChangePasswordViewHolder) holder, position);
        } else if (holder instanceof OTPViewHolder) {
            bindOtpVh((OTPViewHolder) holder, position);
        } else {
            throw new IllegalStateException("Unknown view holder");
        }
    }


    // Partial bind driven by the boolean payloads
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView gathers the payloads of several notifyItemChanged calls on one row before
        // it rebinds, so list order follows call order. The account row expects [savePending,
        // modified] and the password row expects [currentRevealed, newRevealed, changePending],
        // which matches the notify order used by the setters and callbacks; other row types throw.
        if (! payloads.isEmpty()) {
            switch (getItemViewType(position)) {
                case ACCOUNT_INFO_TYPE:
                    partialBindAccountInfo((AccountInfoViewHolder) holder, (boolean)payloads.get(0), (boolean)payloads.get(1));
                    break;
                case CHANGE_PASSWORD_TYPE:
                    partialBindChangePassword((ChangePasswordViewHolder) holder, (boolean)payloads.get(0), (boolean)payloads.get(1), (boolean)payloads.get(2));
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        } else {
            // With no payloads the base class falls through to the full onBindViewHolder above.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * During migration the second argument becomes false, so the save button acts as if nothing
     * changed, whatever edits exist; otherwise the modified flag passes through.
     */
    private void partialBindAccountInfo(AccountInfoViewHolder holder, boolean isSavePending, boolean isChangeDetected) {
        boolean isMaintenanceActive = AppUtils.isMigrationUnderWay();
        holder.updateSaveButton(isSavePending, isMaintenanceActive ? !isMaintenanceActive : isChangeDetected);
    }

    /**
     * Touches only reveal state, labels and pending state, without calling reset, so the typed
     * passwords stay in the fields.
     */
    private void partialBindChangePassword(ChangePasswordViewHolder holder, boolean isCurrentPasswordRevealed, boolean isNewPasswordRevealed, boolean isPasswordChangePending) {
        holder.revealCurrentPassword(isCurrentPasswordRevealed);
        holder.revealNewPassword(isNewPasswordRevealed);

        // Each label offers the opposite action: "hide" while revealed, "show" while masked.
        holder.showCurrent.setText(isCurrentPasswordRevealed ? mContext.getString(R.string.signup_hide_password) : mContext.getString(R.string.signup_show_password));
        holder.showNew.setText(isNewPasswordRevealed ? mContext.getString(R.string.signup_hide_password) : mContext.getString(R.string.signup_show_password));
        holder.updateShowHideVisibility();

        holder.updateChangeButtonIsPending(isPasswordChangePending);
        holder.updateEditTextEnabled();
    }

    @Override
    public int getItemCount() {

        // Sum of the group sizes; for example, the account row, a header with two addresses, a
        // header with one card plus the OTP row, and the password header and form give 1 + 3 + 3 +
        // 2 = 9.
        int totalItemCount = 0;

        for (List<AccountDetailListItem> list : mDataset) {
            totalItemCount += list.size();
        }

        return totalItemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // With the layout above, position 5 falls in the card group at index 1, which is the
        // single card row.
        int groupType = getGroupTypeFromPosition(position);

        int index = getIndexFromPositionAndGroup(position, groupType);

        switch (groupType) {
            case ACCOUNT_INFO_GROUP_INDEX:
                return mAccountInfoItemList.get(index).getType();
            case ADDRESS_GROUP_INDEX:
                return mAddressItemList.get(index).getType();
            case CREDIT_CARD_GROUP_INDEX:
                return mCreditCardItemList.get(index).getType();
            case CHANGE_PASSWORD_GROUP_INDEX:
                return mChangePasswordItemList.get(index).getType();
            default:
                throw new IllegalStateException("Unknown group");
        }
    }

    public void setUser(User2 user) {
        mFirstName = user.getFirstName();
        mLastName = user.getLastName();
        mEmailAddress = user.getEmail();
        mContactNumber = user.getContactNumber();
        // Only the exact string "1" turns the OTP checkbox on; any other value leaves it off.
        mOtpUsed = user.getOtpRequired().equals("1");
        notifyDataSetChanged();
    }

    public void setAddresses(LinkedHashMap<Long, DeliveryAddress> addresses) {
        setupAddressList(mAddressItemList, addresses);
        notifyDataSetChanged();
    }

    /**
     * otpUsed only decides whether the OTP row is appended to the card group; the checkbox state
     * itself comes from mOtpUsed.
     */
    public void setCreditCards(LinkedHashMap<String, CreditCard> creditCards, boolean otpUsed) {
        setupCreditCardList(mCreditCardItemList, creditCards, otpUsed);
        notifyDataSetChanged();
    }

    public void setPasswordChangePending(boolean isChangePasswordPending) {
        // Unchanged values are skipped, so no redundant partial bind is queued.
        if (mPasswordChangePending != isChangePasswordPending) {
            mPasswordChangePending = isChangePasswordPending;

            // Triggers a partial bind of the change password item
            int position = getItemCount() - 1;
            // The last row is always the password form, since that group comes last and its form
            // follows its header. These three calls build the payload list in the order
            // partialBindChangePassword reads it.
            notifyItemChanged(position, mIsCurrentPasswordRevealed);
            notifyItemChanged(position, mIsNewPasswordRevealed);
            notifyItemChanged(position, mPasswordChangePending);
        }
    }

    public void saveDetailCompleted(boolean success) {
        mSaveDetailsPending = false;
        // A failed save keeps the modified flag, so the save button still reflects unsaved edits.
        if (success)
            mIsAccountInfoModified = false;

        // Without a payload the account row gets a full bind, which resets the fields from the
        // stored values and reapplies the save button state.
        notifyItemChanged(0);
    }

    public void setSaveDetailsPending(boolean saveDetailsPending) {
        mSaveDetailsPending = saveDetailsPending;
        notifyItemChanged(0);
    }

    public void setOtpPendingProgress(boolean isPendingProgress) {
        mOtpPendingProgress = isPendingProgress;
        notifyDataSetChanged();
    }

    public void setOtpUsed(boolean otpUsed) {
        mOtpUsed = otpUsed;
        notifyDataSetChanged();
    }

    /**
     * Notifying without a payload forces bindChangePasswordVh to run reset, which empties both
     * text fields.
     */
    public void resetChangePasswordGroup() {
        mCurrentPassword = "";
        mNewPassword = "";
        mIsCurrentPasswordRevealed = false;
        mIsNewPasswordRevealed = false;
        mPasswordChangePending = false;
        notifyItemChanged(getItemCount() - 1);
    }

    public void addDeletePendingItem(CreditCard creditCard) {
        // A card already pending is not added twice. The whole list is refreshed because card row
        // positions are not tracked here.
        if (! mDeletePendingItems.contains(creditCard))
            mDeletePendingItems.add(creditCard);
        notifyDataSetChanged();
    }

    public void removeDeletePendingItem(CreditCard creditCard) {
        // Removing a card that is not pending changes nothing except the refresh.
        mDeletePendingItems.remove(creditCard);
        notifyDataSetChanged();
    }

    private void setupAccountInfoList(@NonNull List<AccountDetailListItem> list) {
        // The account group has no header, so its form is always position 0; the account callbacks
        // notify that position.
        list.clear();
        list.add(new AccountDetailListItem(ACCOUNT_INFO_TYPE, null));
    }

    private void setupAddressList(@NonNull List<AccountDetailListItem> list, @NonNull LinkedHashMap<Long, DeliveryAddress> addresses) {
        list.clear();
        // A header comes first, then one row per address in map iteration order, which for a
        // LinkedHashMap is insertion order; an empty map leaves only the header.
        list.add(new AccountDetailListItem(HEADER_TYPE, null));
        for (Long id : addresses.keySet())
            list.add(new AccountDetailListItem(ADDRESS_TYPE, addresses.get(id)));
    }

    private void setupCreditCardList(@NonNull List<AccountDetailListItem> list, @NonNull LinkedHashMap<String, CreditCard> creditCards, boolean otpUsed) {
        list.clear();
        list.add(new AccountDetailListItem(HEADER_TYPE, null));
        for (String number : creditCards.keySet())
            list.add(new AccountDetailListItem(CREDIT_CARD_TYPE, creditCards.get(number)));

        // The OTP row is appended after all cards, so when present it is the last row of the card
        // group.
        if (otpUsed)
            list.add(new AccountDetailListItem(OTP_TYPE, null));
    }

    /**
     * The form has to stay the last item, because password notifications target getItemCount() -
     * 1.
     */
    private void setupChangePasswordList(@NonNull List<AccountDetailListItem> list) {
        list.clear();
        list.add(new AccountDetailListItem(HEADER_TYPE, null));
        list.add(new AccountDetailListItem(CHANGE_PASSWORD_TYPE, null));
    }

    private void bindHeaderVh(HeaderViewHolder holder, int position) {
        // Title and add button depend on the group the header sits in; address and card headers
        // hide the add button while migration is under way.
        int groupType = getGroupTypeFromPosition(position);
        switch (groupType) {
            case ACCOUNT_INFO_GROUP_INDEX:
                holder.title.setText(mContext.getString(R.string.account_information));
                holder.addButton.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                break;
            case ADDRESS_GROUP_INDEX:
                holder.title.setText(mContext.getString(R.string.manage_addresses));
                if (AppUtils.isMigrationUnderWay()) {
                    holder.addButton.setVisibility(View.GONE);
                } else {
                    holder.addButton.setVisibility(View.VISIBLE);
                }
                holder.divider.setVisibility(View.VISIBLE);
                break;
            case CREDIT_CARD_GROUP_INDEX:
                holder.title.setText(mContext.getString(R.string.manage_credit_cards));
                if (AppUtils.isMigrationUnderWay()) {
                    holder.addButton.setVisibility(View.GONE);
                } else {
                    holder.addButton.setVisibility(View.VISIBLE);
                }
                holder.divider.setVisibility(View.VISIBLE);
                break;
            case CHANGE_PASSWORD_GROUP_INDEX:
                holder.title.setText(mContext.getString(R.string.change_password));
                holder.addButton.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindAccountInfoVh(AccountInfoViewHolder holder) {
        // Every full bind refills the form from the stored values rather than the holder's old
        // text.
        holder.reset(
                mFirstName,
                mLastName,
                mEmailAddress,
                mContactNumber
        );

        // Hidden first so a rebind does not leave earlier group text visible for a user outside
        // any group.
        holder.partOfGroupInfo.setVisibility(View.GONE);

        User2 user = sessionManager.readUser();
        // Group data comes from the session user, not from setUser; a null user counts as not in a
        // group.
        boolean inGroup = user != null && isUserPartOfGroup(user.getInGroups());

        if (inGroup) {
            GroupResponse group = user.getUserGroup();
            String groupName = group == null ? null : group.getTitle();
            GroupResponse.DiscountType discountType = group == null ? null : group.getDiscountType();
            // A missing group or amount becomes 0, which picks the short sentence below.
            double discountAmount = (group == null || group.getDiscount_amount() == null) ? 0 : group.getDiscount_amount();

            SpannableString spannedName = StringUtils.boldString(groupName, mContext);
            SpannableString spannedDiscount = getFormattedGroupDiscount(discountAmount, discountType, mSiteLocale);

            // A positive discount gives prefix, bold group name, middle text, discount and
            // postfix; otherwise prefix, bold name and a period.
            if (discountAmount > 0) {
                holder.partOfGroupInfo.setText(
                        TextUtils.concat(
                                mContext.getString(R.string.part_of_group_prefix), " ",
                                spannedName, " ",
                                mContext.getString(R.string.part_of_group_middle), " ",
                                spannedDiscount, " ",
                                mContext.getString(R.string.part_of_group_postfix)
                        )
                        , TextView.BufferType.SPANNABLE
                );
            } else {
                holder.partOfGroupInfo.setText(
                        TextUtils.concat(
                                mContext.getString(R.string.part_of_group_prefix), " ",
                                spannedName, ".")
                        ,TextView.BufferType.SPANNABLE
                );
            }

            holder.partOfGroupInfo.setVisibility(View.VISIBLE);
        }

        // Ends by applying the save button state, the same way the partial bind does.
        partialBindAccountInfo(holder, mSaveDetailsPending, mIsAccountInfoModified);
    }

    private void bindAddressVh(AddressViewHolder holder, int position) {
        // Index 0 of the address group is its header, so the first address is at index 1.
        int index = getIndexFromPositionAndGroup(position, ADDRESS_GROUP_INDEX);

        DeliveryAddress address = (DeliveryAddress) mAddressItemList.get(index).getObject();

        holder.title.setText(address.getFirstName() + " " +
                address.getLastName() + mContext.getString(R.string.address_name_suffix));

        holder.street.setText(StringUtils.uppercaseFirstLetters(address.getBuildingNumber()) + " " +
                StringUtils.uppercaseFirstLetters(address.getStreet()));

        // With floor "03" and unit "12" this shows "#03-12"; a floor alone uses the level_prefix
        // format; a unit without a floor hides the line.
        if (!StringUtils.isEmptyString(address.getUnitNumber()) && !StringUtils.isEmptyString(address.getFloor())) {
            holder.unit.setText("#" + address.getFloor() + "-" + address.getUnitNumber());
            holder.unit.setVisibility(View.VISIBLE);
        } else if (! StringUtils.isEmptyString(address.getFloor())) {
            holder.unit.setText(mContext.getString(R.string.level_prefix, address.getFloor()));
            holder.unit.setVisibility(View.VISIBLE);
        } else {
            holder.unit.setVisibility(View.GONE);
        }

        // The postal line is the SG string resource, a space, then the post code.
        holder.postal.setText(mContext.getString(R.string.SG) + " " + address.getPostCode());
    }

    private void bindCreditCardVh(CreditCardViewHolder holder, int position) {
        int index = getIndexFromPositionAndGroup(position, CREDIT_CARD_GROUP_INDEX);

        CreditCard card = (CreditCard) mCreditCardItemList.get(index).getObject();

        // Any unrecognised card type falls back to the Visa icon.
        switch (card.getCardType()) {
            case Constants.CARD_TYPE_ID_VISA:
                holder.paymentType.setImageResource(R.drawable.ic_payment_visa);
                break;
            case Constants.CARD_TYPE_ID_MASTERCARD:
                holder.paymentType.setImageResource(R.drawable.ic_payment_mastercard);
                break;
            case Constants.CARD_TYPE_ID_AMEX:
                holder.paymentType.setImageResource(R.drawable.ic_payment_amex);
                break;
            default:
                holder.paymentType.setImageResource(R.drawable.ic_payment_visa);
                break;
        }

        holder.cardNumber.setText(String.format(mContext.getString(R.string.credit_card_prefix), card.getCardNumber()));

        // A card pending deletion shows the progress indicator in place of the delete view.
        holder.progressIndicator.setVisibility(mDeletePendingItems.contains(card) ? View.VISIBLE: View.GONE);
        holder.deleteView.setVisibility(mDeletePendingItems.contains(card) ? View.GONE : View.VISIBLE);

        // The discount line is visible only for a positive amount, though its text is still set
        // below.
        holder.ccDiscount.setVisibility(card.getDiscountAmount().getDoubleValue() > 0 ? View.VISIBLE : View.GONE);

        // Discount type 1 uses the percent string; every other type uses the dollar string.
        if (card.getDiscountType() == 1) {
            holder.ccDiscount.setText(String.format(mContext.getString(R.string.cc_discount_percent), card.getDiscountAmount().getFormattedValue()));
        } else {
            holder.ccDiscount.setText(String.format(mContext.getString(R.string.cc_discount_dollar), card.getDiscountAmount().getFormattedValue()));
        }

        // A pending card cannot be tapped and loses its selector background; both come back once
        // it leaves the pending list and is rebound.
        holder.deleteCard.setClickable(!mDeletePendingItems.contains(card));
        if (mDeletePendingItems.contains(card))
            holder.deleteCard.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        else
            holder.deleteCard.setBackgroundResource(R.drawable.rounded_rectangle_white_action_selector);
    }

    private void bindChangePasswordVh(ChangePasswordViewHolder holder, int position) {
        // Full bind: restore the typed passwords first, then apply toggles and pending state.
        holder.reset(mCurrentPassword, mNewPassword);

        partialBindChangePassword(holder, mIsCurrentPasswordRevealed, mIsNewPasswordRevealed, mPasswordChangePending);
    }

    private void bindOtpVh(OTPViewHolder holder, int position) {
        holder.otpCheckbox.getCheckbox().setChecked(mOtpUsed);

        // The loading state is switched only when it differs from what the checkbox already shows.
        if (mOtpPendingProgress) {
            if (! holder.otpCheckbox.isLoading())
                holder.otpCheckbox.setLoadingState();
        } else {
            if (holder.otpCheckbox.isLoading())
                holder.otpCheckbox.cancelLoadingState();
        }

        SpannableString prefixSpan = StringUtils.boldString(StringUtils.coloredString(mContext.getString(R.string.otp_toggle_hint_prefix), mContext.getResources().getColor(R.color.gray666)), mContext);
        SpannableString suffixSpan = StringUtils.coloredString(mContext.getString(R.string.otp_toggle_hint_suffix), mContext.getResources().getColor(R.color.gray999));
        CharSequence fullText = TextUtils.concat(prefixSpan, " ", suffixSpan);

        // This requires mContext to be a BaseActivity; any other Context throws ClassCastException
        // here.
        Display display = ((BaseActivity) mContext).getWindowManager().getDefaultDisplay();
        StringUtils.tryFlowText(mContext, fullText, holder.otpIcon, holder.otpHint, display);
    }

    /**
     * Subtracts each group size in display order until the position falls inside a group. With
     * sizes 1, 3, 3, 2, position 7 becomes 6, then 3, then 0, which lands in the password group; a
     * position past the total throws.
     */
    private int getGroupTypeFromPosition(int position) {
        if (position < mAccountInfoItemList.size()) {
            return ACCOUNT_INFO_GROUP_INDEX;
        } else {
            position = position - mAccountInfoItemList.size();
        }

        if (position < mAddressItemList.size()) {
            return ADDRESS_GROUP_INDEX;
        } else {
            position = position - mAddressItemList.size();
        }

        if (position < mCreditCardItemList.size()) {
            return CREDIT_CARD_GROUP_INDEX;
        } else {
            position = position - mCreditCardItemList.size();
        }

        if (position < mChangePasswordItemList.size()) {
            return CHANGE_PASSWORD_GROUP_INDEX;
        } else {
            throw new IllegalStateException("position out of bound");
        }
    }

    /**
     * Subtracts the sizes of all groups before the given one. The group has to be the one that
     * really holds the position; for position 7 in the password group, 7 - 1 - 3 - 3 = 0 is its
     * header.
     */
    private int getIndexFromPositionAndGroup(int position, int group) {
        switch (group) {
            case ACCOUNT_INFO_GROUP_INDEX:
                return position;
            case ADDRESS_GROUP_INDEX:
                return position - mAccountInfoItemList.size();
            case CREDIT_CARD_GROUP_INDEX:
                position = position - mAccountInfoItemList.size();
                return position - mAddressItemList.size();
            case CHANGE_PASSWORD_GROUP_INDEX:
                position = position - mAccountInfoItemList.size();
                position = position - mAddressItemList.size();
                return position - mCreditCardItemList.size();
            default:
                throw new IllegalStateException("Unknown group");
        }
    }

    /**
     * Membership in any group whose id is not 1 counts; an empty list or only id 1 returns false.
     */
    private boolean isUserPartOfGroup(@NonNull List<GroupResponse> groups) {
        for(GroupResponse g : groups){
            if(g.getId() != 1L){
                return true;
            }
        }
        return false;
    }

    /**
     * The discount is truncated to int before formatting: 12.7 percent gives "12% " plus the off
     * string, and a fixed 5.9 is formatted as currency 5 for the given locale. Strings come from
     * the application context, not mContext.
     */
    public SpannableString getFormattedGroupDiscount(double discount, GroupResponse.DiscountType discountType, Locale locale) {
        Context context = TorbetoApp.get().getApplicationContext();

        SpannableString tempString;

        if (discountType == GroupResponse.DiscountType.IN_PERCENT) {
            tempString = StringUtils.boldString(((int) discount) + "% " + context.getString(R.string.off), context);
        } else {
            tempString = StringUtils.boldString(NumberFormat.getCurrencyInstance(locale).format((int) discount) + " " + context.getString(R.string.off), context);
        }

        return tempString;
    }

    @Override
    public void onAddClick(int position) {

        // Only address and card headers can show an add button; a click from any other group
        // throws.
        switch (getGroupTypeFromPosition(position)) {
            case ADDRESS_GROUP_INDEX:
                BusProvider.getInstance().post(new AddAddressSelectedEvent());
                break;
            case CREDIT_CARD_GROUP_INDEX:
                BusProvider.getInstance().post(new AddCreditCardSelectedEvent());
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void onSaveClick(int position) {
        // Posts the values held in the adapter, which the change callbacks keep current.
        BusProvider.getInstance().post(new SaveAccountInfoEvent(
                mFirstName,
                mLastName,
                mEmailAddress,
                mContactNumber
        ));
    }

    @Override
    public void onFirstNameChange(@NonNull String s) {
        // Text equal to the stored value is ignored, so nothing is marked modified or notified.
        if (! s.equals(mFirstName)) {
            mFirstName = s;
            mIsAccountInfoModified = true;
            // Two payloads in the order partialBindAccountInfo reads them: save pending, then
            // modified.
            notifyItemChanged(0, mSaveDetailsPending);
            notifyItemChanged(0, mIsAccountInfoModified);
        }
    }

    @Override
    public void onLastNameChange(@NonNull String s) {
        // Same pattern as onFirstNameChange, for the last name.
        if (! s.equals(mLastName)) {
            mLastName = s;
            mIsAccountInfoModified = true;
            notifyItemChanged(0, mSaveDetailsPending);
            notifyItemChanged(0, mIsAccountInfoModified);
        }
    }

    @Override
    public void onEmailAddressChange(@NonNull String s) {
        // Same pattern, for the email address.
        if (! s.equals(mEmailAddress)) {
            mEmailAddress = s;
            mIsAccountInfoModified = true;
            notifyItemChanged(0, mSaveDetailsPending);
            notifyItemChanged(0, mIsAccountInfoModified);
        }
    }

    @Override
    public void onContactNumberChange(@NonNull String s) {
        // Same pattern, for the contact number.
        if (! s.equals(mContactNumber)) {
            mContactNumber = s;
            mIsAccountInfoModified = true;
            notifyItemChanged(0, mSaveDetailsPending);
            notifyItemChanged(0, mIsAccountInfoModified);
        }
    }

    @Override
    public void onEditClick(int position) {
        // Turns the row position into the address model, converted with AddressInfo.fromLegacy
        // before posting.
        int index = getIndexFromPositionAndGroup(position, ADDRESS_GROUP_INDEX);

        DeliveryAddress address = (DeliveryAddress) mAddressItemList.get(index).getObject();

        BusProvider.getInstance().post(new EditAddressSelectedEvent(AddressInfo.fromLegacy(address)));
    }

    @Override
    public void onDeleteClick(int position) {
        int index = getIndexFromPositionAndGroup(position, CREDIT_CARD_GROUP_INDEX);

        CreditCard creditCard = (CreditCard) mCreditCardItemList.get(index).getObject();

        // Taps on a card already pending deletion are ignored, so no second delete event is
        // posted.
        if (! mDeletePendingItems.contains(creditCard))
            BusProvider.getInstance().post(new DeleteCCSelectedEvent(creditCard));
    }

    @Override
    public void onCheckBoxChange(boolean isChecked, int position) {
        // The new checkbox value and loading state are stored before the event is posted;
        // setOtpPendingProgress and setOtpUsed settle them later.
        mOtpUsed = isChecked;
        mOtpPendingProgress = true;
        notifyDataSetChanged();
        BusProvider.getInstance().post(new OTPCheckedEvent(isChecked));
    }

    @Override
    public void onChangePasswordClick(int position) {
        // The stored new password is passed as both the second and the third argument.
        BusProvider.getInstance().post(new ChangePasswordEvent(mCurrentPassword, mNewPassword, mNewPassword));
    }

    @Override
    public void onPasswordChange(String current, String newPassword) {
        // Stored without any notify, since the fields already show this text; kept for rebinds and
        // onChangePasswordClick.
        mCurrentPassword = current;
        mNewPassword = newPassword;
    }

    @Override
    public void onShowCurrentPasswordClick(boolean isShown) {
        // A repeated toggle to the same state does nothing; otherwise the three payloads are
        // queued in the order partialBindChangePassword expects.
        if (mIsCurrentPasswordRevealed != isShown) {
            mIsCurrentPasswordRevealed = isShown;

            // Triggers a partial bind of the change password item
            int position = getItemCount() - 1;
            notifyItemChanged(position, mIsCurrentPasswordRevealed);
            notifyItemChanged(position, mIsNewPasswordRevealed);
            notifyItemChanged(position, mPasswordChangePending);
        }
    }

    @Override
    public void onShowNewPasswordClick(boolean isShown) {
        // Same as onShowCurrentPasswordClick, for the new password field.
        if (mIsNewPasswordRevealed != isShown) {
            mIsNewPasswordRevealed = isShown;

            // Triggers a partial bind of the change password item
            int position = getItemCount() - 1;
            notifyItemChanged(position, mIsCurrentPasswordRevealed);
            notifyItemChanged(position, mIsNewPasswordRevealed);
            notifyItemChanged(position, mPasswordChangePending);
        }
    }
}
