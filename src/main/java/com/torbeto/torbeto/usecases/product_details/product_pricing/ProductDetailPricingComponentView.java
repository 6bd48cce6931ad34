/*
 * Builds the product-detail pricing block. It inflates its layout, binds the child views, injects
 * a locale and a session manager, and registers itself on the shared event bus. setContent either
 * puts the nested ProductDetailPricingView into its placeholder state, or formats the original
 * price, promo price and savings into it and then fills the membership label. That label shows one
 * of three things: a saved or will-save amount for membership-discounted prices, a savings line
 * with a find-out-more link for other prices that carry a membership discount, or nothing at all.
 * Tapping find-out-more posts an event to open the membership opt-in page.
 */
package com.torbeto.torbeto.usecases.product_details.product_pricing;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Price;
import com.torbeto.torbeto.models.ProductPriceDiscount;
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;
import com.torbeto.torbeto.usecases.membership.events.OpenMembershipOptInPageEvent;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.torbeto.utils.product_pricing.ProductPricingUtils;
import com.torbeto.rmcustomview.RMTextView;

import java.util.Locale;

import javax.inject.Inject;

public class ProductDetailPricingComponentView extends LinearLayout {

    @BindView(R.id.pricing)
    ProductDetailPricingView mPricingView;

    @BindView(R.id.membershipLabelLayout)
    RelativeLayout mMembershipLabelLayout;

    @BindView(R.id.findOutMore)
    RMTextView mFindOutMore;

    @BindView(R.id.membershipLabel)
    TextView mMembershipLabel;

    @BindView(R.id.topShadow)
    View topShadow;

    /**
     * Locale used to format every Money amount shown in the membership label.
     */
    @Inject
    Locale mLocale;

    @Inject
    SessionManager sessionManager;


    public ProductDetailPricingComponentView(Context context) {
        super(context);
        init();
    }

    public ProductDetailPricingComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductDetailPricingComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductDetailPricingComponentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs only through the click listener set up by the view binding, and posts the open-opt-in
     * event tagged with the product-detail origin.
     */
    @OnClick(R.id.findOutMore)
    public void findOutMore(){
        BusProvider.getInstance().post(new OpenMembershipOptInPageEvent(OptInMembershipFragment.ORIGIN_TYPE.PRODUCT_DETAIL));
    }

    /**
     * Every constructor ends here. The layout is attached under this view, but in the layout
     * editor's edit mode binding, injection and bus registration are skipped, so the bound and
     * injected fields stay null there.
     */
    private void init(){
        View view = inflate(getContext(), R.layout.product_detail_pricing_component, this);
        if(!isInEditMode()) {
            ButterKnife.bind(this, view);
            TorbetoApp.get().getTorbetoComponent().inject(this);
            BusProvider.getInstance().register(this);
        }
    }

    /**
     * With update true, the price and quantity are not read and the membership label keeps
     * whatever it last showed. Otherwise the price must be non-null, because both helpers call
     * methods on it.
     */
    public void setContent(Price price, boolean update, int quantity){
        if (update) {
            mPricingView.updatingPrice();
        } else {
            showPricing(price);
            showMembershipLabel(price, quantity);
        }
    }

    /**
     * Formats the string resource with the green colour as an int and the given content, then
     * turns the HTML result into a Spanned.
     */
    private Spanned getSpannedContent(String content, @StringRes int stringRes){
        int liveupTextColour = ContextCompat.getColor(getContext(), R.color.greenOne);
        String finalHtmlString = getContext().getString(stringRes, liveupTextColour, content);
        return StringUtils.getSpannedFromHtmlString(finalHtmlString);
    }

