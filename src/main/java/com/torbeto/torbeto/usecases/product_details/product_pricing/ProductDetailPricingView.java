/*
 * Shows a product's price, either plain or as an original and promo pair built by
 * ProductPricingFormatter, and a savings line that is hidden when empty. updatingPrice swaps in a
 * grey placeholder until displayContent is called again. The two background setters only restyle
 * the price text view.
 */
package com.torbeto.torbeto.usecases.product_details.product_pricing;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.browsing.product_detail_utils.ProductPricingFormatter;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.rmcustomview.RMTextView;

// Custom semi-view that will display product price and savings (if available)
public class ProductDetailPricingView extends RelativeLayout {

    @BindView(R.id.savings)
    RMTextView savingsLabel;

    @BindView(R.id.product_price)
    RMTextView productPrice;

    public ProductDetailPricingView(Context context) {
        super(context);
        init();
    }

    public ProductDetailPricingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductDetailPricingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductDetailPricingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates into this view. In edit mode, binding and bus registration are skipped, so
     * savingsLabel and productPrice stay null there.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.product_detail_pricing_view, this);
        if (!isInEditMode()) {
            ButterKnife.bind(this, view);
            BusProvider.getInstance().register(this);
        }
    }

    public void displayContent(String originalPrice, String promoPrice, String savings) {
        displayPrice(originalPrice, promoPrice);
        displaySavingsLabel(savings);
    }

    /**
     * Placeholder state: the price becomes a grey "_" and the savings line is hidden until the
     * next displayContent.
     */
    public void updatingPrice() {
        productPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gray999));
        productPrice.setText("_");
        savingsLabel.setVisibility(GONE);
    }

    /**
     * An empty promo price shows the original price alone in dark grey. Otherwise the formatter
     * combines both strings into one span. If both strings are empty, the price text ends up blank
     * but visible.
     */
    private void displayPrice(String originalPrice, String promoPrice) {
        productPrice.setVisibility(VISIBLE);

        if (TextUtils.isEmpty(promoPrice)) {
            productPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gray333));
            productPrice.setText(originalPrice);
        } else {
            SpannableString priceSpan = new ProductPricingFormatter(getContext()).getPriceString(originalPrice, promoPrice);
            productPrice.setText(priceSpan);
        }
    }

    /**
     * The savings line is made visible first and hidden again when the text is empty, so its
     * visibility always matches the last call.
     */
    private void displaySavingsLabel(String savings) {
        savingsLabel.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(savings)) {
            savingsLabel.setText(savings);
        } else {
            savingsLabel.setVisibility(GONE);
        }
    }

    /**
     * Only productPrice gets this drawable background; the container keeps its own background.
     */
    public void setBackgroundWithTopShadow() {
        productPrice.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.white_card_with_bottom_gray_shadow));
    }

    public void setBackgroundWithNoShadow() {
        productPrice.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.whiteOne));
    }
}
