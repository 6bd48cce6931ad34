/*
 * Switches a product-grid cell between two buttons inflated from a layout: a quantity button for
 * adding to cart, and one text button that serves both the notify-me and move-to-cart states. The
 * constructor inflates the layout, binds both fields and only then applies styling, because
 * styling touches the text button. Callers wire listeners and limits through the setters and pick
 * the visible state with showButton. The two text states differ only in label and colour, so they
 * share one click listener.
 */
package com.torbeto.torbeto.ui.views.buttons;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;

public class ProductGridButton extends ViewSwitcher {

    @BindView(R.id.addToCart)
    protected ProductGridAddToCartButton mAddToCart;
    @BindView(R.id.notifyMe)
    protected RMButton mNotifyMe;

    public enum ButtonType {
        BUTTON_NOTIFY_ME,
        BUTTON_ADD_TO_CART,
        BUTTON_MOVE_TO_CART
    }

    public ProductGridButton(Context context) {
        this(context, null);
    }

    public ProductGridButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.product_grid_button, this);
        ButterKnife.bind(this);

        applyStyle(attrs);
    }

    private void applyStyle(AttributeSet attrs) {
        final Resources.Theme theme = getContext().getTheme();
        // Reads the appearance reference from the XML attributes, falling back to the theme
        // attribute and then to the default style. Index 0 is the only appearance attribute read,
        // and -1 marks it as absent.
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.AtcButtonAppearance, R.attr.addToCartButtonAppearance, R.style.RedAddToCardButton);

        int resource = ta.getResourceId(0, -1);
        ta.recycle();

        // With no appearance reference, the text button keeps the background given by the layout.
        if (resource != -1) {
            ta = theme.obtainStyledAttributes(resource, R.styleable.ProductGridAddToCartButton);

            if (ta == null) {
                return;
            }

            try {
                // index 6: notify-me button background within ProductGridAddToCartButton
                final int notifyMeButtonBackgroundRes = ta.getResourceId(6, R.drawable.notify_me_button_selector);
                mNotifyMe.setBackgroundResource(notifyMeButtonBackgroundRes);
            } finally {
                ta.recycle();
            }
        }
    }

    public void setOnNotifyMeButtonClickedListener(View.OnClickListener listener) {
        mNotifyMe.setOnClickListener(listener);
    }

    public void setOnAddToCartButtonValueChangedListener(ProductGridAddToCartButton.OnValueChangedListener listener) {
        mAddToCart.setOnValueChangeListener(listener);
    }

    public void setAddToCartButtonMaxValue(int value) {
        mAddToCart.setMaxValue(value);
    }

    public void setAddToCartButtonCurrentValue(int value){
        mAddToCart.setValue(value, false, false);
    }

    public void showButton(ButtonType type) {
        switch (type) {
            case BUTTON_NOTIFY_ME:
                showNotifyMeButton();
                break;
            case BUTTON_MOVE_TO_CART:
                showMoveToCartButton();
                break;
            case BUTTON_ADD_TO_CART:
                showAddToCartButton();
                break;
            default:
                throw new IllegalArgumentException("Invalid ButtonType parameter");
        }
    }

    /**
     * Child index 0 is shown for both notify-me and move-to-cart, so switching between those two
     * only swaps the label and colour set here.
     */
    private void showNotifyMeButton() {
        setDisplayedChild(0);
        mNotifyMe.setText(R.string.notify_me);
        mNotifyMe.setTextColor(getResources().getColor(R.color.gray999));
    }

    private void showMoveToCartButton() {
        setDisplayedChild(0);
        mNotifyMe.setText(R.string.move_to_cart);
        mNotifyMe.setTextColor(getResources().getColor(R.color.baseOne));
    }

    private void showAddToCartButton() {
        setDisplayedChild(1);
    }
}