    /**
     * The layout is shown first and hidden again only when neither branch returns. Example for a
     * MEMBERSHIP price with original 20, promo 15 and quantity 3: the per-unit difference is 5 and
     * the total is 15, which is above 0, so the amount-saved text shows 15. With quantity 0 the
     * total is 0, so the will-save text shows the per-unit 5 instead.
     */
    private void showMembershipLabel(Price price, int quantity) {
        mMembershipLabelLayout.setVisibility(View.VISIBLE);
        if (price.getApplicableDiscountType() == Price.ApplicableDiscountType.MEMBERSHIP) {
            double discountAmount = getDiscountAmount(price, quantity);
            if( discountAmount > 0) {
                String formattedValue = new Money(discountAmount, mLocale).getFormattedValue();
                // If formatting yields an empty string, the label keeps its previous text while
                // the layout stays visible.
                if (!TextUtils.isEmpty(formattedValue)) {
                    int liveupTextColour = ContextCompat.getColor(getContext(), R.color.greenOne);
                    String htmlString = getContext().getString(R.string.product_detail_membership_label_savings_member_amount_saved, liveupTextColour, formattedValue);
                    Spanned spanned = StringUtils.replaceHtmlTextWithImage(getContext(), htmlString, mMembershipLabel, R.drawable.ic_liveup_text, 0, "LiveUp");
                    mMembershipLabel.setText(spanned);
                }
            } else {
                String formattedValue = new Money(getDiscountOnEachUnit(price), mLocale).getFormattedValue();
                if (!TextUtils.isEmpty(formattedValue)) {
                    int liveupTextColour = ContextCompat.getColor(getContext(), R.color.greenOne);
                    String htmlString = getContext().getString(R.string.product_detail_membership_label_savings_member_amount_will_save, liveupTextColour, formattedValue);
                    Spanned spanned = StringUtils.replaceHtmlTextWithImage(getContext(), htmlString, mMembershipLabel, R.drawable.ic_liveup_text, 0, "LiveUp");
                    mMembershipLabel.setText(spanned);
                }
            }
            // Members get no find-out-more link or top shadow, and the return skips the final
            // hide.
            mFindOutMore.setVisibility(View.GONE);
            topShadow.setVisibility(View.GONE);
            return;
        } else {
            // Non-member case: the label is kept only when the price carries a membership discount
            // object.
            ProductPriceDiscount discount = price.getMembershipDiscount();
            if (null != discount) {
                if (!TextUtils.isEmpty(discount.getSavingsText())) {
                    int liveupTextColour = ContextCompat.getColor(getContext(), R.color.greenOne);
                    String htmlString = getContext().getString(R.string.product_detail_membership_label_savings_non_member, liveupTextColour, discount.getSavingsText());
                    Spanned spanned = StringUtils.replaceHtmlTextWithImage(getContext(), htmlString, mMembershipLabel, R.drawable.ic_liveup_text, 0, "LiveUp");
                    mMembershipLabel.setText(spanned);
                }
                // The link is shown even when the savings text is empty, in which case the label
                // keeps its earlier text.
                mFindOutMore.setVisibility(View.VISIBLE);
                topShadow.setVisibility(View.GONE);
                return;
            }
        }
        // The layout is made visible again at the start of each call, so hiding here only lasts
        // until the next call.
        mMembershipLabelLayout.setVisibility(View.GONE);
    }

    /**
     * Per-unit difference times quantity. A negative quantity gives a negative total, which sends
     * the caller to the will-save branch.
     */
    private double getDiscountAmount(Price price, int quantity) {
        return getDiscountOnEachUnit(price) * quantity;
    }

    /**
     * Math.abs makes the result independent of which price is larger; original 15 and promo 20
     * still give 5.
     */
    private double getDiscountOnEachUnit(Price price) {
        Money originalPrice = ProductPricingUtils.getOriginalPrice(price);
        Money promoPrice = ProductPricingUtils.getPromoPrice(price);
        double priceDifference = originalPrice.getDoubleValue() - promoPrice.getDoubleValue();
        return Math.abs(priceDifference);
    }

    /**
     * Zero amounts become empty strings, and ProductDetailPricingView treats an empty promo price
     * as no promotion and shows the original alone.
     */
    private void showPricing(Price price) {
        String originalPrice = getPriceString(ProductPricingUtils.getOriginalPrice(price));
        String promoPrice = getPriceString(ProductPricingUtils.getPromoPrice(price));
        String savings = ProductPricingUtils.getSavings(price);
        mPricingView.displayContent(originalPrice, promoPrice, savings);
    }

    /**
     * Exact comparison, so only a value of exactly 0.0 maps to the empty string.
     */
    private String getPriceString(Money price) {
        return (price.getDoubleValue() == 0) ? "" : price.getFormattedValue();
    }
}
