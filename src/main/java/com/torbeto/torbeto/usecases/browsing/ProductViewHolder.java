/*
 * Binds one Product to a grid cell. bind stores the product, updates a reused
 * ProductListItemUiModel with it and with whether any of it is allotted in the cart, and reads
 * image visibility, alpha and label type from that model. The image comes through Picasso under a
 * shared tag, the tiny label from the key-information presenter, and the rating only when this
 * grid enables it and the product has reviews. The button either posts a notify-me event on the
 * bus for sold-out products or becomes a quantity stepper whose changes go to the add-to-cart
 * controller.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.NotifyMeInProductGridEvent;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.buttons.ProductGridAddToCartButton;
import com.torbeto.torbeto.ui.views.buttons.ProductGridButton;
import com.torbeto.torbeto.usecases.browsing.product_detail_utils.ProductPriceSavingsFormatter;
import com.torbeto.torbeto.usecases.browsing.product_detail_utils.ProductPricingFormatter;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.product_details.ProductDetailKeyInformationPresenter;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailKeyInformationUiModel;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Product grid cell: image, name, size, price, promo label, tiny shelf-life or frozen label and,
 * when asked, the rating; its button changes the quantity in the cart, or asks to be notified when
 * a sold-out product is back.
 */
public class ProductViewHolder extends AnyItemViewHolder<Product> {

    /**
     * Every cell's image request carries this tag, so all grid image loads can be paused, resumed
     * or cancelled together through Picasso by tag.
     */
    public static final String PICASSO_TAG = ProductViewHolder.class.getSimpleName();

    /**
     * These four are set by the component call at the end of the constructor; they are null until
     * that call.
     */
    @Inject protected CartHelper mCartHelper;
    @Inject protected ProductDetailKeyInformationPresenter mKeyInformationPresenter;
    @Inject protected AddToCartController mAddToCartController;
    @Inject protected Bus mEventBus;

    private final ImageView mImage;
    private final TextView mName;
    private final TextView mSize;
    private final TextView mPrice;
    private final TextView mLabel;
    private final TextView mTinyLabel;
    /**
     * Nullable because a layout may have no rating view; bind then skips the rating entirely.
     */
    @Nullable private final TextView mRating;
    private final ProductGridButton mButton;

    private final boolean mShowRating;
    private final String mScreenUri;
    /**
     * One model per holder, updated on each bind rather than replaced, so it holds only the last
     * bound product's values.
     */
    private final ProductListItemUiModel mUiModel = new ProductListItemUiModel();
    /**
     * Set by the factory after construction; it may stay null and is handed as is to the
     * add-to-cart controller.
     */
    @Nullable private AddToCartAnalyticsEventSender mAnalyticsSender;
    private Product mProduct;

    public ProductViewHolder(View itemView, boolean showRating, @NonNull String screenUri) {
        super(itemView);
        mShowRating = showRating;
        mScreenUri = screenUri;
        mImage = (ImageView) itemView.findViewById(R.id.image);
        mName = (TextView) itemView.findViewById(R.id.name);
        mSize = (TextView) itemView.findViewById(R.id.size);
        mPrice = (TextView) itemView.findViewById(R.id.price);
        mLabel = (TextView) itemView.findViewById(R.id.label);
        mTinyLabel = (TextView) itemView.findViewById(R.id.tiny_label);
        mRating = (TextView) itemView.findViewById(R.id.rating);
        mButton = (ProductGridButton) itemView.findViewById(R.id.button);
        // Injection runs last, after every view is looked up.
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    public void setAddToCartAnalyticsSender(@Nullable AddToCartAnalyticsEventSender sender) {
        mAnalyticsSender = sender;
    }

    public Product getProduct() {
        return mProduct;
    }

    @Override
    public void bind(Product product) {
        mProduct = product;
        // An allotted quantity above zero marks the product as in the cart: 2 allotted gives true,
        // 0 gives false.
        mUiModel.update(product, mCartHelper.getProductQtyAllottedInCart(product) > 0);
        Context context = itemView.getContext();

        mImage.setVisibility(mUiModel.getProductImageVisibility());
        if (mImage.getVisibility() == View.VISIBLE) {
            Picasso.with(context)
                    .load(ApiConstants.getImageUrl(product.getListViewImage().getName(),
                            ApiConstants.CurrentView.PRODUCT_CELL))
                    .tag(PICASSO_TAG)
                    .into(mImage);
            // Alpha is set on every visible bind because holders are recycled, and a dimmed value
            // from an earlier product would otherwise remain.
            mImage.setImageAlpha(mUiModel.getProductImageAlpha());
        }
        mName.setText(product.getTitle());
        mSize.setText(product.getWeightVolume());
        SpannableString price = new ProductPricingFormatter(context).getPriceString(product.getPrice());
        mPrice.setText(price);
        bindLabel(product);
        bindTinyLabel(product, context);
        if (mRating != null) {
            // Both the grid setting and the product's reviews are needed; showRating true with no
            // reviews still hides the view.
            boolean show = mShowRating && product.hasReviews();
            mRating.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                // Locale.US keeps a dot as the decimal separator; an average of 4.26 with 12
                // reviews shows as the star followed by 4.3 (12).
                mRating.setText(String.format(Locale.US, "\u2605 %.1f (%d)", product.getAverageRating(),
                        product.getReviewCount()));
            }
        }
        bindButton(product);
    }

