/*
 * Shows the shopping cart as a list with a bottom summary bar, an empty-cart placeholder and an
 * order-update button. Its dependencies are injected, and it then reacts to Otto bus events for
 * quantity changes, logout, coupons and save-for-later results. `updateCart` is the main entry
 * point: it pushes the cart groups, the membership callout and the price summary into
 * `CartListAdapter` and `CartBottomView`. User actions from the adapter, bottom view and dialogs
 * arrive through listener callbacks. They either call `AddToCartController`, the save-for-later
 * presenter and data source, or open activities. Events the host must handle go to the
 * `CartViewListener` set by `setCartViewListener`. The host also calls `onCartOpened` and
 * `onCartClosed` to start and stop the save-for-later callout presenter and to refresh the cart.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.datasources.SaveForLaterListDataSource;
import com.torbeto.torbeto.events.CouponFetchedEvent;
import com.torbeto.torbeto.events.LogoutEvent;
import com.torbeto.torbeto.events.SaveItemsForLaterEvent;
import com.torbeto.torbeto.events.StartCheckoutEvent;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.network.model.BenefitsResponse;
import com.torbeto.torbeto.network.model.DeliveryFeesResponse;
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse;
import com.torbeto.torbeto.ui.ColorDividerItemDecoration;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.cart.add_to_cart.ProductQuantityInCartChanged;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.usecases.membership.MembershipCalloutViewUiModel;
import com.torbeto.torbeto.usecases.membership.OptInMembershipActivity;
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;
import com.torbeto.torbeto.usecases.membership.OptInMembershipOpener;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendTracker;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterCalloutContract;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterCalloutPresenter;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterDialog;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterTracker;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NavUtils;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the listener for its own list adapter, bottom view, save-for-later dialog and
 * update-button presenter, and as the view and tracker for the save-for-later callout presenter,
 * so all their callbacks land here.
 */
