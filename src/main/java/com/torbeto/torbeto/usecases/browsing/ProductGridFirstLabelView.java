/*
 * Compound view that inflates product_grid_first_label into itself and shows at most one of four
 * labels, chosen by an integer type. The type is read from the first attribute of the
 * ProductGridFirstLabelView styleable, defaults to LABEL_NONE and can be changed later with
 * setLabelType. The text setters fill their label whether or not it is visible, so text and
 * visibility are set independently.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class ProductGridFirstLabelView extends ConstraintLayout {

    /**
     * These are the values accepted by setLabelType and the XML attribute. Any other value makes
     * setLabelType throw.
     */
    public static final int LABEL_NONE = 0;
    public static final int LABEL_PURCHASE_FREQUENCY = 1;
    public static final int LABEL_LIVE_UP = 2;
    public static final int LABEL_STORE_NAME = 3;
    public static final int LABEL_STOCKUP = 4;

    @BindView(R.id.productStore) protected TextView mStoreLabel;

    @BindView(R.id.membershipPromo) protected RMTextView mMembershipPromoLabel;

    @BindView(R.id.myListLabel) protected RMTextView mMyListLabel;

    @BindView(R.id.stockupLabel) protected LinearLayout mStockupLabel;

    public ProductGridFirstLabelView(@NonNull Context context) {
        super(context);

        init(null, 0, 0);
    }

    public ProductGridFirstLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0, 0);
    }

    public ProductGridFirstLabelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs, defStyleAttr, 0);
    }

    /**
     * Inflates with this view as the root, so the children attach directly to it. Binding must
     * finish before setLabelType touches the label fields. The constructors always pass 0 for
     * defStyleRes.
     */
    private void init(AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.product_grid_first_label, this);
        ButterKnife.bind(rootView);

        // attrs is null when the one-argument constructor is used, and then the lookup below
        // returns the LABEL_NONE default.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.ProductGridFirstLabelView, defStyleAttr, defStyleRes);

        try {
            // Index 0 is the styleable's first attribute. The finally block recycles the
            // TypedArray even when setLabelType throws for an unknown value.
            int labelType = a.getInteger(0, LABEL_NONE);
            setLabelType(labelType);
        } finally {
            a.recycle();
        }
    }

    public void setStoreName(CharSequence storeName) {
        mStoreLabel.setText(storeName);
    }

    public void setPurchaseFrequency(int purchaseFrequency) {
        String label;

        // 0 shows the saved text. Any other count is formatted into the bought-times string, for
        // example 3.
        if (purchaseFrequency == 0) {
            label = getContext().getString(R.string.my_list_saved);
        } else {
            label = getContext().getString(R.string.my_list_bought_times, purchaseFrequency);
        }

        mMyListLabel.setText(label);
    }

    public void setMembershipPromoLabel(CharSequence title) {
        mMembershipPromoLabel.setText(title);
    }

    public void setLabelType(int type) {
        // Hides all labels first, so at most one is visible afterwards and LABEL_NONE leaves all
        // hidden. For an unknown type the labels stay hidden and the exception skips the relayout.
        hideAllLabels();

        switch (type) {
            case LABEL_NONE:
                // do nothing
                break;

            case LABEL_LIVE_UP:
                mMembershipPromoLabel.setVisibility(View.VISIBLE);
                break;

            case LABEL_PURCHASE_FREQUENCY:
                mMyListLabel.setVisibility(View.VISIBLE);
                break;

            case LABEL_STORE_NAME:
                mStoreLabel.setVisibility(View.VISIBLE);
                break;

            case LABEL_STOCKUP:
                mStockupLabel.setVisibility(View.VISIBLE);
                break;

            default:
                throw new IllegalStateException("Unknown label type");
        }

        // Visibility changes can alter the view's size, so it asks for both a new layout and a
        // redraw.
        requestLayout();
        invalidate();
    }

    private void hideAllLabels() {
        mStoreLabel.setVisibility(View.GONE);
        mMembershipPromoLabel.setVisibility(View.GONE);
        mMyListLabel.setVisibility(View.GONE);
        mStockupLabel.setVisibility(View.GONE);
    }
}
