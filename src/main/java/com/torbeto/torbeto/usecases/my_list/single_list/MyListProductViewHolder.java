/*
 * Shows one product row in the list and turns the user's actions on it into events on the app bus.
 * It does not change the cart or the list itself. Each bind stores the product, updates a shared
 * UI model from the product and its cart quantity, and then fills the image, price, label, name,
 * promo and cart button from that state. Click handlers read mProduct when the click happens, so
 * they act on whichever product was bound last. The more button opens a popup menu whose first
 * item toggles the price watch and whose second item asks for the product to be deleted from the
 * list.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.AddToCartEvent;
import com.torbeto.torbeto.events.DeleteMyListItemEvent;
import com.torbeto.torbeto.events.NotifyMeInMyListEvent;
import com.torbeto.torbeto.events.OnSalesNotificationToggled;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.extensions.ImageViewKtKt;
import com.torbeto.torbeto.models.Price;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.ProductPriceDiscount;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.ui.views.buttons.ProductGridAddToCartButton;
import com.torbeto.torbeto.ui.views.buttons.ProductGridButton;
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory;
import com.torbeto.torbeto.usecases.browsing.ProductListItemUiModel;
import com.torbeto.torbeto.usecases.browsing.product_detail_utils.ProductPriceSavingsFormatter;
import com.torbeto.torbeto.usecases.browsing.product_detail_utils.ProductPricingFormatter;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public class MyListProductViewHolder extends MyListItemViewHolder
    implements AdapterView.OnItemClickListener {
  @BindView(R.id.rippleBackground)
  protected View mRippleBackground;

  @BindView(R.id.image)
  protected ImageView mImageView;

  @BindView(R.id.name)
  protected RMTextView productName;

  @BindView(R.id.size)
  protected RMTextView productSize;

  @BindView(R.id.label)
  protected RMTextView productLabel;

  @BindView(R.id.price)
  protected RMTextView productPrice;

  @BindView(R.id.more_button)
  protected View mMoreButton;

  @BindView(R.id.button)
  protected ProductGridButton mAddToCartButton;

  @BindView(R.id.membership_promo_layout)
  protected RMTextView mMembershipPromoLayout;

  @Inject
  protected CartHelper mCartHelper;

  /**
   * Passed with ProductSelectedEvent as the screen the selection came from.
   */
  private static final String MY_LIST = "My List";

  /**
   * Raw screen x and y of the last finger-down on the row, written by the touch listener and sent
   * with the click event. The array stays the same object, so the anonymous listeners can write
   * into it.
   */
  private final int[] mLastTouchPosition = {0, 0};
  /**
   * A new popup is built on each more-button click and is dismissed in onItemClick.
   */
  private ListPopupWindow mPopupWindow;
  private Product mProduct;
  /**
   * Reused across binds. update() in bind must run before bindImage and bindLabel read it.
   */
  private final ProductListItemUiModel uiModel = new ProductListItemUiModel();

  /**
   * bind must come first because the ripple background and the later bind calls use the bound
   * views. Injection fills mCartHelper, which every bind needs.
   */
  public MyListProductViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    TorbetoApp.get().getTorbetoComponent().inject(this);
    RmBackgroundDrawableFactory.createSelectableDrawable(mRippleBackground);
  }

  @Override
  public void bind(ProductOrFacet entry) {
    mProduct = entry.mProduct;
    // True when the cart helper reports any quantity allotted for this product, for example 2 > 0.
    Boolean isProductInCart = mCartHelper.getProductQtyAllottedInCart(mProduct) > 0;
    uiModel.update(this.mProduct, isProductInCart);
    bindAddToCartButton();
    bindImage();
    bindPrice();
    bindLabel();
    bindName();
    bindMembershipPromo(mProduct);

    // Listen for track click position
    itemView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
          mLastTouchPosition[0] = (int) event.getRawX();
          mLastTouchPosition[1] = (int) event.getRawY();
        }
        return false;
      }
    });

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BusProvider.getInstance().post(new ProductSelectedEvent(mProduct, null, mLastTouchPosition, MY_LIST));
      }
    });
  }

  private void bindAddToCartButton() {
    // While a migration is under way the cart control is hidden and disabled whatever the
    // product's state.
    if (!AppUtils.isMigrationUnderWay()) {
      // Sold-out products show the notify-me button, and its click posts NotifyMeInMyListEvent
      // instead of changing the cart.
      if (mProduct.isSoldOut()) {
        mAddToCartButton.showButton(ProductGridButton.ButtonType.BUTTON_NOTIFY_ME);
        mAddToCartButton.setEnabled(false);
        mAddToCartButton.setOnNotifyMeButtonClickedListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            BusProvider.getInstance().post(new NotifyMeInMyListEvent(mProduct));
          }
        });
      } else {
        int productQtyInCart = mCartHelper.getProductQtyInCart(mProduct);

        mAddToCartButton.showButton(ProductGridButton.ButtonType.BUTTON_ADD_TO_CART);
        mAddToCartButton.setEnabled(true);
        // The control is bounded by the helper's maximum for this product and starts at the
        // current cart quantity.
        mAddToCartButton.setAddToCartButtonMaxValue(mCartHelper.getProductMaxQty(mProduct));
        mAddToCartButton.setAddToCartButtonCurrentValue(productQtyInCart);
        // Visibility is set again because a recycled holder may have been hidden by the migration
        // branch on an earlier bind.
        mAddToCartButton.setVisibility(View.VISIBLE);
        mAddToCartButton.setOnAddToCartButtonValueChangedListener(
            new ProductGridAddToCartButton.OnValueChangedListener() {
              @Override
              public void onValueChanged(int quantity) {
                // Only posts the chosen quantity. Subscribers to the bus do the cart update.
                BusProvider.getInstance().post(new AddToCartEvent(mProduct, quantity));
              }
            });
      }
    } else {
      mAddToCartButton.setEnabled(false);
      mAddToCartButton.setVisibility(View.GONE);
    }
  }

  private void bindImage() {
    mImageView.setVisibility(uiModel.getProductImageVisibility());
    // The image is loaded and faded only when the UI model leaves it visible. The URL comes from
    // the list-view image name at the product-cell size.
    if (mImageView.getVisibility() == View.VISIBLE) {
      Picasso.with(itemView.getContext())
          .load(ApiConstants.getImageUrl(mProduct.getListViewImage().getName(),
          ApiConstants.CurrentView.PRODUCT_CELL))
          .into(mImageView);

      ImageViewKtKt.setImageAlphaCompat(mImageView, uiModel.getProductImageAlpha());
    }
  }

  private void bindPrice() {
    SpannableString resultingPriceString =
        new ProductPricingFormatter(itemView.getContext()).getPriceString(mProduct.getPrice());
    productPrice.setText(resultingPriceString);
  }

  private void bindLabel() {
    // The UI model decides both visibility and label type, and each type sets its own text and
    // background. A type outside these four leaves the recycled holder's earlier text and
    // background in place.
    productLabel.setVisibility(uiModel.getProductImageLabelVisibility());
    if (uiModel.getProductImageImageLabelType()
        == ProductListItemUiModel.ProductImageLabelType.SoldOut) {
      showSoldOutLabel();
    } else if (uiModel.getProductImageImageLabelType()
        == ProductListItemUiModel.ProductImageLabelType.Multibuy) {
      showMultibuyPromoLabel(mProduct);
    } else if (uiModel.getProductImageImageLabelType()
        == ProductListItemUiModel.ProductImageLabelType.Savings) {
      showSavingsLabel(mProduct);
    } else if (uiModel.getProductImageImageLabelType()
        == ProductListItemUiModel.ProductImageLabelType.New) {
      showNewLabel();
    }
  }

  private void bindName() {
    productName.setText(mProduct.getTitle());
    productSize.setText(mProduct.getWeightVolume());
  }

  /**
   * The promo line shows only when the price has a membership discount. Members see the member
   * text, and everyone else sees the non-member text with the savings text filled in. Both pass
   * the same drawable and marker text to StringUtils.replaceTextWithImage before display.
   */
  private void bindMembershipPromo(Product product) {
    SpannableString originalString;
    Price productPrice = product.getPrice();
    ProductPriceDiscount membershipDiscount = productPrice.getMembershipDiscount();
    Spanned spannedString;
    if (membershipDiscount != null) {
      mMembershipPromoLayout.setVisibility(View.VISIBLE);
      if (productPrice.getApplicableDiscountType() == Price.ApplicableDiscountType.MEMBERSHIP) {
        originalString = new SpannableString(itemView.getContext()
            .getString(R.string.product_grid_membership_promo_member));
        spannedString = StringUtils.replaceTextWithImage(itemView.getContext(), originalString,
            mMembershipPromoLayout, R.drawable.ic_liveup_text, 0, "LiveUp");
      } else {
        originalString = new SpannableString(itemView.getContext()
            .getString(R.string.product_grid_membership_promo_non_member,
                membershipDiscount.getSavingsText()));
        spannedString = StringUtils.replaceTextWithImage(itemView.getContext(), originalString,
            mMembershipPromoLayout, R.drawable.ic_liveup_text, 0, "LiveUp");
      }

      mMembershipPromoLayout.setText(spannedString);
    } else {
      mMembershipPromoLayout.setVisibility(View.GONE);
    }
  }

  private void showSoldOutLabel() {
    productLabel.setText(R.string.sold_out);
    updateBackgroundResourceWithRetainedPadding(productLabel,
        R.drawable.rounded_rectangle_product_soldout);
  }

  private void showMultibuyPromoLabel(Product product) {
    // Uses the savings text of the first promo, so the product must have at least one promo or
    // get(0) throws.
    String promoText = ((Promo) product.getPromos().get(0)).getSavingsText();
    productLabel.setText(promoText);
    updateBackgroundResourceWithRetainedPadding(productLabel, R.drawable.rounded_rectangle_blue);
  }

  private void showSavingsLabel(Product product) {
    String savingsString = new ProductPriceSavingsFormatter().getPriceSavingsText(product.getPrice());
    updateBackgroundResourceWithRetainedPadding(productLabel, R.drawable.rounded_rectangle_product_save);
    productLabel.setText(savingsString);
  }

  private void showNewLabel() {
    productLabel.setText(R.string.new_products);
    updateBackgroundResourceWithRetainedPadding(productLabel, R.drawable.rounded_rectangle_product_new);
  }

  /**
   * Setting a background resource can replace the view's padding with the drawable's own padding.
   * Saving the four values first and setting them back keeps the label's layout padding.
   */
  private void updateBackgroundResourceWithRetainedPadding(View view, @DrawableRes int id) {
    int bottom = view.getPaddingBottom();
    int top = view.getPaddingTop();
    int right = view.getPaddingRight();
    int left = view.getPaddingLeft();

    view.setBackgroundResource(id);

    view.setPadding(left, top, right, bottom);
  }

  @OnClick(R.id.more_button)
  public void moreClicked() {
    PopupMenuAdapter adapter = new PopupMenuAdapter(itemView.getContext(), mProduct);
    mPopupWindow = new ListPopupWindow(itemView.getContext());
    mPopupWindow.setAnchorView(mMoreButton);
    // The negative offset of the button's height moves the popup up over the more button instead
    // of below it.
    mPopupWindow.setVerticalOffset(-mMoreButton.getHeight());
    mPopupWindow.setAdapter(adapter);
    // The width is measured from the adapter's items before showing, so the menu fits its widest
    // entry.
    mPopupWindow.setContentWidth(adapter.measureContentWidth());
    mPopupWindow.setOnItemClickListener(this);
    mPopupWindow.setModal(true);

    Drawable background = getPopupWindowBackground();

    mPopupWindow.setBackgroundDrawable(background);
    mPopupWindow.show();
  }

  private Drawable getPopupWindowBackground() {
    return ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_rectangle_white);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 flips the price-watch flag and then posts the negation of the new value, which is
    // the old one. For example, false becomes true and the event carries false. Position 1 logs
    // analytics and then posts the delete event, and any other position does nothing here.
    switch (position) {
      case 0:
        mProduct.setOnPriceWatch(!mProduct.isOnPriceWatch());
        BusProvider.getInstance()
            .post(new OnSalesNotificationToggled(!mProduct.isOnPriceWatch(), mProduct));
        break;
      case 1:
        AnalyticsUtils.getInstance(itemView.getContext()).sendDeleteFromMyListEvent(mProduct);
        deleteFromMyList();
        break;
    }

    // The popup is dismissed after every item click, including positions not handled above.
    mPopupWindow.dismiss();
  }

  private void deleteFromMyList() {
    BusProvider.getInstance().post(new DeleteMyListItemEvent(mProduct));
  }
}