    private void bindLabel(Product product) {
        // For a label type that no case below handles, the text and background stay as the
        // recycled view last had them.
        mLabel.setVisibility(mUiModel.getProductImageLabelVisibility());
        switch (mUiModel.getProductImageImageLabelType()) {
            case SoldOut:
                mLabel.setText(R.string.sold_out);
                mLabel.setBackgroundResource(R.drawable.rounded_rectangle_product_soldout);
                break;
            case Multibuy:
                // This case relies on the product having at least one promo, since it reads the
                // first.
                mLabel.setText(product.getPromos().get(0).getSavingsText());
                mLabel.setBackgroundResource(R.drawable.rounded_rectangle_blue);
                break;
            case Savings:
                mLabel.setText(new ProductPriceSavingsFormatter().getPriceSavingsText(product.getPrice()));
                mLabel.setBackgroundResource(R.drawable.rounded_rectangle_product_save);
                break;
            case New:
                mLabel.setText(R.string.new_products);
                mLabel.setBackgroundResource(R.drawable.rounded_rectangle_product_new);
                break;
            default:
                break;
        }
    }

    private void bindTinyLabel(Product product, Context context) {
        // The presenter builds key information from the product; only the tiny label type, the
        // shelf life figures and the short unit label are used here.
        ProductDetailKeyInformationUiModel keyInfo = mKeyInformationPresenter.setProduct(product);
        switch (keyInfo.getTinyLabelType()) {
            case Frozen:
                mTinyLabel.setVisibility(View.VISIBLE);
                mTinyLabel.setText(R.string.frozen);
                break;
            case ShelfLife:
                mTinyLabel.setVisibility(View.VISIBLE);
                // Duration and short unit are joined with no space: a duration of 3 and a unit
                // label of d show as 3d.
                mTinyLabel.setText(keyInfo.getShelfLifeDuration()
                        + context.getString(keyInfo.getShelfLifeDurationTypeShortLabel().getResourceId()));
                break;
            default:
                // Any other type hides the label, so a recycled cell does not keep a previous
                // product's text.
                mTinyLabel.setVisibility(View.GONE);
                break;
        }
    }

    private void bindButton(final Product product) {
        // Sold-out products get the notify-me button; all others get the quantity stepper.
        if (product.isSoldOut()) {
            mButton.showButton(ProductGridButton.ButtonType.BUTTON_NOTIFY_ME);
            mButton.setOnNotifyMeButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the product captured at this bind, so the event names the product this
                    // cell shows now; each bind replaces the listener.
                    mEventBus.post(new NotifyMeInProductGridEvent(product));
                }
            });
        } else {
            mButton.showButton(ProductGridButton.ButtonType.BUTTON_ADD_TO_CART);
            // Limit and quantity are read from the cart helper on every bind, so a recycled
            // stepper shows this product's values, not the last product's.
            mButton.setAddToCartButtonMaxValue(mCartHelper.getProductMaxQty(product));
            mButton.setAddToCartButtonCurrentValue(mCartHelper.getProductQtyInCart(product));
            mButton.setOnAddToCartButtonValueChangedListener(new ProductGridAddToCartButton.OnValueChangedListener() {
                @Override
                public void onValueChanged(int quantity) {
                    // The cell's context is cast to Activity, so the cell has to live in an
                    // activity's view hierarchy; the sender here may be null.
                    mAddToCartController.addOrUpdateCart(mAnalyticsSender, product, quantity,
                            (Activity) itemView.getContext(), mScreenUri);
                }
            });
        }
    }
}
