/*
 * Shows one product's details as a single RecyclerView of cards, which a
 * PagingRecyclerViewComponent fills in and updates. onCreateView binds the views and restores the
 * product from saved state or the arguments. It then builds the shared view holder factories and
 * the layout manager, and starts loadProductFromApi. When the data source returns the product,
 * mProduct is replaced and the image, main description, promo preview, key information, ATP slot
 * and description cards are submitted, with related-product carousels arriving through a separate
 * callback. Otto subscribers and the membership result resubmit the one shared
 * mProductMainDescFacade whenever cart quantity or pricing state changes, and onDestroyView
 * releases what onCreateView set up.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsScreenName;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.clickstream.ClickstreamComponent;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.events.CartFetchedEvent;
import com.torbeto.torbeto.events.NetworkStateChangedFragmentEvent;
import com.torbeto.torbeto.events.NotifyMeInProductDetailEvent;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.ProductDescription;
import com.torbeto.torbeto.models.ProductDescriptionSection;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.RelatedProductSet;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.models.UniqueModelIdGenerator;
import com.torbeto.torbeto.recyclerview.AnyItemAdapter;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.browsing.NotifyMeController;
import com.torbeto.torbeto.usecases.browsing.PagingRecyclerViewComponent;
import com.torbeto.torbeto.usecases.browsing.PromoSelectedEvent;
import com.torbeto.torbeto.usecases.browsing.RecyclerViewCallback;
import com.torbeto.torbeto.usecases.browsing.promo_groups_preview.PromoGroupsModel;
import com.torbeto.torbeto.usecases.browsing.promo_groups_preview.PromoGroupsViewHolder;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.cart.add_to_cart.ProductQuantityInCartChanged;
import com.torbeto.torbeto.usecases.main_activity.UrlLinkClickListener;
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;
import com.torbeto.torbeto.usecases.membership.OptInMembershipOpener;
import com.torbeto.torbeto.usecases.membership.events.OpenMembershipOptInPageEvent;
import com.torbeto.torbeto.usecases.product_details.view_models.OnOtherSellersClickListener;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailAtpSlotsUiModel;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailKeyInformationUiModel;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductFacade;
import com.torbeto.torbeto.usecases.product_details.view_models.RelatedProductsViewModel;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.DateFormatter;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.segment.analytics.Properties;
import com.squareup.otto.Subscribe;

import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * A fragment representing a single Product detail screen.
 */
