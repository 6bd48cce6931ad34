/*
 * Holds the client's copy of the cart and keeps it in step with both server fetches and local
 * edits. fetchCart asks the API for the cart and the campaign coupons and posts the results on the
 * event bus. A successful cart reply goes through updateCartState, which replaces the groups, the
 * per-product quantity map and the price, and rebuilds a per-group product lookup. Local edits
 * from the operation classes go through setProductQtyInCart, addBundle and removeBundle. Each of
 * these bumps a change counter, so a fetch started before the edit is ignored when its reply
 * arrives.
 */
package com.torbeto.torbeto.usecases.cart.add_to_cart;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.events.CartFetchFailedEvent;
import com.torbeto.torbeto.events.CartFetchedEvent;
import com.torbeto.torbeto.events.CouponFetchedEvent;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.models.CartPriceDetail;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.UnavailableProduct;
import com.torbeto.torbeto.usecases.fourninety.api.response.GetCampaignCouponsResponse;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class CartHelper {

  private static final String VOLLEY_TAG = "CartHelper";

  private final TorbetoApi mApi;
  /**
   * Groups as last set by updateCartState, then edited in place by the bundle and quantity
   * methods. setProductQtyInCart keeps loose products in the first group with groupId 0.
   */
  private ArrayList<GroupedItemCollection> mGroupedCollection = new ArrayList<>();
  /**
   * Quantity entry per product id. Having a key here is exactly what isProductInCart tests, so
   * removing a key makes the product count as absent.
   */
  private Map<Long, CartCollectionItems.ProductQuantities>
      mGlobalQtyCollection = new HashMap<>();
  /**
   * Products by id for each group, keyed by groupId and promoId joined as text. Only
   * updateCartState rebuilds it, so local edits leave it unchanged.
   */
  private final HashMap<String, HashMap<Long, Product>> mCartCollection = new HashMap<>();
  private CartPriceDetail mCartPriceDetail;
  private long cartId;

  private CartCollectionItems mCart;
  /** Counts the local changes, so that a cart fetched before one of them does not undo it. */
  private int mLocalChanges;

  public CartHelper(TorbetoApi torbetoApi) {
    mApi = torbetoApi;
  }

  public void fetchCart(final Context context) {
    fetchCart(false, context);
  }

  public void fetchCart(final boolean updateMultiBuyBar, final Context context) {
    // Cancels any earlier cart and coupon requests still running under the same tag, so only this
    // fetch's listeners report.
    mApi.cancelAll(VOLLEY_TAG);
    // Snapshot of the change counter, compared with the live value when the reply arrives.
    final int localChanges = mLocalChanges;

    mApi.getCart(VOLLEY_TAG, new Response.Listener<CartCollectionItems>() {
      @Override
      public void onResponse(CartCollectionItems cartCollectionItems) {
        // A cart the server sent before a local change made meanwhile would show that change undone.
        if (localChanges != mLocalChanges) {
          return;
        }
        if (cartCollectionItems.getStatus().getCode() == StatusCodes.GET_CART_SUCCESS) {
          updateCartState(cartCollectionItems);
          BusProvider.getInstance().post(new CartFetchedEvent(cartCollectionItems, updateMultiBuyBar));
        } else {
          // A non-success status still posts a CartFetchedEvent, with a null cart rather than a
          // CartFetchFailedEvent, and shows the server's message when a context is given.
          BusProvider.getInstance().post(new CartFetchedEvent(null, updateMultiBuyBar));
          if (context != null) {
            Toast.makeText(context, cartCollectionItems.getStatus().getMessage(), Toast.LENGTH_SHORT).show();
          }
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        if (context != null) {
          // Error code -7 goes to the session-expired handler and -3 to the timeout toast. Any
          // other code gets the generic fetch-failure toast.
          if (volleyError.errorCode == -7) {
            NetworkUtils.showSessionExpiredError(context, null);
          } else if (volleyError.errorCode == -3) {
            Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(context, context.getString(R.string.unable_to_fetch_cart), Toast.LENGTH_SHORT).show();
          }
        }
        // Posted whether or not a context was given.
        BusProvider.getInstance().post(new CartFetchFailedEvent());
      }
    });

    // Coupons are fetched alongside the cart. A coupon failure posts nothing and leaves the cart
    // flow untouched.
    mApi.getCampaignCoupons(VOLLEY_TAG, new Response.Listener<GetCampaignCouponsResponse>() {
      @Override
      public void onResponse(GetCampaignCouponsResponse response) {
        BusProvider.getInstance().post(new CouponFetchedEvent(response.getCoupons()));
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        // nothing to do
      }
    });
  }

  public void updateCartState(CartCollectionItems cartItems) {
    cartId = cartItems.getId();
    mCart = cartItems;
    mGroupedCollection = cartItems.getGroupedItemCollection();
    mGlobalQtyCollection = cartItems.getGlobalQtyCollection();
    mCartPriceDetail = cartItems.getTotalPrice();

    // Key example: groupId 4 with promoId 0 gives "40".
    mCartCollection.clear();
    for (GroupedItemCollection items : cartItems.getGroupedItemCollection()) {
      final HashMap<Long, Product> map = new HashMap<>();
      for (Product product : items.getItems()) {
        map.put(product.getId(), product);
      }
      mCartCollection.put(items.getGroupId() + "" + items.getPromoId(), map);
    }
  }

  /**
   * True when the last updateCartState saw no groups. A group with no items still counts, and
   * local edits never change this answer.
   */
  public boolean isCartEmpty() {
    return mCartCollection.size() == 0;
  }

  public ArrayList<GroupedItemCollection> getGroupedCollection() {
    return mGroupedCollection;
  }

  public CartCollectionItems getCart() {
    return mCart;
  }

  public CartPriceDetail getPriceDetail() {
    return mCartPriceDetail;
  }

  void setProductQtyInCart(final Product item, final int qty) {
    if (item == null) {
      return;
    }
    // Makes any fetch already in flight discard its reply.
    mLocalChanges++;
    if (qty == 0) {
      mGlobalQtyCollection.remove(item.getId());
    } else {
      mGlobalQtyCollection.put(item.getId(),
          new CartCollectionItems.ProductQuantities(item, qty));
    }

    // A product held in a bundle stays inside that bundle group, so only the quantity map changes
    // for it. A product outside every bundle is added to the first groupId 0 group when qty is
    // positive and it is not already there, and is removed from it at zero. If no such group
    // exists, the groups are left as they are.
    final int qtyOfSameItemInBundles = getProductQuantityInBundles(item);
    //In cart but not in bundles.
    if (qtyOfSameItemInBundles == 0 && qty > 0) {
      Timber.d("item not in cart, adding it to grouped collection");
      for (GroupedItemCollection collection : mGroupedCollection) {
        if (collection.getGroupId() == 0) {
          if (!collection.getItems().contains(item)) {
            collection.getItems().add(item);
          }
          return;
        }
      }
    } else if (qtyOfSameItemInBundles == 0 && qty == 0) {
      Timber.d("item in cart but new qty is 0, removing it from grouped collection");
      for (GroupedItemCollection collection : mGroupedCollection) {
        if (collection.getGroupId() == 0) {
          collection.getItems().remove(item);
          return;
        }
      }
    }

  }

  public int getProductQtyInCart(final Product item) {
    if (isProductInCart(item)) {
      return mGlobalQtyCollection.get(item.getId()).getQuantity();
    }
    return 0;
  }

  /**
   * Returns -1 when the product has no entry, the same value clearProductQtyAllottedInCart stores.
   */
  public int getProductQtyAllottedInCart(Product item) {
    if (isProductInCart(item)) {
      return mGlobalQtyCollection.get(item.getId()).getQuantityAllotted();
    }
    return -1;
  }

  void clearProductQtyAllottedInCart(Product item) {
    if (isProductInCart(item)) {
      final CartCollectionItems.ProductQuantities quantities = mGlobalQtyCollection.get(item.getId());
      // Stores a new entry with the same quantity and stock but with allotted set to -1, instead
      // of changing the existing object.
      final CartCollectionItems.ProductQuantities newQuantities = new CartCollectionItems.ProductQuantities(
          item.getId(), quantities.getQuantity(), -1, quantities.getQuantityInStock());
      mGlobalQtyCollection.put(item.getId(), newQuantities);
    }
  }

  @Nullable
  public Product getProductInCart(long productId) {
    if (mCartCollection.size() > 0) {
      // Scans the groups in HashMap order, so if a product sits in several groups, which copy is
      // returned is not fixed.
      for (String key : mCartCollection.keySet()) {
        HashMap<Long, Product> productMap = mCartCollection.get(key);
        if (productMap.containsKey(productId)) {
          return productMap.get(productId);
        }
      }
    }
    return null;
  }

  public Set<Product> getAllProductsInCart() {
    // LinkedHashSet keeps first-seen order across each group's items, oos items and partoos items,
    // and keeps repeats only once, as judged by Product equality.
    final Set<Product> products = new LinkedHashSet<>();
    for (GroupedItemCollection collection : mGroupedCollection) {
      for (Product p : collection.getItems()) {
        products.add(p);
      }
      for (Product p : collection.getOosItems()) {
        products.add(p);
      }
      for (Product p : collection.getPartoosItems()) {
        products.add(p);
      }
    }
    return products;
  }

  private boolean isProductInCart(final Product item) {
    return item != null && mGlobalQtyCollection.containsKey(item.getId());
  }

  public int getProductMaxQty(final Product item) {
    if (item == null) {
      return 24;
    }

    final int max;
    // When stock is below the sale limit, stock is the cap unless the cart already holds more.
    // Example: stock 3, limit 10 and 5 in cart give 5; with 2 in cart they give 3. Stock 12 with
    // limit 10 gives 10.
    if (item.getQuantityInStock() < item.getMaximumSaleQuantity()) {
      if (getProductQtyInCart(item) > item.getQuantityInStock()) {
        max = getProductQtyInCart(item);
      } else {
        max = item.getQuantityInStock();
      }
    } else {
      max = item.getMaximumSaleQuantity();
    }
    // Zero or negative results are reported as 0.
    return (max <= 0 ? 0 : max);
  }

  public List<Product> getUnavailableProductsFromCart(List<UnavailableProduct> unavailableProducts) {
    final Set<Product> productsInCart = getAllProductsInCart();

    List<Product> unavailableProductsFromCart = new ArrayList<>();
    // Output follows the order of the unavailable list, with one cart product per matching id. Ids
    // that are not in the cart are skipped.
    for (UnavailableProduct unavailableProduct : unavailableProducts) {
      for (Product cartProduct : productsInCart) {
        if (unavailableProduct.getId() == cartProduct.getId()) {
          unavailableProductsFromCart.add(cartProduct);
          break;
        }
      }
    }
    return unavailableProductsFromCart;
  }

  public long getCartId() {
    return cartId;
  }

  /**
   * delete bundle grouped item collection.
   */
  void removeBundle(final GroupedItemCollection grouped) {
    // The group is removed first, so getProductQuantityInBundles no longer counts it. A product in
    // no other bundle therefore moves to the groupId 0 group while its quantity stays positive.
    // Example: 5 in cart minus 2 from the bundle leaves 3 as a loose product. Every item call also
    // bumps the change counter.
    mGroupedCollection.remove(grouped);

    for (Product item : grouped.getItems()) {
      int currentQty = getProductQtyInCart(item);
      currentQty = currentQty - item.getQuantity();
      setProductQtyInCart(item, currentQty);
    }
  }

  /**
   * add bundle grouped item collection to cart.
   */
  void addBundle(final GroupedItemCollection grouped) {
    // The group is added first, so its quantities already count as bundled and setProductQtyInCart
    // does not also put these products into the groupId 0 group.
    mGroupedCollection.add(grouped);

    for (Product item : grouped.getItems()) {
      int currentQty = getProductQtyInCart(item);
      currentQty += item.getQuantity();
      setProductQtyInCart(item, currentQty);
    }
  }

  public int getProductQuantityInBundles(final Product product) {
    int quantityOfSameItemInBundles = 0;
    for (GroupedItemCollection collection : mGroupedCollection) {
      //Skip non-bundle grouped item
      if (collection.getGroupId() == 0 && collection.getPromoId() == 0) {
        continue;
      }
      for (Product p : collection.getItems()) {
        if (product.getId() == p.getId()) {
          quantityOfSameItemInBundles += p.getQuantity();
        }
      }
    }
    return quantityOfSameItemInBundles;
  }

}
