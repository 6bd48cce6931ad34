/*
 * Builds the multi-buy deals screen in two stages. One request fetches the page's promos, and each
 * promo is shown at once as an ItemSet holding only the promo. A second request per promo then
 * fetches that promo's products. When it returns, a fuller ItemSet is added. When it fails, the
 * promo's entry is removed. Gift-with-purchase promos use a different layout factory from ordinary
 * promos. Screen name and screen URI survive parceling, while the view holder factories are
 * rebuilt from them.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.PromoCollection;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;
import com.torbeto.torbeto.usecases.browsing.GwpViewHolder;
import com.torbeto.torbeto.usecases.browsing.ProductListViewHolder;
import com.torbeto.torbeto.usecases.browsing.sale.ItemSet;

import java.util.ArrayList;
import java.util.List;

class MultiBuyDataSource extends BrowseDataSource implements Parcelable {
  private static final String TAG = "MultiBuyDataSource";
  private final String mScreenName;
  private final String screenUri;
  /**
   * Per-instance because it carries this source's screenUri into each ProductListViewHolder.
   */
  private final PromoProductsViewHolderFactory promoProductsViewHolderFactory;

  MultiBuyDataSource(String screenName, @NonNull String screenUri) {
    this.mScreenName = screenName;
    this.screenUri = screenUri;
    this.promoProductsViewHolderFactory = new PromoProductsViewHolderFactory(screenUri);
  }

  /**
   * Static, so every MultiBuyDataSource shares one factory and one current screen name; the last
   * onViewCreated call sets the name for all of them.
   */
  private static final GwpPromoProductsViewHolderFactory PROMO_PRODUCTS_GWP_VIEW_HOLDER_FACTORY
    = new GwpPromoProductsViewHolderFactory();

  /**
   * Reads the two strings in the same order writeToParcel writes them; the implicit super() still
   * performs injection.
   */
  private MultiBuyDataSource(Parcel in) {
    mScreenName = in.readString();
    screenUri = in.readString();
    promoProductsViewHolderFactory = new PromoProductsViewHolderFactory(screenUri);
  }

  @Override
  public void onViewCreated() {
    // Must run before view holders are created, otherwise they are built with a null screen name.
    promoProductsViewHolderFactory.setCurrentScreenName(mScreenName);
    PROMO_PRODUCTS_GWP_VIEW_HOLDER_FACTORY.setCurrentScreenName(mScreenName);
  }

  @Override
  public void fetchItems(final BrowseItemWithFacetAndFiltersComponent browseItem,
                         AddToCartAnalyticsEventSender addToCartAnalyticsEventSender) {
    // Fetches the promos for the current page under this source's tag; the results go to the
    // listener, and each promo then triggers its own product request.
    mTorbetoApi.getPromos(-1L, browseItem.getCurrentPage(), name(),
      new Response.Listener<PromoCollection>() {
        @Override
        public void onResponse(PromoCollection promoCollection) {
          for (Promo promo : promoCollection.getPromos()) {
            List<ItemSet> itemSets = new ArrayList<>();
            itemSets.add(new ItemSet(promo));
            // Set once per promo with the same fixed text, so a page with no promos never sets a
            // title.
            mListener.setTitle("Multi Buy Deals");
            // Starts the product request before the placeholder is added; the placeholder holds
            // just the promo and is later matched by the product response or removed on its error.
            fetchProductsForPromo(promo, browseItem, promoCollection.getTotalItemCount());
            if (promo.isGiftFree()) {
              // Gift-free promos report a total count of 1, while ordinary promos report the
              // collection's total item count.
              mListener.addItems(itemSets, PROMO_PRODUCTS_GWP_VIEW_HOLDER_FACTORY, 1);
            } else {
              mListener.addItems(itemSets, promoProductsViewHolderFactory,
                promoCollection.getTotalItemCount());
            }
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          mListener.onError(error);
        }
      });
  }

  private void fetchProductsForPromo(final Promo promo,
                                     BrowseItemWithFacetAndFiltersComponent browseItem,
                                     final int promoCount) {
    mTorbetoApi.getProductsWithPromoId(promo.getId(), browseItem.getCurrentPage(),
      browseItem.getFilterSelection(), name(), new Response.Listener<CollectionItems>() {
        @Override
        public void onResponse(CollectionItems response) {
          // Sized for the single ItemSet that pairs the promo with its fetched products.
          List<ItemSet> itemSets = new ArrayList<>(1);
          if (promo.isGiftFree()) {
            itemSets.add(new ItemSet(promo, response));
            mListener.addItems(itemSets, PROMO_PRODUCTS_GWP_VIEW_HOLDER_FACTORY, 1);
          } else {
            itemSets.add(new ItemSet(promo, response));
            mListener.addItems(itemSets, promoProductsViewHolderFactory, promoCount);
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          // Removal passes a newly built ItemSet from the same promo, not the placeholder object
          // itself, so the listener must match items by content or id rather than by reference.
          ItemSet itemToBeRemoved = new ItemSet(promo);
          mListener.removeItem(itemToBeRemoved);
        }
      }
    );
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the two strings are written; the factories are not parceled and are recreated on read.
    dest.writeString(mScreenName);
    dest.writeString(screenUri);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String name() {
    // The request tag shared by the promo request and every per-promo product request, so
    // onDestroyView cancels all of them.
    return TAG;
  }

  public static final Creator<MultiBuyDataSource> CREATOR = new Creator<MultiBuyDataSource>() {
    @Override
    public MultiBuyDataSource createFromParcel(Parcel in) {
      return new MultiBuyDataSource(in);
    }

    @Override
    public MultiBuyDataSource[] newArray(int size) {
      return new MultiBuyDataSource[size];
    }
  };

  private static final class PromoProductsViewHolderFactory
    implements AnyItemViewHolderFactory<ItemSet> {
    /**
     * Null until setCurrentScreenName; the value in place when createViewHolder runs is the one
     * each holder keeps.
     */
    private String mCurrentScreenName;
    private final String screenUri;

    PromoProductsViewHolderFactory(@NonNull String screenUri) {
      this.screenUri = screenUri;
    }

    void setCurrentScreenName(String currentScreenName) {
      mCurrentScreenName = currentScreenName;
    }

    @Override
    public AnyItemViewHolder<ItemSet> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
      View itemView = inflater.inflate(R.layout.item_layout_promo_products, parent, false);
      // Uses the promo products layout and passes the current screen name plus this source's URI.
      return new ProductListViewHolder(itemView, mCurrentScreenName, screenUri);
    }
  }

  private static final class GwpPromoProductsViewHolderFactory
    implements AnyItemViewHolderFactory<ItemSet> {
    private String mCurrentScreenName;

    void setCurrentScreenName(String currentScreenName) {
      mCurrentScreenName = currentScreenName;
    }

    @Override
    public AnyItemViewHolder<ItemSet> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
      View gwpView = inflater.inflate(R.layout.item_layout_product_promo_gwp, parent, false);
      // Unlike the ordinary factory, the gift holder gets no screen URI.
      return new GwpViewHolder(gwpView, mCurrentScreenName);
    }
  }
}
