/*
 * Backs an expandable checkout list with one group per payment option. mViewPositions maps each
 * group position to a ViewType and is rebuilt only in notifyDataSetChanged, always in the order
 * Promo, RepayMessage, one ExistingCreditCard per active card, NewCreditCard, PayPal. Which of
 * these appear depends on the promo flag, the repay message and the workflows the gateways
 * support. Setters that only store data leave the mapping untouched, so notifyDataSetChanged must
 * follow them. Group views read the order-details Bundle to mark the chosen option, and only the
 * NewCreditCard group has a child, which is the new-card form.
 */
package com.torbeto.torbeto.usecases.checkout.payment.list_payments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.ui.views.AnimatedExpandableListView;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;
import com.torbeto.torbeto.usecases.checkout.payment.model.Workflow;
import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayMessage;
import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon;
import com.torbeto.torbeto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class CheckoutPaymentAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	/**
	 * The kind of row at a group position; ExistingCreditCard repeats once for each active card.
	 */
	public enum ViewType {Promo,ExistingCreditCard, NewCreditCard,PayPal,RepayMessage}

	@Nullable
    private PaymentGateways mGateways;
	private final Context mContext;
	/**
	 * Starts as an empty Bundle, so the selection lookups return their defaults (false, -1) until
	 * setOrderDetails is called.
	 */
	private Bundle mOrderDetails = new Bundle();
	/**
	 * Start empty rather than null, so the promo row can be bound before any promo result is
	 * known.
	 */
	private String mPromoCode = "";
	private String mPromoCodeErrorMessage = "";
	private String mPromoCodeSuccessMessage = "";

	/**
	 * setCreditCards and setCampaignCoupons copy the elements into these final lists instead of
	 * keeping the caller's list.
	 */
	private final List<CreditCard> mCreditCards = new ArrayList<>();
	private final List<Coupon> mCampaignCoupons = new ArrayList<>();
	@Nullable
	private RepayMessage mRepayMessage;
    /**
     * Group positions index this list, so every view, workflow and card lookup depends on it being
     * rebuilt after data changes.
     */
    private List<ViewType> mViewPositions = new ArrayList<>();

	/**
	 * Fixed by the Builder at construction; nothing else changes it.
	 */
	private boolean mHasPromoCode;

    private CheckoutPaymentAdapter(Builder builder) {
        mHasPromoCode = builder.hasPromoCode;
        mContext = builder.context;
    }

	public ViewType getViewType(int position) {
        return mViewPositions.get(position);
    }

    /**
     * Returns the index of the first NewCreditCard group, or -1 if there is none. For example,
     * with Promo and two active cards the mapping is Promo, card, card, NewCreditCard, so this
     * returns 3.
     */
    public int getNewCreditCardGroupId(){
        for(int x = 0; x < mViewPositions.size(); x++) {
            ViewType type = mViewPositions.get(x);
            if(type == ViewType.NewCreditCard){
                return x;
            }
        }
        return -1;
    }

	public Workflow getWorkflowForGroup(int groupPosition) {
        // Without gateways no workflow is known, so every group gets an empty Workflow.
        if(mGateways == null){
            return new Workflow();
        }
        Workflow workflow;
        ViewType viewType = getViewType(groupPosition);
        switch(viewType){

            // Rows that are not payment methods get an empty Workflow rather than one from the
            // gateways.
            case RepayMessage:
                workflow = new Workflow();
                break;
            case Promo:
                workflow = new Workflow();
                break;
            case ExistingCreditCard:
                workflow = mGateways.getWorkflow(Workflow.WorkflowType.EXISTING_CREDIT_CARD);
                break;
            case NewCreditCard:
                workflow = mGateways.getWorkflow(Workflow.WorkflowType.NEW_CREDIT_CARD);
                break;
            case PayPal:
                workflow = mGateways.getWorkflow(Workflow.WorkflowType.PAYPAL);
                break;
            default:
                workflow = new Workflow();
                break;
        }
        return workflow;
    }

	/**
	 * For Promo and RepayMessage rows, this is whatever an empty Workflow reports.
	 */
	public int getPaymentMethodId(int groupPosition) {
		return getWorkflowForGroup(groupPosition).getPaymentGatewayId();
	}

	/**
	 * Stores the cards without rebuilding the mapping; new cards get groups only after
	 * notifyDataSetChanged.
	 */
	public void setCreditCards(List<CreditCard> ccs) {
		mCreditCards.clear();
		mCreditCards.addAll(ccs);
	}

	public void setCampaignCoupons(List<Coupon> coupons) {
		mCampaignCoupons.clear();
		mCampaignCoupons.addAll(coupons);
	}

    @Override
    public void notifyDataSetChanged() {
        // The mapping is rebuilt before the base notification, so the list queries group counts
        // and views against the new positions.
        createPositionToViewMapping();
        super.notifyDataSetChanged();
	}

	/**
	 * The call order fixes the on-screen row order and keeps all card groups next to each other,
	 * which getCreditCard relies on.
	 */
	private void createPositionToViewMapping() {
		mViewPositions.clear();

		addCouponView();
		addRepayMessage();
		addExistingCreditCards();
		addNewCreditCard();
		addPaypal();
	}

	private void addPaypal() {
		boolean supportsPaypal = mGateways != null
		                         && mGateways.supports(Workflow.WorkflowType.PAYPAL);

		if (supportsPaypal) {
			mViewPositions.add(ViewType.PayPal);
		}
	}

	private void addNewCreditCard() {
		boolean supportsCC = mGateways != null
		                     && mGateways.supports(Workflow.WorkflowType.NEW_CREDIT_CARD);

		if (supportsCC) {
			mViewPositions.add(ViewType.NewCreditCard);
		}
	}

	private void addRepayMessage() {
		if (mRepayMessage != null) {
			mViewPositions.add(ViewType.RepayMessage);
		}
	}

	private void addExistingCreditCards() {
		boolean supportsCreditCardList = mGateways != null
		                                 && mGateways.supports(Workflow.WorkflowType.EXISTING_CREDIT_CARD);
		if (supportsCreditCardList) {
			for (CreditCard creditCard : mCreditCards) {
				// Inactive cards get no group. getCreditCard skips them in the same way, so group
				// offsets count active cards only.
				if (creditCard.isActive()) {
					mViewPositions.add(ViewType.ExistingCreditCard);
				}
			}
		}
	}

	private void addCouponView() {
		if (mHasPromoCode) {
			mViewPositions.add(ViewType.Promo);
		}
	}

    public void setOrderDetails(Bundle orderDetails) {
        mOrderDetails = orderDetails;
    }

	public void setPromoCode(String code) {
        mPromoCode = code;
    }

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Only the NewCreditCard group expands, into a single child holding the card form.
		if (mViewPositions.get(groupPosition) == ViewType.NewCreditCard) {
			return 1;
		}
		return 0;
	}

    @Override
    public int getGroupCount() {
        return mViewPositions.size();
    }

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewType viewPosition = mViewPositions.get(groupPosition);
		switch (viewPosition) {

			case RepayMessage:
				return displayRepayMessage(convertView, parent);

			case Promo:
				return displayPromoView(convertView, parent);

			case ExistingCreditCard:
				return displayCCView(groupPosition, convertView, parent);

			case NewCreditCard:
				return displayNewCCView(convertView, parent, groupPosition);

			case PayPal:
				return displayPaypalView(convertView, parent, groupPosition);

			default:
			throw new IllegalStateException("no ViewType found for position + " + groupPosition);
		}
	}

    private View displayCCView(int groupPosition, View convertView, ViewGroup parent) {

        CreditCard creditCard = getCreditCard(groupPosition);
        CreditCardViewHolder holder;
        // Group views of different kinds share the recycle pool. A convertView tagged with another
        // holder type is discarded and a fresh layout is inflated.
        if (convertView == null || !(convertView.getTag() instanceof CreditCardViewHolder)) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.item_layout_cart_payment_cc, parent, false);
            holder = new CreditCardViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CreditCardViewHolder) convertView.getTag();
        }

        // A saved card shows as selected only when the new-card flag is off and the stored account
        // number occurs within this card's number. For example, a stored "1234" selects a card
        // whose number contains "1234".
        boolean wasNewCardSelected = mOrderDetails.getBoolean("newCard", false);
        // This emptiness check is needed because contains with an empty string is true for every
        // card.
        boolean hasAccountNumber = !StringUtils.isEmptyString(mOrderDetails.getString("accountNumber"));
        boolean matches = creditCard.getAccountNumber().contains(
                StringUtils.getStringFromBundle(mOrderDetails, "accountNumber"));
        boolean isSelected = !wasNewCardSelected && hasAccountNumber && matches;
        holder.bind(creditCard, isSelected);
        return convertView;
}

    /**
     * Converts a group position to a card index by subtracting the position of the first
     * ExistingCreditCard group. For example, with Promo at 0 and cards starting at 1, group 3 maps
     * to active card 2. Returns null if there are no card groups.
     */
    private CreditCard getCreditCard(int groupPosition) {
        // find out which credit card belongs to the given group position
        CreditCard creditCard = null;
        for(int x = 0; x < mViewPositions.size(); x++) {
            if(mViewPositions.get(x) == ViewType.ExistingCreditCard) {
                int id = groupPosition - x;
                for (CreditCard card : mCreditCards) {
                    // id-- counts down over active cards only. A negative or too-large offset
                    // matches no card and leaves null.
                    if (card.isActive() && id-- == 0) {
                        creditCard = card;
                        break;
                    }
                }
                // Stops at the first card group, because the offset is measured from it and the
                // card groups are contiguous.
                break;
            }
        }
        return creditCard;
    }

    private View displayPaypalView(View convertView, ViewGroup parent, int groupPosition) {
        PayPalViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof PayPalViewHolder)) {
            convertView = LayoutInflater.from(mContext)
                                        .inflate(R.layout.item_layout_cart_payment_paypal, parent, false);
            holder = new PayPalViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayPalViewHolder) convertView.getTag();
        }

        // The PayPal row is selected when the stored selectedPayment equals PayPal's gateway id
        // and the new-card flag is off; a missing selectedPayment reads as -1.
        int actualPaymentMethodID = getWorkflowForGroup(groupPosition).getPaymentGatewayId();

        boolean wasNewCardSelected = mOrderDetails.getBoolean("newCard", false);
        boolean isPayPalGroup = (mOrderDetails.getInt("selectedPayment", -1) == actualPaymentMethodID);

        holder.bind(!wasNewCardSelected && isPayPalGroup);
        return convertView;
    }

    private View displayNewCCView(View convertView, ViewGroup parent, int groupPosition) {
        NewCCHeaderViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof NewCCHeaderViewHolder)) {
            convertView = LayoutInflater.from(mContext)
                                        .inflate(R.layout.item_layout_cart_payment_new_card_header, parent, false);
            holder = new NewCCHeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewCCHeaderViewHolder) convertView.getTag();
        }
        int actualPaymentMethodID = getWorkflowForGroup(groupPosition).getPaymentGatewayId();
        boolean wasNewCardSelected = mOrderDetails.getBoolean("newCard", false);
        // The new-card header is selected only when the new-card flag is set and selectedPayment
        // matches the new-card gateway id.
        boolean isNewCCGroup = (mOrderDetails.getInt("selectedPayment", -1) == actualPaymentMethodID);
        holder.bind(wasNewCardSelected && isNewCCGroup);
        return convertView;
    }

    private View displayPromoView(View convertView, ViewGroup parent) {
        CouponCodeViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof CouponCodeViewHolder)) {
            convertView = LayoutInflater.from(mContext)
                                        .inflate(R.layout.item_layout_cart_payment_promo, parent, false);
            holder = new CouponCodeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponCodeViewHolder) convertView.getTag();
        }
        // Only the first campaign coupon is shown, and null is passed when there are none.
        holder.bind(mPromoCode, mPromoCodeSuccessMessage, mPromoCodeErrorMessage, mCampaignCoupons.isEmpty() ? null : mCampaignCoupons.get(0));
        return convertView;
    }

    private View displayRepayMessage(View convertView, ViewGroup parent) {
        RepayMessageViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof RepayMessageViewHolder)) {
            convertView = LayoutInflater.from(mContext)
                                        .inflate(R.layout.item_layout_repay_message, parent, false);
            holder = new RepayMessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RepayMessageViewHolder) convertView.getTag();
        }
        // Relies on mRepayMessage still being non-null, as it was when the last rebuild added this
        // group.
        holder.bind(mRepayMessage.getErrorContent(), mRepayMessage.getPaymentInfo(), mRepayMessage.getTotal().getFormattedValue());

        return convertView;
    }

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		NewCCViewHolder holder;
		// There is only one child layout, so a recycled child view already holds a NewCCViewHolder
		// and its tag needs no type check.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
			                            .inflate(R.layout.item_layout_cart_payment_new_card, parent, false);
			holder = new NewCCViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (NewCCViewHolder) convertView.getTag();
		}
		holder.bind(mOrderDetails);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are group positions, which shift whenever the mapping is rebuilt.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * groupPosition must be an ExistingCreditCard group, because getCreditCard returns null for
	 * other positions.
	 */
	public String getCCNumberForPosition(int groupPosition) {
        return getCreditCard(groupPosition).getAccountNumber();
	}

	/**
	 * Rebuilds the mapping at once, since gateway support decides whether the card, new-card and
	 * PayPal groups exist.
	 */
	public void updatePaymentGateways(PaymentGateways gateways) {
		mGateways = gateways;
		notifyDataSetChanged();
	}

	/**
	 * An error clears both the success message and the entered code; a success keeps the code and
	 * clears only the error.
	 */
	public void setPromoCodeError(String promoCodeErrorMessage) {
		mPromoCodeErrorMessage = promoCodeErrorMessage;
		mPromoCodeSuccessMessage = "";
        mPromoCode = "";
        notifyDataSetChanged();
	}

	public void setPromoCodeSuccess(String promoCodeSuccessMessage) {
		mPromoCodeSuccessMessage = promoCodeSuccessMessage;
		mPromoCodeErrorMessage = "";
		notifyDataSetChanged();
	}

	public String getPromoCode() {
        return mPromoCode;
    }

	public void setRepayMessage(RepayMessage repayMessage) {
		mRepayMessage = repayMessage;
	}


	/**
	 * The promo flag defaults to false, and the Context is used to inflate every row.
	 */
	public static class Builder {
        private Context context;
        private boolean hasPromoCode = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withPromoCode(boolean hasPromoCode) {
            this.hasPromoCode = hasPromoCode;
            return this;
        }

        /**
         * The new adapter has no gateways and an empty mapping, so it shows no groups until
         * notifyDataSetChanged or updatePaymentGateways runs.
         */
        public CheckoutPaymentAdapter build() {
            return new CheckoutPaymentAdapter(this);
        }

    }
}
