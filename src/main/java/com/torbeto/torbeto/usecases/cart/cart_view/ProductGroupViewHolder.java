/*
 * Renders one cart row for a grouped item collection. It fills a fixed set of image frames with
 * product images, one frame per unit of quantity, marks the products flagged in the selection map,
 * and shows the group's label and overall price. Views are bound and analytics injected in the
 * constructor. bind must run on every reuse: it hides all images and icons, shows only what the
 * new group needs, and replaces both click listeners. The row posts CartItemSelectedEvent with its
 * hit-rect center on the shared bus, and the button posts AddToCartFromCartEvent with the adapter
 * position.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.CartItemSelectedEvent;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.ui.views.drawables.RmBackgroundDrawableFactory;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.picasso.Picasso;

import java.util.Map;

import javax.inject.Inject;

public final class ProductGroupViewHolder extends RecyclerView.ViewHolder {

  private static final String TAG = "ProductGroupViewHolder";

  @BindView(R.id.image_layout_list) protected LinearLayout imageListLayout;
  @BindView(R.id.promo_price) protected RMTextView promoPrice;
  @BindView(R.id.promo_title) protected RMTextView promoTitle;
  @BindView(R.id.button) protected ImageButton removeFromCartButton;
  /**
   * Assigned by the application component's inject call in the constructor.
   */
  @Inject protected AnalyticsUtils mAnalyticsUtils;

  ProductGroupViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    TorbetoApp.get()
        .getApplicationComponent()
        .inject(this);
  }

  private Context getContext() {
    return this.itemView.getContext();
  }

  void bind(GroupedItemCollection groupedItemCollection, long collectionId, Map<Product, Boolean> cartSelections) {
    RmBackgroundDrawableFactory.createSelectableDrawable(itemView);
    // True if any product is flagged; this chooses the title and price colour.
    boolean cartSelectionsContainsSelections = cartSelections.containsValue(Boolean.TRUE);

    // hide all images
    for (int index = 0; index < imageListLayout.getChildCount(); index++) {
      // The reset matters because holders are reused; frames past this group's unit count would
      // otherwise keep a previous row's images and icons.
      imageListLayout.getChildAt(index)
          .findViewById(R.id.product_image).setVisibility(View.GONE);
      // hide all discrepancy icons
      imageListLayout.getChildAt(index)
          .findViewById(R.id.discrepancy_icon).setVisibility(View.GONE);
    }

    // For an empty group, the images stay hidden and the title and price keep whatever text the
    // reused holder had.
    if (groupedItemCollection.getItems()
        .size() > 0) {
      loadProductImages(groupedItemCollection, cartSelections);
      showTitle(groupedItemCollection, cartSelectionsContainsSelections);
      showPrice(groupedItemCollection, cartSelectionsContainsSelections);
    }
    // Listeners are set on every bind so they capture this row's group and collection id.
    setClickListener(groupedItemCollection, collectionId);
    initRemoveFromCartButton();
  }

  private void initRemoveFromCartButton() {
    removeFromCartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A holder with no adapter position, such as one whose item was just removed, posts
        // nothing when tapped.
        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
          BusProvider.getInstance()
              .post(new AddToCartFromCartEvent(null, 0, getAdapterPosition()));
        }
      }
    });
  }

  private void loadProductImages(GroupedItemCollection groupedItemCollection, Map<Product, Boolean> cartSelections) {
    Context context = getContext();
    // The frame index runs across all products. For example, product A with quantity 2 and B with
    // quantity 1 use frames 0 and 1 for A and frame 2 for B. Units past the child count are
    // skipped, but the counter still advances.
    int productImageFrameIndex = 0;
    for (int index = 0; index < groupedItemCollection.getItems()
        .size(); index++) {
      Product product = groupedItemCollection.getItems()
          .get(index);
      for (int dupIndex = 0; dupIndex < groupedItemCollection.getItems()
          .get(index)
          .getCartDetailQuantity(); dupIndex++) {
        if (productImageFrameIndex < imageListLayout.getChildCount()) {
          loadProductImage(context, productImageFrameIndex, product);
          // Every product in the group must be a key in cartSelections, because showDiscrepancy
          // unboxes the map lookup directly.
          showDiscrepancy(cartSelections, productImageFrameIndex, product);
        }
        productImageFrameIndex = productImageFrameIndex + 1;
      }
    }
  }

  private void setClickListener(final GroupedItemCollection groupedItemCollection, final long collectionId) {
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        // The center of the row's hit rect, in its parent's coordinates, is sent as the reveal
        // point.
        int[] reveal = {(rect.centerX()), rect.centerY()};

        BusProvider.getInstance()
            .post(new CartItemSelectedEvent(collectionId, groupedItemCollection, reveal));
      }
    });
  }

  private void showPrice(GroupedItemCollection groupedItemCollection, boolean cartSelectionsContainsSelections) {
    Context context = getContext();
    this.promoPrice.setText(groupedItemCollection.getOverallPrice()
        .getFormattedValue());
    // Uses baseOne when any selection is flagged, otherwise gray333; showTitle applies the same
    // rule.
    this.promoPrice.setTextColor(cartSelectionsContainsSelections ?
        context.getResources()
            .getColor(R.color.baseOne) :
        context.getResources()
            .getColor(R.color.gray333));
  }

  private void showTitle(GroupedItemCollection groupedItemCollection, boolean cartSelectionsContainsSelections) {
    Context context = getContext();
    this.promoTitle.setText(groupedItemCollection.getPromoLabel());
    promoTitle.setTextColor(cartSelectionsContainsSelections ?
        context.getResources()
            .getColor(R.color.baseOne) :
        context.getResources()
            .getColor(R.color.gray333));
  }

  private void showDiscrepancy(Map<Product, Boolean> cartSelections, int index, Product product) {
    int visibility = (cartSelections.get(product)) ? View.VISIBLE : View.GONE;
    imageListLayout.getChildAt(index)
        .findViewById(R.id.discrepancy_icon).setVisibility(visibility);

  }

  private void loadProductImage(final Context context,
      int productImageFrameIndex,
      final Product currentProduct) {
    // A product without a list-view image leaves its frame hidden.
    if (currentProduct.getListViewImage() != null) {
      ImageView imageView = ((ImageView) imageListLayout.getChildAt(productImageFrameIndex).findViewById(R.id.product_image));
      // A height of 0 means the frame is not laid out yet. Since the Picasso resize needs that
      // height, loading waits for a pre-draw pass.
      if (imageView.getHeight() == 0) {
        // Wait for layout.
        final ImageView finalImageView = imageView;
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            // The listener stays registered, logging each time, until both dimensions are nonzero.
            // Returning true lets the draw go ahead either way.
            if (finalImageView.getHeight() == 0 || finalImageView.getWidth() == 0) {
              mAnalyticsUtils.logError(TAG, "ImageView dimensions are 0 in onPreDraw!");
            } else {
              loadProductImageIntoLayoutedImageView(currentProduct, context, finalImageView);
              finalImageView.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            return true;
          }
        });
      } else {
        loadProductImageIntoLayoutedImageView(currentProduct, context, imageView);
      }

      // The frame is made visible at once, even while the image load is still waiting for layout.
      imageView.setVisibility(View.VISIBLE);
    }
  }

  private void loadProductImageIntoLayoutedImageView(Product currentProduct, Context context, ImageView imageView) {
    String imageUrl = getImageUrl(currentProduct);
    Picasso.with(context)
        .load(imageUrl)
        .resize(0, imageView.getHeight())
        .into(imageView);
  }

  private String getImageUrl(Product currentProduct) {
    // The URL is built from the image's name for the product-cell size.
    return ApiConstants.getImageUrl(currentProduct.getListViewImage()
        .getName(), ApiConstants.CurrentView.PRODUCT_CELL);
  }
}
