/*
 * Shows a two-choice delivery fee picker, LiveUp or standard, as a FrameLayout that inflates its
 * own layout and has ButterKnife bind the child views. Callers push a DeliveryFeePickerUiModel
 * through updateView, which sets visibility and fills titles, subtitles and prices. Row clicks,
 * selectLiveUpOption and selectStandardOption only check a box, and onCheckedChanged then unchecks
 * the other so the two stay mutually exclusive. One optional Listener hears when the picker first
 * becomes shown, each LiveUp checkbox change and each tooltip tap with screen coordinates, while
 * getCurrentSelection reads the checkbox state back.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.utils.StringUtils;

public class CartDeliveryOptionPicker extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Value returned by getCurrentSelection, one constant per checkbox.
     */
    public enum DeliveryFeePick {
        LIVE_UP,
        STANDARD
    }

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.delivery_options_layout)
    protected View mDeliveryOptionLayout;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_liveup_layout)
    protected View mLiveupLayout;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_checkbox_liveup)
    protected CheckBox mLiveupCheckbox;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_title_liveup)
    protected TextView mLiveupTitle;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_subtitle_liveup)
    protected TextView mLiveupSubtitle;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_price_liveup)
    protected TextView mLiveupPrice;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_standard_layout)
    protected View mStandardLayout;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_checkbox_standard)
    protected CheckBox mStandardCheckbox;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_title_standard)
    protected TextView mStandardTitle;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_subtitle_standard)
    protected TextView mStandardSubtitle;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_scratch_price_standard)
    protected TextView mStandardScratchPrice;
    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.option_price_standard)
    protected TextView mStandardPrice;


    /**
     * Holds the showPicker flag from the last updateView call; it is compared with the next model
     * to detect a hidden-to-shown change and is what isShown returns.
     */
    private boolean mIsShown = false;

    /**
     * Stays null until setListener receives a non-null value, so every callback site checks it
     * first.
     */
    @Nullable
    private Listener mListener;

    /**
     * Constructor for creating the picker from code.
     *
     * @param context Context
     */
    public CartDeliveryOptionPicker(Context context) {
        super(context);
        init();
    }

    // constructor used when inflating from layout XML
    public CartDeliveryOptionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // constructor used when inflating from layout XML with a default style
    public CartDeliveryOptionPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so every creation path has inflated and bound its views
     * before any other method runs.
     */
    private void init() {
        // With this as root, the layout's children attach to the picker and inflate returns the
        // picker itself, so the bind call below searches its own subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_delivery_option_picker,
                this);
        setClickable(true);
        ButterKnife.bind(this, view);
        // isInEditMode is true in the layout editor preview, where the application object is not
        // available, so injection is skipped there.
        if (!isInEditMode()) {
            TorbetoApp.get().getTorbetoComponent().inject(this);
        }

        // OR-ing keeps the existing paint flags and adds strike-through, so every later setText on
        // the scratch price is drawn crossed out.
        mStandardScratchPrice.setPaintFlags(mStandardScratchPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Both boxes share one listener, and onCheckedChanged tells them apart by view id.
        mLiveupCheckbox.setOnCheckedChangeListener(this);
        mStandardCheckbox.setOnCheckedChangeListener(this);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.delivery_options_layout)
    public void onToolTipClick() {
        // This handler is bound to the delivery options layout, but the position comes from the
        // tooltip button: the middle of its top edge. For a button at screen x 300, y 800 and 40
        // px wide, the listener gets (320, 800).
        int[] location = new int[2];
        mToolTipButton.getLocationOnScreen(location);
        int x = location[0] + mToolTipButton.getWidth() / 2;
        int y = location[1];
        if (mListener != null) {
            mListener.onToolTipClick(x, y);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.option_liveup_layout)
    public void onLiveupOptionClick() {
        // Clicking a row that is already selected does nothing; otherwise checking the box lets
        // onCheckedChanged uncheck standard and notify the listener.
        if (mLiveupCheckbox.isChecked()) {
            return;
        }

        mLiveupCheckbox.setChecked(true);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.option_standard_layout)
    public void onStandardOptionClick() {
        // Checking standard makes onCheckedChanged clear the LiveUp box, and that change reports
        // false to the listener.
        if (mStandardCheckbox.isChecked()) {
            return;
        }

        mStandardCheckbox.setChecked(true);
    }

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.tool_tip_button)
    protected View mToolTipButton;

    public void setListener(Listener listener) {
        // A null argument is ignored and the earlier listener is kept. A new listener is told the
        // LiveUp box's current state at once, so it starts in step without waiting for a change.
        if (listener != null) {
            mListener = listener;
            mListener.onLiveupOptionCheckboxChanged(mLiveupCheckbox.isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // After any change exactly one box ends up checked. CompoundButton.setChecked ignores an
        // unchanged state, which stops the loop. For selectStandardOption the chain runs: standard
        // becomes true, LiveUp is set false, the listener is told false, then setting standard
        // true again has no effect. Only LiveUp changes reach the listener, so a standard
        // selection arrives as LiveUp false.
        switch (buttonView.getId()) {
            case R.id.option_checkbox_liveup:
                if (mListener != null) {
                    mListener.onLiveupOptionCheckboxChanged(isChecked);
                }
                mStandardCheckbox.setChecked(!isChecked);
                break;
            case R.id.option_checkbox_standard:
                mLiveupCheckbox.setChecked(!isChecked);
                break;
        }
    }

    public void updateView(@NonNull DeliveryFeePickerUiModel model) {
        // onPickerBecomesShown fires only on a change from hidden to shown, and only if a listener
        // is already set. mIsShown is updated either way, so a listener added later never gets
        // that missed call.
        if (!mIsShown && model.showPicker && mListener != null) {
            mListener.onPickerBecomesShown();
        }
        mIsShown = model.showPicker;
        showPicker(model.showPicker);
        // While hidden, the option views keep whatever content they were last given.
        if (model.showPicker) {
            showLiveUpOption(model.liveupOptionSubtitle, model.liveupSignupDiscount,
                    model.liveupBenefitPercent);
            showStandardOption(model.standardOptionSubtitle, model.standardOptionPricing,
                    model.standardMinimumOrderValue, model.standardScratchOffValue,
                    model.standardActualValue);
        }
    }

    private void showPicker(boolean show) {
        // GONE rather than INVISIBLE, so a hidden picker takes no space in its parent.
        int visibility = show ? View.VISIBLE : View.GONE;
        setVisibility(visibility);
    }

    private void showLiveUpOption(@NonNull DeliveryFeePickerUiModel.LiveupOptionSubtitle liveupOptionSubtitle,
                                  @Nullable String signupDiscount, @Nullable String benefitPercent) {
        SpannableString title = new SpannableString(getContext().getString(R.string.delivery_fee_picker_title_liveup));
        Spanned titleSpan = StringUtils.replaceTextWithImage(getContext(), title, mLiveupTitle,
                R.drawable.ic_liveup_text, 0, "LiveUp");
        mLiveupTitle.setText(titleSpan);

        int greenColor = ContextCompat.getColor(getContext(), R.color.greenOne);
        String benefitPercentWithUnit;
        // An empty benefit percent becomes null rather than a bare unit, and that null goes into
        // the formatted string. For "5" the result is "5 " followed by the liveup_percent_unit
        // string.
        if (StringUtils.isEmptyString(benefitPercent)) {
            benefitPercentWithUnit = null;
        } else {
            benefitPercentWithUnit = benefitPercent + " " + getContext().getString(R.string.liveup_percent_unit);
        }
        Spanned subtitleSpan;

        switch (liveupOptionSubtitle) {
            case SHOW_SIGNUP_DISCOUNT_AND_BENEFIT_PERCENT:
                // The green colour int is passed as a format argument next to the values, and the
                // result is parsed as HTML into the subtitle, so the resource string decides where
                // the colour applies.
                String textWithHtml = getContext().getString(R.string.delivery_fee_picker_subtitle_liveup_promo_on,
                        greenColor, signupDiscount, greenColor, benefitPercentWithUnit);
                subtitleSpan = StringUtils.getSpannedFromHtmlString(textWithHtml);
                mLiveupSubtitle.setText(subtitleSpan);
                mLiveupSubtitle.setVisibility(View.VISIBLE);
                break;
            case SHOW_BENEFIT_PERCENT:
                textWithHtml = getContext().getString(R.string.delivery_fee_picker_subtitle_liveup_promo_off,
                        greenColor, benefitPercentWithUnit);
                subtitleSpan = StringUtils.getSpannedFromHtmlString(textWithHtml);
                mLiveupSubtitle.setText(subtitleSpan);
                mLiveupSubtitle.setVisibility(View.VISIBLE);
                break;
            case SHOW_NONE:
                mLiveupSubtitle.setVisibility(View.GONE);
                break;
            // Any subtitle value without a case above throws IllegalStateException.
            default:
                throw new IllegalStateException();
        }
    }

    private void showStandardOption(@NonNull DeliveryFeePickerUiModel.StandardOptionSubtitle subtitle,
                                    @NonNull DeliveryFeePickerUiModel.StandardOptionPricing pricing,
                                    @NonNull Money minimumOrderValue,
                                    @NonNull Money scratchOff,
                                    @NonNull Money actualValue) {
        // Two independent switches choose the pricing and the subtitle; each either fills and
        // shows its views or hides them.
        switch (pricing) {
            case SHOW_SCRATCH_OFF_AND_ACTUAL:
                mStandardPrice.setVisibility(View.VISIBLE);
                // A zero actual price shows the green free text; any other amount is shown
                // formatted in gray.
                if (actualValue.isZero()) {
                    setGreenFreeToPriceView(mStandardPrice);
                } else {
                    setGrayMoneyToPriceView(mStandardPrice, actualValue);
                }
                // The scratch-off amount sits beside the actual price and is struck through
                // because of the flag set in init.
                mStandardScratchPrice.setText(scratchOff.getFormattedValue());
                mStandardScratchPrice.setVisibility(View.VISIBLE);
                break;
            case SHOW_ACTUAL:
                mStandardPrice.setVisibility(View.VISIBLE);
                if (actualValue.isZero()) {
                    setGreenFreeToPriceView(mStandardPrice);
                } else {
                    setGrayMoneyToPriceView(mStandardPrice, actualValue);
                }
                mStandardScratchPrice.setVisibility(View.GONE);
                break;
            case SHOW_NONE:
                mStandardPrice.setVisibility(View.GONE);
                mStandardScratchPrice.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalStateException();
        }

        switch (subtitle) {
            case SHOW_MINIMUM_ORDER_VALUE:
                // The minimum order value uses the no-decimal format before it goes into the
                // subtitle string.
                String formattedMinimumValue = minimumOrderValue.getFormattedNoDecimalValue();
                String subTitle = getContext().getString(R.string.delivery_fee_picker_subtitle_standard,
                        formattedMinimumValue);
                mStandardSubtitle.setText(subTitle);
                mStandardSubtitle.setVisibility(View.VISIBLE);
                break;
            case SHOW_NONE:
                mStandardSubtitle.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Each price helper sets colour and text together, so a reused view never keeps the colour
     * from its previous free or paid state.
     */
    private void setGreenFreeToPriceView(TextView priceView) {
        priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.greenOne));
        priceView.setText(R.string.free);
    }

    private void setGrayMoneyToPriceView(TextView priceView, Money money) {
        priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray333));
        priceView.setText(money.getFormattedValue());
    }

    public DeliveryFeePick getCurrentSelection() {
        // LiveUp is checked first. If neither box is checked, this throws IllegalStateException.
        if (mLiveupCheckbox.isChecked()) {
            return DeliveryFeePick.LIVE_UP;
        } else if (mStandardCheckbox.isChecked()) {
            return DeliveryFeePick.STANDARD;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * This only checks the box; unchecking standard and notifying the listener happen in
     * onCheckedChanged.
     */
    public void selectLiveUpOption() {
        mLiveupCheckbox.setChecked(true);
    }

    public void selectStandardOption() {
        mStandardCheckbox.setChecked(true);
    }

    /**
     * Returns the flag from the last updateView call, not the real visibility of this view and its
     * ancestors. It stays false until updateView receives showPicker true.
     */
    @Override
    public boolean isShown() {
        return mIsShown;
    }

    /**
     * Callbacks to the host. A standard selection arrives only as
     * onLiveupOptionCheckboxChanged(false).
     */
    public interface Listener {
        void onPickerBecomesShown();
        void onLiveupOptionCheckboxChanged(boolean isChecked);
        void onToolTipClick(int x, int y);
    }
}