public class CartView extends ConstraintLayout implements CartListAdapter.Listener, CartBottomView.Listener,
        SaveForLaterDialog.Listener, SaveForLaterCalloutContract.View, SaveForLaterTracker.Callout,
        CartUpdateButtonPresenter.Listener {

    @Inject
    protected CartHelper mCartHelper;

    @Inject
    protected TorbetoApi mTorbetoApi;

    @Inject
    protected TorbetoApi2 mTorbetoApi2;

    @Inject
    protected SessionManager mSessionManager;

    @Inject
    protected NetworkUtils mNetworkUtils;

    @Inject
    protected AddToCartController mAddToCartController;

    @Inject
    protected AnalyticsUtils mAnalytics;

    @Inject
    protected Locale mLocale;

    @Inject
    protected SaveForLaterCalloutPresenter mSaveForLaterCalloutPresenter;

    /**
     * Save-for-later list bound under the "saveForLater" qualifier; `onLogout` empties its items
     * in place rather than replacing the object.
     */
    @Inject
    @Named("saveForLater")
    protected ListCollectionItems mSaveForLaterList;

    @Inject
    protected SaveForLaterListDataSource mSaveForLaterListDataSource;

    @Inject
    protected FeatureFlag featureFlag;

    @BindView(R.id.cartListView)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.cartBottomView)
    protected CartBottomView mCartBottomView;

    @BindView(R.id.empty_cart_image)
    protected View mEmptyCartImage;

    @BindView(R.id.empty_cart_text)
    protected View mEmptyCartText;

    @BindView(R.id.updateButtonView)
    protected CartUpdateButtonView mUpdateButton;

    /**
     * Created in `initRecyclerView`, which runs after injection because the adapter is built from
     * `mCartHelper`.
     */
    private CartListAdapter mCartListAdapter;
    /**
     * Starts true and is flipped by the attach and detach callbacks; `showNotification` shows a
     * dialog only while it is true.
     */
    private boolean mIsAttachedToWindow = true;
    /**
     * Host callbacks; `onDeliveryFeeToolTipClick` and `onOrderUpdateButtonClicked` return early
     * while it is null.
     */
    private CartViewListener mListener;
    private CartUpdateButtonPresenter cartUpdateButtonPresenter;

    /**
     * All three constructors defer to `init()`, so inflation, injection and wiring happen the same
     * way however the view is created.
     */
    public CartView(Context context) {
        super(context);
        init();
    }

    public CartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cart, this);
        ButterKnife.bind(view);

        // Injection is skipped in the layout editor preview, where `isInEditMode()` is true.
        if (!isInEditMode()) {
            TorbetoApp.get().getTorbetoComponent().inject(this);
        }

        initRecyclerView();
        OrderAmendTracker tracker = new OrderAmendTracker(mAnalytics, OrderAmendTracker.Origin.Cart);
        // Built after injection because it needs mTorbetoApi2 and mAnalytics. The tracker tags
        // update-button events with the Cart origin.
        cartUpdateButtonPresenter = new CartUpdateButtonPresenter(mUpdateButton, mTorbetoApi2, this, tracker);

        mCartBottomView.setListener(this);
        mSaveForLaterCalloutPresenter.setView(this);
        mSaveForLaterCalloutPresenter.setTracker(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new ColorDividerItemDecoration(getContext(),
                linearLayoutManager.getOrientation(), ContextCompat.getColor(mRecyclerView.getContext(), R.color.graySix),
                R.dimen.margin_line, true));

        mCartListAdapter = new CartListAdapter(mCartHelper, this);
        mRecyclerView.setAdapter(mCartListAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttachedToWindow = true;
    }

    /**
     * Clears the attached flag so later merge notifications are not shown, and tells the
     * update-button presenter to detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttachedToWindow = false;
        cartUpdateButtonPresenter.onDetach();
    }

    /**
     * Handles a quantity change made inside the cart list. It works out the previous quantity for
     * analytics, removes rows that reach zero, and sends the change to the controller. A bundle is
     * deleted as a whole and never goes through `addOrUpdateCart`.
     */
    @Subscribe
    public void onAddToCart(final AddToCartFromCartEvent event) {
        // Returns before touching the adapter if injection has not supplied the controller.
        if (mAddToCartController == null) {
            return;
        }

        // view type 3 is a bundle row
        boolean isBundle = mCartListAdapter.getItemViewType(event.getAdapterPosition()) == 3;

        // Stays 0 for bundles, which skip this computation entirely.
        int itemPreviousQuantity = 0;
        if (!isBundle) {
            int quantityControlQuantityInCart = mCartHelper.getProductQtyInCart(event.getProduct());
            // Traced example: the helper reports 4 in cart, the product holds 4 and the event
            // carries 2. Then delta = 4 − 2 = 2 and itemPreviousQuantity = 4 − 2 = 2.
            int delta = event.getProduct().getQuantity() - event.getQty();

            itemPreviousQuantity = quantityControlQuantityInCart - delta;
            // The product is updated to the new quantity before it is handed to `addOrUpdateCart`
            // below.
            event.getProduct().setQuantity(event.getQty());
        }

        if (event.getQty() == 0) {

            if (isBundle) {
                // An adapter position of -1 means there is no row to read, so the bundle deletion
                // is abandoned.
                if (event.getAdapterPosition() == -1) {
                    return;
                }
                // The bundle is read before `removeItem`, because removal shifts later rows into
                // this position.
                GroupedItemCollection bundle = ((GroupedItemCollection) mCartListAdapter.getItemForPosition(event.getAdapterPosition()));
                mCartListAdapter.removeItem(event.getAdapterPosition());
                mAddToCartController.deleteBundle(bundle, ((Activity) getContext()));
            } else {
                mCartListAdapter.removeItem(event.getAdapterPosition());
            }
        }

        if (!isBundle) {
            AddToCartAnalyticsEventSender eventSender = buildATCAnalytic();
            mAddToCartController.addOrUpdateCart(eventSender, event.getProduct(), itemPreviousQuantity, ((Activity) getContext()), "/cart");
        }
    }

    private AddToCartAnalyticsEventSender buildATCAnalytic() {
        return new AddToCartAnalyticsEventSender();
    }

    /**
     * Refreshes the changed product's row, then switches between list and empty-state views based
     * on the adapter's row count after the change.
     */
    @Subscribe
    public void onProductQuantityInCartChanged(final ProductQuantityInCartChanged event) {
        mCartListAdapter.notifyItemChanged(event.getProduct());
        boolean isCartEmpty = mCartListAdapter.getItemCount() == 0;
        setCartListVisibility(isCartEmpty);
    }

    /**
     * True shows the empty-cart image and text and hides both the list and the bottom bar; false
     * does the reverse.
     */
    private void setCartListVisibility(boolean shouldHideCartList) {
        mRecyclerView.setVisibility(shouldHideCartList ? GONE : VISIBLE);
        mEmptyCartImage.setVisibility(shouldHideCartList ? VISIBLE : GONE);
        mEmptyCartText.setVisibility(shouldHideCartList ? VISIBLE : GONE);
        mCartBottomView.setVisibility(shouldHideCartList ? GONE : VISIBLE);
    }

    /**
     * Rebuilds the whole cart display from a fetched cart. The membership callout and bottom bar
     * models are both derived from `cartItems`, and the callout is computed first because its
     * visibility depends on the bottom bar model. `isMergedCart` adds a dialog telling the user
     * items were merged.
     */
    public void updateCart(@NonNull CartCollectionItems cartItems, boolean isMergedCart) {
        User2 user = mSessionManager.readUser();
        // The user counts as logged in only when the session holds a user; subscription info is
        // read only in that case.
        Boolean isLoggedIn = user != null;
        SubscriptionInfoResponse subscriptionInfo = isLoggedIn ? user.getSubscriptionInfo() : null;
        BenefitsResponse memberBenefits = cartItems.getMemberBenefits();
        CartPriceDetail totalPrice = cartItems.getTotalPrice();
        MembershipCalloutViewUiModel membershipCalloutUiModel = MembershipCalloutViewUiModel.newInstance(isLoggedIn, false, subscriptionInfo, memberBenefits, totalPrice.getDeliveryFees());
        CartBottomViewUiModel bottomViewUiModel = CartBottomViewUiModel.newInstance(cartItems);
        updateMembershipCallout(membershipCalloutUiModel, bottomViewUiModel);
        updateCartItems(cartItems);
        // The bottom bar is refreshed only when the subtotal is not the same object as
        // `Money.noValue()`.
        if (Money.noValue() != cartItems.getTotalPrice().getSubTotal()) {
            mCartBottomView.updateView(bottomViewUiModel);
        }

        if (isMergedCart) {
            showNotification(getContext().getString(R.string.cart_items_merged));
        }
    }

    /**
     * Passes null to the adapter, hiding the callout, when the model has no text, or the
     * delivery-fee progress bar will show, or the delivery-fee picker will show. Otherwise the
     * model is shown.
     */
    private void updateMembershipCallout(@NonNull MembershipCalloutViewUiModel model, CartBottomViewUiModel bottomViewUiModel) {
        LiveupDeliveryFeeProgressBarUiModel progressUiModel = bottomViewUiModel.getProgressBarUiModel();
        final DeliveryFeePickerUiModel deliveryFeePickerUiModel = bottomViewUiModel.getDeliveryFeePickerUiModel();
        if (model.getText() == MembershipCalloutViewUiModel.Text.NONE
                || progressUiModel.getShouldShow()
                || deliveryFeePickerUiModel.showPicker
                ) {
            mCartListAdapter.updateMembershipCallout(null);
        } else {
            mCartListAdapter.updateMembershipCallout(model);
        }
    }

    private void updateCartItems(CartCollectionItems cartItems) {
        ArrayList<GroupedItemCollection> cartGroup = cartItems.getGroupedItemCollection();
        // An empty group list, not a zero total, is what switches the view to its empty state.
        boolean isCartEmpty = cartGroup.size() == 0;
        mCartListAdapter.updateCartGroups(cartGroup);

        setCartListVisibility(isCartEmpty);

        // Stores the cart's discount code in the app session manager, so the promo code follows
        // each cart update.
        TorbetoApp.get().getSessionManager().setPromoCode(cartItems.getTotalPrice().getDiscountCode());
    }

    private void showNotification(String message) {
        if (mIsAttachedToWindow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * On logout, both the visible cart rows and the shared save-for-later items are cleared.
     */
    @Subscribe
    public void onLogout(LogoutEvent event) {
        mCartListAdapter.clearAll();
        mSaveForLaterList.getItems().clear();
    }

    @Subscribe
    public void onReceiveEvent(final CouponFetchedEvent event) {
        mCartListAdapter.updateCoupons(event.getCouponList());
    }

    /**
     * On a save-for-later failure a short toast is shown and the cart is left as it is. On success
     * the callout and cart are refetched.
     */
    @Subscribe
    public void onSaveItemsForLaterEvent(SaveItemsForLaterEvent event) {
        if (event.getError() != null) {
            String errorMessage = getContext().getString(R.string.cartview_save_for_later_failed);
            Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        refreshCart();
    }

    @Override
    public void onMembershipClick() {
        new OptInMembershipOpener(mSessionManager, (Activity) getContext())
                .openPage(OptInMembershipFragment.ORIGIN_TYPE.CART);
    }

    @Override
    public void onSavedForLaterCalloutClick() {
        mSaveForLaterCalloutPresenter.onSaveForLaterCalloutClick();
    }

    @Override
    public void onSaveForLaterClick(@NotNull Product product) {
        mAnalytics.sendSaveForLaterSaveCartItemForLaterClickEvent(product.getId());
        mSaveForLaterListDataSource.saveItemForLater(product.getId());
    }

    /**
     * Hiding is done by giving the adapter an empty `ListCollectionItems` rather than null.
     */
    @Override
    public void hideSaveForLaterCallout() {
        ListCollectionItems dummyItems = new ListCollectionItems();
        mCartListAdapter.updateSavedForLater(dummyItems);
    }

    @Override
    public void showSaveForLaterCallout(@NotNull ListCollectionItems listCollectionItems) {
        mCartListAdapter.updateSavedForLater(listCollectionItems);
    }

    /**
     * The dialog is shown through the support fragment manager, so the context must be an
     * `AppCompatActivity`; this view becomes its listener, so dismissal triggers `refreshCart`.
     */
    @Override
    public void showSaveForLaterList(@NotNull ListCollectionItems listCollectionItems) {
        SaveForLaterDialog saveForLaterDialog = SaveForLaterDialog.newInstance(listCollectionItems);
        saveForLaterDialog.setListener(this);
        saveForLaterDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "SAVE_FOR_LATER");
    }

    @Override
    public void trackSaveForLaterCalloutView() {
        mAnalytics.sendSaveForLaterCalloutViewEvent();
    }

    @Override
    public void onSaveForLaterDialogDismiss() {
        refreshCart();
    }

    /**
     * Re-initialises the save-for-later callout for the current login state and asks the
     * controller to fetch the cart if it is idle. The fetched result is expected to come back
     * through `updateCart`.
     */
    private void refreshCart() {
        mSaveForLaterCalloutPresenter.initPresentView(TorbetoApp.get().isUserLoggedIn());
        mAddToCartController.fetchCartIfIdle(getContext());
    }

    /**
     * Sends a view-cart analytics event with the helper's current groups and then refreshes. The
     * update button either checks whether the order can be amended or is hidden, depending on the
     * feature flag. Finally the callout presenter starts presenting.
     */
    public void onCartOpened() {
        ArrayList<GroupedItemCollection> items = mCartHelper.getGroupedCollection();
        mAnalytics.sendViewCartEvent(items);
        refreshCart();
        if (featureFlag.getAndroidOrderAmendEnabled()) {
            cartUpdateButtonPresenter.fetchOrderAmendableStatus();
        } else {
            cartUpdateButtonPresenter.onHide();
        }
        mSaveForLaterCalloutPresenter.beginPresentView();
    }

    /**
     * Pairs with `onCartOpened` by ending the callout presenter's presentation.
     */
    public void onCartClosed() {
        mSaveForLaterCalloutPresenter.endPresentView();
    }

    /**
     * The analytics event records whether the membership delivery option was picked.
     */
    @Override
    public void onCheckoutClick() {

        CartDeliveryOptionPicker.DeliveryFeePick pick = mCartBottomView.getCurrentSelection();
        mAnalytics.sendOnCheckoutClick(pick == CartDeliveryOptionPicker.DeliveryFeePick.LIVE_UP);


        // If that option is picked while the picker is visible, checkout is replaced by the
        // membership opt-in screen. Logged-in users get a `StartCheckoutEvent` on the bus, and
        // everyone else is sent to authentication with a redirect to checkout.
        if (pick == CartDeliveryOptionPicker.DeliveryFeePick.LIVE_UP && mCartBottomView.isDeliveryFeePickerShown()) {
            onFindOutMoreClickInternal(OptInMembershipFragment.ORIGIN_TYPE.DELIVERY_FEE_FORCED);
        } else if (TorbetoApp.get().isUserLoggedIn()) {
            BusProvider.getInstance().post(new StartCheckoutEvent());
        } else {
            NavUtils.authenticate(mSessionManager, getContext(), AuthActivity.RedirectOnLogin.CHECKOUT);
        }
    }

    @Override
    public void onLiveupFindOutMoreClick() {
        mAnalytics.sendOnFindOutMoreClick();
        onFindOutMoreClickInternal(OptInMembershipFragment.ORIGIN_TYPE.DELIVERY_FEE_CALLOUT);
    }

    /**
     * Does nothing without a host listener or when the price detail has no delivery fees. The host
     * receives the free-delivery minimum for each delivery tier.
     */
    @Override
    public void onDeliveryFeeToolTipClick(int x, int y) {
        if (mListener == null) return;
        CartPriceDetail priceDetail = mCartHelper.getPriceDetail();
        DeliveryFeesResponse deliveryfees = priceDetail.getDeliveryFees();
        if (deliveryfees != null) {
            // A missing tier is reported as `Money.noValue()` instead of null.
            Money liveupTotalGrandTotal = deliveryfees.getLiveup() == null ? Money.noValue()
                    : deliveryfees.getLiveup().getMinimumOrderValueForFreeDeliveryMoney().toLegacy();
            Money normalDeliveryTotalGrandTotal = deliveryfees.getNormal() == null ? Money.noValue()
                    : deliveryfees.getNormal().getMinimumOrderValueForFreeDeliveryMoney().toLegacy();
            mListener.onDeliveryFeeToolTipClick(x, y, liveupTotalGrandTotal, normalDeliveryTotalGrandTotal);
        }
    }

    @Override
    public void onPickerBecomesShown() {
        mListener.onDeliveryFeePickerBecomesShown();
    }

    /**
     * Opened for a result with the delivery-fee picker request code, so the hosting activity
     * receives the outcome; the slide-in and hold animations are passed as options.
     */
    private void onFindOutMoreClickInternal(OptInMembershipFragment.ORIGIN_TYPE origin) {
        Activity activity = (Activity) getContext();
        ActivityCompat.startActivityForResult(activity, OptInMembershipActivity.newIntent(activity, origin),
                HomeActivity.REQUEST_CODE_DELIVERY_FEE_PICKER_LU_OPTIN,
                ActivityOptionsCompat.makeCustomAnimation(activity,
                        R.anim.slide_in_from_bottom,
                        R.anim.hold).toBundle());
    }

    /**
     * Forwards the order id to the host, tagged with the Cart origin.
     */
    @Override
    public void onOrderUpdateButtonClicked(@NonNull String orderId) {
        if (mListener == null) return;
        mListener.onOrderUpdateButtonClicked(orderId, OrderAmendTracker.Origin.Cart);
    }

    private void selectLiveUpOption() {
        mCartBottomView.selectLiveUpDeliveryOption();
    }

    /**
     * When the membership opt-in screen is cancelled, the bottom view switches back to the
     * standard delivery option.
     */
    public void onLiveupOptinScreenCancel() {
        selectStandardOption();
    }

    private void selectStandardOption() {
        mCartBottomView.selectStandardDeliveryOption();
    }

    public boolean isDeliveryFeePickerShown() {
        return mCartBottomView.isDeliveryFeePickerShown();
    }

    public void setCartViewListener(CartViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onUpdateButtonLayoutWithNonZeroHeightAndWidthAndVisible(int width, int height) {
        mListener.onUpdateButtonLayoutWithNonZeroHeightAndWidthAndVisible(width, height);
    }

    /**
     * Callbacks the hosting screen implements for events this view cannot handle itself: tooltips,
     * picker visibility, order amendment and update-button layout.
     */
    public interface CartViewListener {
        void onDeliveryFeeToolTipClick(int x, int y, Money liveupTotalGrandTotal, Money normalDeliveryTotalGrandTotal);
        void onDeliveryFeePickerBecomesShown();
        void onOrderUpdateButtonClicked(@NonNull String orderId, OrderAmendTracker.Origin origin);
        void onUpdateButtonLayoutWithNonZeroHeightAndWidthAndVisible(int height, int width);
    }
}
