/*
 * Fills the product detail page's main description block: store line, title, size, price, a
 * cheaper-or-sooner alternative link, and either a quantity add-to-cart control or a notify-me
 * button. bind stores the product from the ProductFacade, registers with the event bus, then fills
 * the buttons and the text. onUnbind unregisters and clears the bound flag, so each bind needs a
 * matching onUnbind before the holder is reused. Quantity changes, save-to-list, notify-me and the
 * seller links are passed to the injected controllers or to the listeners given to the
 * constructor.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.clickstream.ClickstreamComponent;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.events.AddToListEvent;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.ui.views.buttons.AddToCartProductDetailPage;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.browsing.NotifyMeController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.my_list.add_to_list.AddToListDialog;
import com.torbeto.torbeto.usecases.product_details.product_pricing.ProductDetailPricingComponentView;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NavUtils;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.otto.Subscribe;

import java.util.Locale;

import javax.inject.Inject;

public class ProductDetailMainDescViewHolder extends AnyItemViewHolder<ProductFacade> implements View.OnClickListener {

    /**
     * Tag under which the add-to-list dialog fragment is added to mFragmentManager.
     */
    private static final String ADD_TO_LIST_DIALOG_TAG = "add_to_list";

    @BindView(R.id.storeName) protected RMTextView mStoreName;
    @BindView(R.id.productName) protected RMTextView mProductName;
    @BindView(R.id.productSize) protected TextView mProductSize;
    @BindView(R.id.alternateLink) protected TextView mAlternateLink;
    @BindView(R.id.layout_to_hide) protected LinearLayout layoutToHide;
    @BindView(R.id.anotherSeller) protected TextView mAnotherSeller;
    @BindView(R.id.pricingComponent) protected ProductDetailPricingComponentView mPricingComponent;
    @BindView(R.id.saveToListButton) protected RMButton mSaveToListButton;
    @BindView(R.id.notifyMe) protected RMButton mNotifyMeButton;
    @BindView(R.id.addToCartButton) protected AddToCartProductDetailPage mAddToCartButton;

    @Inject protected CartHelper mCartHelper;
    @Inject protected AddToCartController mAtcController;
    @Inject protected NetworkUtils mNetworkUtils;
    @Inject protected SessionManager mSessionManager;
    @Inject protected Locale mLocale;

    private final AddToCartController.AddToCartResultListener mAddToCartResultListener;
    private final FragmentManager mFragmentManager;
    private final NotifyMeController mNotifyMeController;
    private AddToCartAnalyticsEventSender mAtcAnalytic;
    private ClickstreamComponent mComponent;
    /**
     * Product from the latest bind, read later by click handlers and the bus subscriber; it is
     * null until the first bind.
     */
    private Product mProduct;

    private OnOtherSellersClickListener onOtherSellersClickListener;

    /**
     * True between bind and onUnbind; the save-to-list and notify-me handlers ignore clicks while
     * it is false.
     */
    private boolean mIsBound;

    public ProductDetailMainDescViewHolder(View view,
                                           AddToCartController.AddToCartResultListener addToCartResultListener,
                                           OnOtherSellersClickListener onOtherSellersClickListener,
                                           FragmentManager fragmentManager,
                                           NotifyMeController notifyMeController) {
        super(view);
        mAddToCartResultListener = addToCartResultListener;
        mFragmentManager = fragmentManager;
        mNotifyMeController = notifyMeController;

        // Fills the @BindView fields and wires the save-to-list and notify-me buttons to their
        // @OnClick handlers.
        ButterKnife.bind(this, view);

        // Fills the @Inject fields from the application's component; they are usable only after
        // this line runs.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        this.onOtherSellersClickListener = onOtherSellersClickListener;
    }

    @Override
    public void bind(final ProductFacade productFacade) {
        mIsBound = true;
        // A new sender and clickstream component are built on every bind.
        mAtcAnalytic = buildAnalyticSender();

        // Keeps addToListOnLogin subscribed until onUnbind runs.
        BusProvider.getInstance().register(this);

        mProduct = productFacade.getProduct();

        bindButtons(productFacade);
        bindProductMainDesc(productFacade);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        BusProvider.getInstance().unregister(this);
        mIsBound = false;
    }

    private void bindButtons(final ProductFacade productFacade) {
        final Product product = productFacade.getProduct();

        // A sold-out product shows only notify-me; otherwise only the quantity control shows, and
        // its listener is replaced on each bind.
        if (product.isSoldOut()) {
            mNotifyMeButton.setVisibility(View.VISIBLE);
            mAddToCartButton.setVisibility(View.GONE);
        } else {
            mNotifyMeButton.setVisibility(View.GONE);
            mAddToCartButton.setVisibility(View.VISIBLE);
            // The upper limit comes from the cart helper, and the starting value is the quantity
            // the facade reports as already in the cart.
            mAddToCartButton.setMaxValue(mCartHelper.getProductMaxQty(product));
            mAddToCartButton.setValue(productFacade.getCartQty());
            mAddToCartButton.setOnValueChangedListener(new AddToCartProductDetailPage.OnValueChangedListener() {
                @Override
                public void onValueChanged(int newValue) {
                    // Skips the request when the new value equals the cart count; for example,
                    // with 2 in the cart, a change to 2 sends nothing.
                    if (getAddedProductQtyFromCart(product) == newValue) return;

                    // The Activity cast requires the item view to have an Activity context, and
                    // the last argument is the path "/product/" plus the product URI.
                    mAtcController.addOrUpdateCart(mAddToCartResultListener, productFacade.getProduct(),
                            newValue, (Activity) getContext(), "/product/" + productFacade.getProduct().getUri());
                }
            });
        }

        // Clicks on the other-seller text go to this holder's onClick.
        mAnotherSeller.setOnClickListener(this);

    }

    private void bindProductMainDesc(ProductFacade productFacade) {
        Product product = productFacade.getProduct();
        mProductSize.setText(product.getWeightVolume());

        setProductPrice(product, productFacade.isPriceUpdating());
        setProductStoreName(product);
        setProductTitle(product);
        setAlternateProductLink(product);
    }

    private int getAddedProductQtyFromCart(Product product) {
        return mCartHelper.getProductQtyInCart(product);
    }

    private Context getContext() {
        return itemView.getContext();
    }

    /**
     * The pricing view also receives the current cart quantity, which is read from the cart helper
     * at bind time.
     */
    private void setProductPrice(Product product, boolean isBeingUpdated) {
        mPricingComponent.setContent(product.getPrice(), isBeingUpdated, getAddedProductQtyFromCart(product));
    }

    /**
     * Builds "sold by <store>", and when other sellers exist it appends "also by N other
     * seller(s)". Text is a larger size on tablets, and the line is hidden when the store name is
     * empty.
     */
    private void setProductStoreName(final Product product) {
        if (!TextUtils.isEmpty(product.getStore().getName())) {

            SpannableString soldByText = StringUtils.coloredString(
                    getContext().getString(R.string.sold_by),
                    (AppUtils.getInstance(getContext()).isTablet() ? R.dimen.text_size_bigger :
                            R.dimen.text_size_default),
                    ContextCompat.getColor(getContext(), R.color.gray999),
                    getContext());
            SpannableString storeNameText = StringUtils.coloredSemiBoldString(
                    product.getStore().getName(),
                    AppUtils.getInstance(getContext()).isTablet() ? R.dimen.text_size_bigger :
                            R.dimen.text_size_default,
                    ContextCompat.getColor(getContext(), R.color.baseOne),
                    getContext());
            if (product.getSellerCount() != 0) {
                SpannableString alsoBy = StringUtils.coloredString(
                        getContext().getString(R.string.also_by),
                        AppUtils.getInstance(getContext()).isTablet() ? R.dimen.text_size_bigger : R.dimen.text_size_default,
                        ContextCompat.getColor(getContext(), R.color.gray999),
                        getContext()
                );
                // For example, a count of 1 gives "1 other seller", and a count of 3 gives "3
                // other sellers".
                String suffix = (product.getSellerCount() > 1 ? " other sellers" : " other seller");
                SpannableString alternatesCount = StringUtils.coloredSemiBoldString(
                        String.valueOf(product.getSellerCount()).concat(suffix),
                        (AppUtils.getInstance(getContext()).isTablet() ? R.dimen.text_size_bigger :
                                R.dimen.text_size_default),
                        ContextCompat.getColor(getContext(), R.color.baseOne),
                        getContext());
                SpannableStringBuilder storeNameTextBuilder = new SpannableStringBuilder();
                storeNameTextBuilder.append(soldByText).append(" ").append(storeNameText)
                        .append(" ").append(alsoBy).append(" ").append(alternatesCount);
                // Only the "N other sellers" part is clickable
                storeNameTextBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // Passes the seller count to the listener, which scrolls to the
                        // same-product carousel.
                        onOtherSellersClickListener.scrollToSameProductCarousel(product.getSellerCount());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Stops the clickable span from drawing its default underline.
                        ds.setUnderlineText(false);
                    }
                }, (storeNameTextBuilder.length() - alternatesCount.length()),
                        storeNameTextBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mStoreName.setText(storeNameTextBuilder, TextView.BufferType.SPANNABLE);
                // Without LinkMovementMethod, taps on the TextView would not reach the
                // ClickableSpan.
                mStoreName.setMovementMethod(LinkMovementMethod.getInstance());
                mStoreName.setVisibility(View.VISIBLE);
                // This view event is sent on every bind of a product that has other sellers.
                AnalyticsUtils.getInstance(getContext()).sendAlternateMultisellerOptionClicked(Integer.toString(product.getSellerCount()), "otherSeller", " - View");
            } else {
                SpannableStringBuilder storeNameTextBuilder = new SpannableStringBuilder();
                storeNameTextBuilder.append(soldByText).append(" ").append(storeNameText);
                mStoreName.setText(storeNameTextBuilder, TextView.BufferType.SPANNABLE);
                mStoreName.setVisibility(View.VISIBLE);
            }
        } else {
            mStoreName.setVisibility(View.GONE);
        }
    }

    private void setProductTitle(Product product) {
        String title = product.getTitle();
        // When isAlpha returns true, the product id is appended, e.g. "Milk (42)".
        if (isAlpha()) {
            title += " (" + product.getId() + ")";
        }
        mProductName.setText(title);
    }

    /**
     * The low-price option wins when both flags are set. The alternate label and the other-seller
     * link text are set only when one of the two options applies.
     */
    private void setAlternateProductLink(Product product) {
        SpannableString otherSellerText = StringUtils.coloredString(
                getContext().getString(R.string.other_seller_link),
                R.dimen.text_size_bigger,
                ContextCompat.getColor(getContext(), R.color.baseOne),
                getContext());
        // Made visible first because a recycled holder may have hidden it for the previous
        // product.
        layoutToHide.setVisibility(View.VISIBLE);
        if (product.isLowPriceOption()) {
            mAlternateLink.setText(R.string.alternate_cheaper);
            mAnotherSeller.setText(TextUtils.concat(" ",otherSellerText));
            AnalyticsUtils.getInstance(getContext()).sendAlternateMultisellerOptionClicked(Integer.toString(product.getSellerCount()), "LowPriceOption", " - View");
        } else if (product.isSoonerDeliveryOption()) {
            mAlternateLink.setText(R.string.alternate_sooner);
            mAnotherSeller.setText(TextUtils.concat(" ",otherSellerText));
            AnalyticsUtils.getInstance(getContext()).sendAlternateMultisellerOptionClicked(Integer.toString(product.getSellerCount()), "SoonerOption", " - View");
        } else {
            // The layout is shown again above when a recycled holder binds a product with an option.
            layoutToHide.setVisibility(View.GONE);
        }

    }

    private boolean isAlpha() {
        return "beta".equals("alpha");
    }

    @OnClick(R.id.saveToListButton)
    protected void onSaveToListButtonClicked() {
        if (mIsBound) {
            displaySaveToListDialog();
        }
    }

    /**
     * A logged-in user with a network connection gets the dialog, and a logged-in user without one
     * gets nothing. A logged-out user is sent to sign in with the ADD_TO_MY_LIST redirect.
     */
    private void displaySaveToListDialog() {
        if (TorbetoApp.get().isUserLoggedIn()) {
            if (mNetworkUtils.isNetworkAvailable(getContext())) {
                AddToListDialog myListDialog = AddToListDialog.newInstance(mProduct);

                FragmentTransaction ft = mFragmentManager.beginTransaction();
                ft.add(myListDialog, ADD_TO_LIST_DIALOG_TAG);
                // Unlike commit, commitAllowingStateLoss does not throw if the activity has
                // already saved its state; the dialog may then be lost on restore.
                ft.commitAllowingStateLoss();
            }
        } else {
            // addToListOnLogin runs this method again whenever an AddToListEvent is posted while
            // the holder is registered.
            NavUtils.authenticate(mSessionManager, getContext(), AuthActivity.RedirectOnLogin.ADD_TO_MY_LIST);
        }
    }

    @OnClick(R.id.notifyMe)
    protected void onNotifyMeButtonClicked() {
        if (mIsBound) {
            // The Activity cast needs an Activity context, and the root view is passed along with
            // the bound product.
            mNotifyMeController.notifyMe((Activity) getContext(), itemView.getRootView(), mProduct);
        }
    }

    /**
     * Tags the sender with a shelf-type, same-product clickstream component, which is also kept in
     * mComponent.
     */
    private AddToCartAnalyticsEventSender buildAnalyticSender() {
        AddToCartAnalyticsEventSender AnalyticSender = new AddToCartAnalyticsEventSender();
        mComponent = new ClickstreamComponent(
                ClickstreamComponent.ComponentType.SHELF,
                ClickstreamComponent.ComponentName.SAME_PRODUCT);

        AnalyticSender.setCurrentTrackingComponent(mComponent);

        return AnalyticSender;
    }

    @Subscribe
    public void addToListOnLogin(AddToListEvent event) {
        displaySaveToListDialog();

    }

    @Override
    public void onClick(View view) {
        // anotherSeller is the only id handled, because no other view is given this listener.
        switch (view.getId()) {
            case R.id.anotherSeller:
                // Both values stay null when the product has neither option, and the listener then
                // receives null, null.
                String redirectUri = null;
                String alterOption = null;
                if (mProduct.isLowPriceOption()) {
                    redirectUri = mProduct.getLowPriceProductUri();
                    alterOption = "LowPriceOption";
                } else if (mProduct.isSoonerDeliveryOption()) {
                    redirectUri = mProduct.getSoonerDeliveryUri();
                    alterOption = "SoonerOption";
                }
                onOtherSellersClickListener.clickOnSoonerOrCheaperOption(redirectUri, alterOption);
                break;

        }
    }
}