public class ProductDetailFragment extends BaseFragment implements
    UrlLinkClickListener {
  // Constant related to data loading
  private static final String VOLLEY_TAG = "ProductDetailFragment";

  // Bundle argument constants
  public static final String TITLE = "title";
  /**
   * Key shared by the creation arguments and the saved instance state, so getProductFromArgs can
   * read the product from either bundle.
   */
  private static final String ARG_PRODUCT = "product";
  /**
   * Read back in createMainDescVHF; newInstance stores a sender under this key even when the
   * caller passes null.
   */
  private static final String ARG_ATC_EVENT_SENDER = "atcEventSender";

  // Instance of product to be displayed.
  private Product mProduct = new Product();

  // Date formatter
  @Inject protected DateFormatter mDateFormatter;

  // Locale
  @Inject protected Locale mLocale;

  // Sessions Manager
  @Inject protected SessionManager mSessionManager;

  // Last touch position
  private final int[] mLastTouchPosition = new int[] {0, 0};

  /**
   * Built in onCreateView before createMainDescVHF, which hands it to the main description card;
   * it either scrolls this list or opens another product.
   */
  OnOtherSellersClickListener onOtherSellersClickListener;

  // Forwards URL link clicks to the host activity.
  UrlLinkClickListener urlLinkClickListener;

  // PagingPresenter keeping track of all the cards on this fragment
  private final PagingRecyclerViewComponent mPagingPresenter = new PagingRecyclerViewComponent();

  // Class to fragment component to be shared with notifyMeUtil
  private NotifyMeController mNotifyMeController;

  // ProductDetail presenter
  private final ProductDetailPresenter mPresenter = new ProductDetailPresenter();

  private AnyItemAdapter adapter;

  // Views
  @BindView(R.id.rootView)
  protected View mRootView;

  // Indeterminate loading bar
  @BindView(R.id.loadingView)
  protected View mLoadingView;

  @BindView(R.id.multiBuyBarSpacing)
  protected View mMultiBuySpacing;

  // RecyclerView that contains the product details
  @BindView(R.id.productDetailsRecyclerView)
  protected RecyclerView mProductDetailsView;

  // RecyclerView ViewHolderFactories
  private AnyItemViewHolderFactory productImageVHF;
  /**
   * Typed to ProductDescription because it renders the entries of the description sections; the
   * primary and secondary sections share this one factory.
   */
  private AnyItemViewHolderFactory<ProductDescription> productExtraDescVHF;
  private AnyItemViewHolderFactory productMainDescVHF;
  /**
   * Rebuilt on every successful load in loadProductKeyInformation rather than once in
   * onCreateView, so it needs a live activity at that time.
   */
  private AnyItemViewHolderFactory productKeyInformationVHF;
  private AnyItemViewHolderFactory productAtpSlotsVHF;

  // Product models for consumption by different ViewHolders
  private final ProductFacade mProductMainDescFacade = new ProductFacade(UniqueModelIdGenerator.generateId(),
      "ProductMainDesc");
  /**
   * Components providing data flows for each VH of this RecyclerView
   */
  @Inject protected ProductDetailDataSource mDataSource;
  /**
   * These injected members are filled in onCreate, before onCreateView reads mDataSource,
   * mCartHelper and mKeyInformationPresenter.
   */
  @Inject protected CartHelper mCartHelper;
  @Inject protected GoogleAppIndexing<Product> mAppIndexing;
  @Inject protected ProductDetailKeyInformationPresenter mKeyInformationPresenter;
  @Inject protected ProductDetailAtpSlotsPresenter mAtpSlotsPresenter;
  @Inject protected ProductSharer mProductSharer;

  /**
   * The title falls back to product.getTitle() when empty, so product must be non-null in that
   * case. A null sender is replaced by one built from an empty string, so createMainDescVHF
   * normally finds a sender under ARG_ATC_EVENT_SENDER.
   */
  public static ProductDetailFragment newInstance(String title, Product product,
                                                  @Nullable AddToCartAnalyticsEventSender atcEventSender) {

    ProductDetailFragment fragment = new ProductDetailFragment();
    Bundle args = new Bundle();
    if (TextUtils.isEmpty(title)) {
      args.putString(TITLE, product.getTitle());
    } else {
      args.putString(TITLE, title);
    }
    args.putParcelable(ARG_PRODUCT, product);
    if (atcEventSender == null) {
      args.putParcelable(ARG_ATC_EVENT_SENDER, new AddToCartAnalyticsEventSender(""));
    } else {
      args.putParcelable(ARG_ATC_EVENT_SENDER, atcEventSender);
    }
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Adds the id of whatever mProduct currently is: before the load finishes that is the argument
   * product, and afterwards it is the product from the API.
   */
  @Override public Properties getScreenEventProperties() {
    Properties properties = super.getScreenEventProperties();
    properties.put("productId", mProduct.getId());
    return properties;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Injection must run before the next line uses mAppIndexing and before onCreateView touches
    // mDataSource or the presenters.
    TorbetoApp.get().getTorbetoComponent().inject(this);
    mAppIndexing.onCreateFragment(getContext());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Resolved once per attach; getUrlLinkClickListener throws ClassCastException if the host
    // context does not implement the interface, so hosts must implement it.
    urlLinkClickListener = getUrlLinkClickListener();
  }

  @Override public void onResume() {
    // The Pdp attribution is recorded before super.onResume runs.
    mAnalytics.addAttribution("Pdp", getAnalyticsScreenName());
    super.onResume();
  }

  @Override
  public String getAnalyticsScreenName() {
    // Derived from the product uri, so before the API load it reflects the uri of the argument or
    // saved product.
    return AnalyticsScreenName.getProductDetailScreenName(mProduct.getUri());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases, in order, the data source, app indexing, the NotifyMeController, the paging
    // component and the presenter, the last three of which onCreateView creates or initialises.
    mDataSource.onStop();
    mAppIndexing.onDestroyView();
    mNotifyMeController.onDestroy();
    mPagingPresenter.onDestroyView();
    mPresenter.onDestroy();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first drops items added by the host or other fragments, so only the product menu is
    // shown.
    menu.clear();
    inflater.inflate(R.menu.menu_product_detail, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Defensive check for when activity may be finishing whilst the user clicks on a menu item.
    if (!getActivity().isFinishing()) {
      // Only the share action is handled here; every item, shared or not, still goes on to super.
      switch (item.getItemId()) {
        case R.id.action_share:
          mProductSharer.share(getContext(), mProduct);
          break;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Otto subscriber for network changes that retries the load; the guard in loadProductFromApi
   * turns it into a no-op once the product is loaded.
   */
  @Subscribe
  public void loadProductFromApi(NetworkStateChangedFragmentEvent event) {
    loadProductFromApi();
  }

  private void loadProductFromApi() {
    // This guard makes repeated calls from network events or a recreated view harmless once the
    // data source holds the product.
    if (mDataSource.isProductLoaded()) {
      return;
    }
    // Generate new request code for loading this screen.
    final UUID newRequestCode = UUID.randomUUID();
    // The same request code goes to the refresh bug reporter under the tag
    // "ProductDetailFragment#loadProductFromApi" and to the loading view, tying the two to this
    // load.
    TorbetoApp.get().getRefreshBugReporter().enqueue(VOLLEY_TAG + "#loadProductFromApi", newRequestCode);
    mPagingPresenter.showLoadingView(newRequestCode);

    // The request is keyed by the uri of the product restored in onCreateView; the detail, error
    // and related-product results each come back through this callback.
    mDataSource.getProductDetailFromUri(mProduct.getUri(), new ProductDetailDataSource.LoadProductCallback() {
      @Override public void onLoaded(Product loadedProduct) {
        // Call order sets card order: image, main description and promo preview from
        // loadProductDetails, then key information, ATP slots, primary and secondary descriptions.
        mProduct = loadedProduct;
        loadProductDetails(mProduct);
        loadProductKeyInformation(mProduct);
        loadProductAtpSlots(mProduct);
        loadProductPrimaryDetails(mProduct);
        loadProductSecondaryDetails(mProduct);
        // The loading view is hidden only after every detail card has been submitted.
        mPagingPresenter.hideLoadingView();
        mAppIndexing.onItemShown(mProduct);
        // Replace temporary custom title with actual title from API.
        mPresenter.setToolbarTitle(mProduct.getTitle());
        // The view event is sent again here with the loaded product; onCreateView has already sent
        // one for the product from the arguments.
        sendProductViewAnalyticsEvent();
      }

      // A data error only hides the loading view, while a status error also shows the server error
      // through NetworkUtils.
      @Override public void onDataError(Throwable throwable) {
        mPagingPresenter.hideLoadingView();
      }

      @Override public void onErrorWithStatus(Status status) {
        NetworkUtils.showServerError(getActivity(), status);
        mPagingPresenter.hideLoadingView();
      }

      // Related product sets come through this separate callback, so their carousels are submitted
      // independently of the detail cards.
      @Override public void onLoadRelatedProducts(CollectionItems collectionItems) {
        loadRelatedProducts(collectionItems);
      }
    });
  }

  /**
   * The image facade gets a fresh id on each load, while mProductMainDescFacade is reused, so
   * later resubmissions in onCartFetched and the others target the same card.
   */
  private void loadProductDetails(Product product) {
    ProductFacade productImageFacade = new ProductFacade(UniqueModelIdGenerator.generateId(), "ProductImage");
    productImageFacade.setProduct(product);
    mPagingPresenter.onNewItem(productImageFacade, productImageVHF);
    updateProductViewModel(product);
    // updateProductViewModel runs first so the facade already holds the product, the cart quantity
    // and a cleared price-updating flag when it is submitted.
    mPagingPresenter.onNewItem(mProductMainDescFacade, productMainDescVHF);
    addPromoGroupPreview(product);
  }

  private void loadProductKeyInformation(Product product) {
    // The fragment itself is passed as the UrlLinkClickListener, so link clicks in this card reach
    // onUrlLinkClick.
    productKeyInformationVHF = ProductDetailViewHolderFactories.createKeyInformationViewHolderFactory(getActivity(), mLocale,
            mKeyInformationPresenter, this);
    ProductDetailKeyInformationUiModel uiModel = mKeyInformationPresenter.setProduct(product);
    // The card is added only when the presenter's UI model reports VISIBLE; otherwise no key
    // information item exists.
    if(uiModel.getRootViewVisibility() == View.VISIBLE)
        mPagingPresenter.onNewItem(uiModel, productKeyInformationVHF);
  }

  private void loadProductAtpSlots(Product product) {
    productAtpSlotsVHF = ProductDetailViewHolderFactories.createAtpSlotsViewHolderFactory(getActivity(), mLocale,
            mAtpSlotsPresenter, this);
    // A new model with a fresh id on each load; update decides its visibility from the product and
    // the date formatter.
    ProductDetailAtpSlotsUiModel uiModel = new ProductDetailAtpSlotsUiModel(UniqueModelIdGenerator.generateId());
    uiModel.update(product,mDateFormatter);
    if(uiModel.getRootViewVisibility() == View.VISIBLE)
      mPagingPresenter.onNewItem(uiModel, productAtpSlotsVHF);
  }

  private void loadProductPrimaryDetails(Product product) {
    // A product without a primary section adds nothing; the section's descriptions are added as
    // separate items through productExtraDescVHF.
    ProductDescriptionSection section = product.getPrimaryDescSection();
    if (section != null) {
      mPagingPresenter.addItems(section.getDescriptions(), productExtraDescVHF, 0);
    }
  }

  /**
   * Uses the same factory and call as the primary section, so its descriptions render the same
   * way.
   */
  private void loadProductSecondaryDetails(Product product) {
    ProductDescriptionSection section = product.getSecondaryDescSection();
    if (section != null) {
      mPagingPresenter.addItems(section.getDescriptions(), productExtraDescVHF, 0);
    }
  }

  /**
   * Wraps the base class's mAnalytics and reports whatever mProduct holds at the time of the call.
   */
  private void sendProductViewAnalyticsEvent() {
    ProductDetailsAnalytics analytics = new ProductDetailsAnalytics(mAnalytics);
    analytics.sendEvent(mProduct);
  }

  /**
   * Builds "/product/" followed by the uri, so a uri of "abc" gives "/product/abc"; a null
   * mProduct gives an empty string.
   */
  private String getScreenUri() {
    return mProduct != null ? "/product/" + mProduct.getUri() : "";
  }

  /**
   * Each of the four sets is submitted only if it is non-null and has products, in this order:
   * mix-and-match, same brand or store, similar, same product. Each gets its own factory built
   * from the screen uri.
   */
  private void loadRelatedProducts(CollectionItems collectionItems) {
    if (collectionItems == null) {
      return;
    }
    RelatedProductSet mixAndMatchItems = collectionItems.getMixAndMatchProductSet();
    if (mixAndMatchItems != null && !mixAndMatchItems.getProducts().isEmpty()) {
      mixAndMatchItems.setTitle(getString(R.string.mix_and_match_bundle));
      AnyItemViewHolderFactory mixAndMatchVHF = createRelatedProductVHF(getScreenUri());
      RelatedProductsViewModel mMixAndMatchModel = createViewHolderFromModel(mixAndMatchItems);
      mPagingPresenter.onNewItem(mMixAndMatchModel, mixAndMatchVHF);
    }

    RelatedProductSet sameBrandItems = collectionItems.getSameBrandProductSet();
    if (sameBrandItems != null && !sameBrandItems.getProducts().isEmpty()) {
      // The header stays empty when the set's type is neither SAME_BRAND nor SAME_STORE.
      String headerTitle = "";
      if (sameBrandItems.getType() == RelatedProductSet.RelatedProductSetType.SAME_BRAND) {
        headerTitle = getString(R.string.related_product_set_same_brand);
      } else if (sameBrandItems.getType() == RelatedProductSet.RelatedProductSetType.SAME_STORE) {
        headerTitle = getString(R.string.related_product_set_same_store);
      }
      sameBrandItems.setTitle(headerTitle);
      AnyItemViewHolderFactory sameBrandVHF = createRelatedProductVHF(getScreenUri());
      RelatedProductsViewModel mSameBrandModel = createViewHolderFromModel(sameBrandItems);
      mPagingPresenter.onNewItem(mSameBrandModel, sameBrandVHF);
    }

    RelatedProductSet similarProducts = collectionItems.getSimilarProductSet();
    if (similarProducts != null && !similarProducts.getProducts().isEmpty()) {
      similarProducts.setTitle(getString(R.string.related_product_set_similar_products));
      AnyItemViewHolderFactory similarProductsVHF = createRelatedProductVHF(getScreenUri());
      RelatedProductsViewModel mSimilarProductsModel = createViewHolderFromModel(similarProducts);
      mPagingPresenter.onNewItem(mSimilarProductsModel, similarProductsVHF);
    }
    
    // scrollToSameProductCarousel targets the last position, so it lands on this carousel only
    // when nothing is submitted after it.
    RelatedProductSet sameProduct = collectionItems.getSameProductSet();
    if(sameProduct != null && !sameProduct.getProducts().isEmpty()) {
      sameProduct.setTitle(getString(R.string.related_product_set_same_product));
      AnyItemViewHolderFactory sameProductvhf = createRelatedProductVHF(getScreenUri());
      RelatedProductsViewModel mSameProductModel = createViewHolderFromModel(sameProduct);
      mPagingPresenter.onNewItem(mSameProductModel, sameProductvhf);
    }
  }

  /**
   * Sets the product, reads its cart quantity from CartHelper, and clears the price-updating flag
   * that updatePricing(true) may have set.
   */
  private void updateProductViewModel(Product product) {
    mProductMainDescFacade.setProduct(product);
    mProductMainDescFacade.setCartQty(mCartHelper.getProductQtyInCart(product));
    mProductMainDescFacade.setPriceUpdating(false);
  }

  private void addPromoGroupPreview(final Product product) {
    // The preview appears only for multi-buy products with at least one promo, and only the first
    // promo is shown.
    if (product.getPromos().isEmpty()
        || !product.isMultiBuyItem())
      return;

    PromoGroupsModel promoGroupsModel = new PromoGroupsModel(product, (Promo) product.getPromos().get(0), true);
    mPagingPresenter.onNewItem(promoGroupsModel, new AnyItemViewHolderFactory<PromoGroupsModel>() {
      @Override
      public AnyItemViewHolder<PromoGroupsModel> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with the parent but without attaching gives RecyclerView.LayoutParams, which
        // the margin helper below casts to.
        final View resultView = inflater.inflate(R.layout.item_layout_promo_group_preview, parent, false);
        addTopMarginFromAddToCartButton(resultView);
        return new PromoGroupsViewHolder(resultView);
      }

      private void addTopMarginFromAddToCartButton(View resultView) {
        int marginPx = (int) ProductDetailFragment.this.getContext().getResources()
            .getDimension(R.dimen.margin_between_combo_bar_and_atc_button);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) resultView.getLayoutParams();
        // Only the bottom margin is set, to the dimension margin_between_combo_bar_and_atc_button,
        // and the other sides are zeroed.
        layoutParams.setMargins(0, 0, 0, marginPx);
        resultView.setLayoutParams(layoutParams);
      }
    });

    // The callback is installed only when a promo preview was added. A click on that preview posts
    // a PromoSelectedEvent with the touch position, and the empty loadNewPage means page requests
    // do nothing.
    mPagingPresenter.setRecyclerViewCallback(new RecyclerViewCallback() {
      @Override
      public void onItemClicked(UniqueModel item, int[] lastTouchPosition) {
        if (item instanceof PromoGroupsModel) {
          BusProvider.getInstance().post(new PromoSelectedEvent(((PromoGroupsModel) item).getPromo(), lastTouchPosition));
        }
      }

      @Override
      public void loadNewPage(int page) {
      }
    });
  }

  /**
   * Each carousel gets its own factory, built from the activity and the page uri from
   * getScreenUri.
   */
  @NonNull private AnyItemViewHolderFactory createRelatedProductVHF(@NonNull String pageUri) {
    return ProductDetailViewHolderFactories.createRelatedProductsViewHolderFactory(getActivity(), pageUri);
  }

  @NonNull private RelatedProductsViewModel createViewHolderFromModel(RelatedProductSet set) {
    return new RelatedProductsViewModel(UniqueModelIdGenerator.generateId(), set);
  }

  /**
   * Ignored until cards exist, so an early cart event does not submit the description card on its
   * own; otherwise the same facade is resubmitted with the fresh quantity.
   */
  @Subscribe public void onCartFetched(CartFetchedEvent event) {
    if (mPagingPresenter.getItemCount() > 0) {
      int productQtyInCart = mCartHelper.getProductQtyInCart(mProduct);
      mProductMainDescFacade.setCartQty(productQtyInCart);
      mPagingPresenter.onNewItem(mProductMainDescFacade, productMainDescVHF);
    }
  }

  @Subscribe public void onProductQuantityInCartChanged(ProductQuantityInCartChanged event) {
    if (mPagingPresenter.getItemCount() > 0) {
      // Only quantity changes for this product's id update the card; the quantity comes from the
      // event rather than from CartHelper.
      if (event.getProduct().getId() == mProduct.getId()) {
        mProductMainDescFacade.setCartQty(event.getQuantity());
        mPagingPresenter.onNewItem(mProductMainDescFacade, productMainDescVHF);
      }
    }
  }

  @Subscribe
  public void notifyMeOnLogin(NotifyMeInProductDetailEvent event) {
    // Passes the root view and current product to the NotifyMeController created in onCreateView.
    mNotifyMeController.notifyMe(getActivity(), mRootView, mProduct);
  }

  @Subscribe
  public void onOptInPageOpen(OpenMembershipOptInPageEvent event) {
    // Events from other origins are ignored, so only product-detail opt-ins open the membership
    // page from here.
    if (event.getOriginType() != OptInMembershipFragment.ORIGIN_TYPE.PRODUCT_DETAIL) {
      return;
    }

    OptInMembershipOpener membershipPageOpener = new OptInMembershipOpener(mSessionManager, getActivity());
    // Opened for a result with this fragment as the receiver, so the outcome arrives in
    // onActivityResult.
    membershipPageOpener.openPageFromFragmentExpectResult(this, event.getOriginType());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // On an OK result with request code 100, the card is marked as updating, the product is
    // fetched again by uri, and the new product replaces mProduct. Errors and related products are
    // ignored in this path.
    if (resultCode == Activity.RESULT_OK && requestCode == 100) {
      updatePricing(true);
      mDataSource.getProductDetailFromUri(mProduct.getUri(),
          new ProductDetailDataSource.LoadProductCallback() {
            @Override public void onLoaded(Product loadedProduct) {
              mProduct = loadedProduct;
              updatePricing(false);
              updateProductViewModel(mProduct);
            }

            @Override public void onDataError(Throwable throwable) {
            }

            @Override public void onErrorWithStatus(Status status) {
            }

            @Override public void onLoadRelatedProducts(CollectionItems collectionItems) {
            }
          });
    }
  }

  /**
   * Uses onChangeItem rather than onNewItem, so the existing main description card is refreshed
   * with the new flag.
   */
  private void updatePricing(boolean updating) {
    mProductMainDescFacade.setPriceUpdating(updating);
    mPagingPresenter.onChangeItem(mProductMainDescFacade, productMainDescVHF);
  }

  /**
   * Setup order matters: binding, the NotifyMeController, the presenter and the key information
   * view id come first, and the product is restored before anything reads mProduct.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
    ButterKnife.bind(this, rootView);
    mNotifyMeController = new NotifyMeController();
    mNotifyMeController.onCreate();
    mPresenter.onCreate(this);
    mPresenter.setupToolbar();
    mKeyInformationPresenter.setViewId(UniqueModelIdGenerator.generateId());

    // Must run before the cart quantity update and the load below, since both read mProduct.
    loadBundleArguments(savedInstanceState);

    // Setup the shopping cart quantity
    mProduct.updateProductQuantityFromCart(mCartHelper);
    // Created before createMainDescVHF, which captures this listener for the main description
    // card.
    onOtherSellersClickListener = new OnOtherSellersClickListener() {
      @Override
      public void scrollToSameProductCarousel(Integer position) {

        AnalyticsUtils.getInstance(getContext())
                .sendAlternateMultisellerOptionClicked(position.toString(),"otherSeller"," - Click");

        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(getContext()) {
          @Override protected int getVerticalSnapPreference() {
            // Makes the smooth scroll align the target card's top with the top of the list.
            return SNAP_TO_START;
          }
        };

        // Targets the last submitted card, so with 9 items the scroll goes to position 8.
        int receiverPosition = mPagingPresenter.getItemCount() - 1;
        linearSmoothScroller.setTargetPosition(receiverPosition);
        layoutManager.startSmoothScroll(linearSmoothScroller);
      }

      @Override
      public void clickOnSoonerOrCheaperOption(String uri, String option) {
        //Build the product to be opened,using only uri.
        Product product = new Product();
        product.setUri(uri);
        // Opens the chosen alternative through a ProductSelectedEvent carrying a product that
        // holds only the uri, with a fresh analytics sender.
        AddToCartAnalyticsEventSender addToCartAnalyticsEventSender = new AddToCartAnalyticsEventSender();
        //Clicked due to click on soonerOrCheaper Option
        AnalyticsUtils.getInstance(getContext())
                .sendAlternateMultisellerOptionClicked(uri,
                        option," - Click");
        BusProvider.getInstance().post(new ProductSelectedEvent(product,product.getTitle(),
                null,addToCartAnalyticsEventSender));

      }
    };
    productImageVHF = ProductDetailViewHolderFactories.createProductImageViewHolderFactory();
    // Must follow the creation of mNotifyMeController and onOtherSellersClickListener, since both
    // are passed into the factory.
    createMainDescVHF();
    productExtraDescVHF = ProductDetailViewHolderFactories.createProductExtraDescViewHolderFactory();

    // Kept in a field because the other-sellers listener starts its smooth scroll on this layout
    // manager.
    layoutManager = new LinearLayoutManager(getActivity());
    mPagingPresenter.onCreateView(mProductDetailsView, mLoadingView, layoutManager);

    // Starts the load; it returns at once if the data source already holds the product.
    loadProductFromApi();
    sendProductViewAnalyticsEvent();

    return rootView;
  }

  private LinearLayoutManager layoutManager;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the current mProduct, which may be the loaded one, so getProductFromArgs prefers it
    // over the arguments after recreation.
    outState.putParcelable(ARG_PRODUCT, mProduct);
  }

  private void loadBundleArguments(Bundle savedInstanceState) {
    // When the data source already holds a loaded product, the bundles are not read and mProduct
    // keeps its current value.
    if (mDataSource.isProductLoaded()) {
      return;
    }
    getProductFromArgs(savedInstanceState);
  }

  private void createMainDescVHF() {
    // Requires arguments to be set, as newInstance does; a sender found there is tagged with the
    // PDP clickstream component before the factory captures it.
    AddToCartAnalyticsEventSender atcEventSender = getArguments().getParcelable(ARG_ATC_EVENT_SENDER);
    ClickstreamComponent pdpComponent = new ClickstreamComponent(ClickstreamComponent.ComponentType.PDP);
    if (atcEventSender != null) {
      atcEventSender.setCurrentTrackingComponent(pdpComponent);
    }
    productMainDescVHF =
        ProductDetailViewHolderFactories.createProductMainDescViewHolderFactory(atcEventSender,
            getChildFragmentManager(), mNotifyMeController,onOtherSellersClickListener);
  }

  private void getProductFromArgs(Bundle savedInstanceState) {
    // Saved state wins over arguments. A saved bundle without a product leaves mProduct unchanged,
    // while the arguments branch assigns whatever the bundle holds.
    if (savedInstanceState != null) {
      //Restore value of members from saved state
      if (savedInstanceState.getParcelable(ARG_PRODUCT) != null) {
        mProduct = savedInstanceState.getParcelable(ARG_PRODUCT);
      }
    } else {
      if (getArguments() != null) {
        mProduct = getArguments().getParcelable(ARG_PRODUCT);
      }
    }
  }

  @Override
  public void onUrlLinkClick(@NotNull String url, @NotNull String source) {
    // Forwards to the host resolved in onAttach; it is used by the key information and ATP slot
    // cards.
    urlLinkClickListener.onUrlLinkClick(url, source);
  }

  /**
   * Rethrows with a message naming the context so a missing interface on the host is reported
   * clearly.
   */
  private UrlLinkClickListener getUrlLinkClickListener() throws ClassCastException {
    try {
      return (UrlLinkClickListener) getContext();
    } catch (ClassCastException e) {
      throw new ClassCastException(getContext().toString() + " must implement UrlLinkClickListener");
    }
  }
}
