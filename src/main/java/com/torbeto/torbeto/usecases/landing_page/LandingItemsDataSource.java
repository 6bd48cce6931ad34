/*
 * Loads every section of the landing page from several backend calls and hands the assembled
 * sections to a LoadedCallback once. fetchLandingItems first requests the migration status, and
 * only after that answer starts the other fetches: last order, carousel, campaign banners with
 * zones, past purchases merged with stock-up reminders, top picks and categories. Each fetch
 * raises its own waiting flag, fills its own buffer and lowers the flag in both its success and
 * failure paths. Every callback then checks isFinishFetching, so onFinishFetchingAll runs once no
 * flag is raised and combines the buffers in a fixed order. onDestroy cancels pending Volley
 * requests and disposes the Rx subscriptions.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ab_testing.AbTool;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Lists;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Shelf;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.MigrationStatusResponse;
import com.torbeto.torbeto.network.model.ProductResponse;
import com.torbeto.torbeto.network.model.StockupResponse;
import com.torbeto.torbeto.network.model.ZonesResponse;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.usecases.browsing.golden_media.GoldenMediaZones;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneId;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoadedListener;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;
import com.torbeto.torbeto.usecases.fourninety.api.response.GetCampaignBannersResponse;
import com.torbeto.torbeto.usecases.landing_page.shelf.ExploreProductsShelf;
import com.torbeto.torbeto.usecases.landing_page.shelf.ShelfViewModel;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Implements the carousel factory's listener only to forward banner clicks to the Listener
 * supplied by the caller.
 */
class LandingItemsDataSource implements CarouselViewHolderFactory.Listener{
    /**
     * Used as the Volley request tag on every mTorbetoApi call, so onDestroy can cancel them all
     * with one cancelAll(TAG).
     */
    private static final String TAG = "LandingItemsDataSource";
    /**
     * Appended to each campaign's zone id to form the zone name that the zone loader resolves; for
     * example a campaign zone id "Home" is looked up as "HomeExplore".
     */
    private static final String GOLDEN_MEDIA_ZONE_POSTFIX = "Explore";
    /**
     * The stateless view holder factories are shared static instances; the carousel factory is
     * per-instance because it calls back into this object.
     */
    private static final CategoryViewHolderFactory CATEGORY_VIEW_HOLDER_FACTORY =
            new CategoryViewHolderFactory();
    private static final ZoneViewHolderFactory ZONE_VIEW_HOLDER_FACTORY =
            new ZoneViewHolderFactory();
    private static final QuickReorderViewHolderFactory QUICK_REORDER_VIEW_HOLDER_FACTORY =
            new QuickReorderViewHolderFactory();
    private static final MainZoneViewHolderFactory MAIN_ZONE_VIEW_HOLDER_FACTORY =
            new MainZoneViewHolderFactory();
    private static final TopPickShelfFactory TOP_PICK_SHELF_FACTORY =
            new TopPickShelfFactory();
    private static final PastPurchasesShelfFactory PAST_PURCHASES_SHELF_FACTORY =
            new PastPurchasesShelfFactory();
    private final CarouselViewHolderFactory carouselViewHolderFactory = new CarouselViewHolderFactory(this);
    private final MigrationZoneViewHolderFactory migrationZoneViewHolderFactory = new MigrationZoneViewHolderFactory();
    /**
     * The carousel is shown only when the zones response maps at least this many zones; with 2 of
     * the 6 requested zones returned, the carousel is dropped.
     */
    private static final int MIN_CAROUSEL_BANNER_COUNT = 3;

    private final Context mContext;
    private final TorbetoApi mTorbetoApi;
    private final TorbetoApi2 torbetoApi2;
    private final SessionManager mSessionManager;
    private final ZoneLoader mZoneLoader;
    private final AbTool mAbTool;
    private final AnalyticsUtils mAnalytics;
    private final LoadedCallback mCallback;
    private final Listener listener;

    /**
     * Per-section buffers that each fetch refills and onFinishFetchingAll reads; a null single
     * item or an empty list simply leaves that section out.
     */
    private ItemsWithViewHolderFactory quickOrderItem;
    private final List<ItemsWithViewHolderFactory> mZoneItemList = new ArrayList<>();
    private final List<ItemsWithViewHolderFactory> mCategoriesItemList = new ArrayList<>();
    private final List<ItemsWithViewHolderFactory> mPastPurchasesShelfItemList = new ArrayList<>();
    private final List<ItemsWithViewHolderFactory> mTopPickShelfItemList = new ArrayList<>();
    private final List<ItemsWithViewHolderFactory> mCustomerMigrationItemList = new ArrayList<>();
    private final List<ProductResponse> mStockupReminderItems = new ArrayList<>();
    private final List<Product> mPastPurchasesItems = new ArrayList<>();
    private ItemsWithViewHolderFactory carouselItem;
    /**
     * Last successful migration status; it drives the migration banners built when zones load and
     * is posted on the event bus after each final assembly.
     */
    private MigrationStatusResponse mMigrationStatusResponse;

    /**
     * A flag is raised when its fetch starts and lowered in each of that fetch's outcomes; all
     * must be false before the page is assembled.
     */
    private boolean mIsWaitingZone = false;
    private boolean mIsWaitingCategories = false;
    private boolean mIsWaitingPastPurchases = false;
    private boolean mIsWaitingStockupReminder = false;
    private boolean mIsWaitingTopPickShelf = false;
    private boolean mIsWaitingLastOrder = false;
    private boolean isWaitingCarousel = false;

    /**
     * Holds every Rx subscription so onDestroy can dispose those still running.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    LandingItemsDataSource(@NonNull Context context, @NonNull TorbetoApi torbetoApi, TorbetoApi2 torbetoApi2,
                           @NonNull SessionManager sessionManager, @NonNull ZoneLoader zoneLoader,
                           @NonNull AbTool abTool, @NonNull LoadedCallback callback, @NonNull AnalyticsUtils analytics,@NonNull Listener listener) {
        mContext = context;
        mTorbetoApi = torbetoApi;
        this.torbetoApi2 = torbetoApi2;
        mCallback = callback;
        mZoneLoader = zoneLoader;
        mSessionManager = sessionManager;
        mAbTool = abTool;
        mAnalytics = analytics;
        this.listener = listener;
    }

    /**
     * Cancels the tagged Volley requests and clears the composite, which disposes the
     * subscriptions it holds and keeps it usable for later adds.
     */
    public void onDestroy() {
        mTorbetoApi.cancelAll(TAG);
        compositeDisposable.clear();
    }

    /**
     * True only when no fetch is pending. A fetch that was never started, such as the carousel for
     * a logged-out user, keeps its flag at the initial false and does not block assembly.
     */
    private boolean isFinishFetching() {
        return !mIsWaitingZone && !mIsWaitingCategories && !mIsWaitingPastPurchases
                && !mIsWaitingStockupReminder && !mIsWaitingTopPickShelf && !mIsWaitingLastOrder && !isWaitingCarousel;
    }

    /**
     * Builds the final list in the order carousel, quick reorder, zones, past purchases shelf, top
     * picks shelf, categories, with the migration entries moved in front of all of them.
     */
    private void onFinishFetchingAll() {
        List<ItemsWithViewHolderFactory> itemList = new ArrayList<>();
        if(carouselItem != null) {
            itemList.add(carouselItem);
        }
        if (quickOrderItem != null) {
            itemList.add(quickOrderItem);
        }
        itemList.addAll(mZoneItemList);
        itemList.addAll(mPastPurchasesShelfItemList);
        itemList.addAll(mTopPickShelfItemList);
        itemList.addAll(mCategoriesItemList);

        // Inserting at index 0 puts migration entries before the carousel; with one migration
        // entry and a carousel present, the list begins migration, carousel, quick reorder.
        if (mCustomerMigrationItemList.size() > 0) {
            itemList.addAll(0, mCustomerMigrationItemList);
        }

        // The count adds up the getItems() size of every entry, so a zone entry holding three
        // zones counts as three, not one.
        int totalItemCount = 0;
        for (ItemsWithViewHolderFactory item : itemList) {
            totalItemCount += item.getItems().size();
        }

        // Only an entirely empty section list is an error; an entry whose item list is empty still
        // counts as a loaded page.
        if (itemList.size() == 0) {
            mCallback.onLoadError(new Exception("No item"));
        } else {
            mCallback.onLoaded(itemList, totalItemCount);
        }

        //post migration data for display
        if (mMigrationStatusResponse != null)
            BusProvider.getInstance().post(mMigrationStatusResponse);

    }

    /**
     * Runs for both success and failure of the campaign request; on failure it gets null and loads
     * zones without campaign zone ids.
     */
    private void onFinishFetchCampaign(@Nullable GetCampaignBannersResponse response) {
        if (response != null) {
            for (Campaign campaign : response.getCampaigns()) {
                // Registers each campaign's derived zone name before loading, so loadZones can
                // include those zones and getCampaignZoneIdList can replay them in the same order
                // below.
                mZoneLoader.addCampaignZoneId(campaign.getZoneId() + GOLDEN_MEDIA_ZONE_POSTFIX);
            }
        }

        mZoneLoader.loadZones(new ZoneLoadedListener() {
            @Override
            public void onZonesLoaded(GoldenMediaZones goldenMediaZones) {
                mIsWaitingZone = false;
                List<Zone> derivedZones;

                // The zone list is emptied again here, so a repeated load never stacks entries on
                // top of the previous result.
                mZoneItemList.clear();

                if (goldenMediaZones != null) {
                    Zone mainZone = null;
                    // The landscape main zone is used only in landscape and only when present;
                    // otherwise the regular main zone is used, and if both are absent there is no
                    // main zone entry.
                    boolean isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

                    if (isLandscape && goldenMediaZones.getMainZoneForLandscape() != null) {
                        mainZone = goldenMediaZones.getMainZoneForLandscape();
                    } else if (goldenMediaZones.getMainZone() != null) {
                        mainZone = goldenMediaZones.getMainZone();
                    }

                    Zone customerMigrationZone = goldenMediaZones.getCustomerMigrationZone();

                    //update for customer migration
                    mCustomerMigrationItemList.clear();

                    if (mMigrationStatusResponse != null){

                        String migrationPhase = mMigrationStatusResponse.getMigrationPhase();
                        String status = mMigrationStatusResponse.getStatus();
                        switch (migrationPhase){

                            // Before migration, a logged-in user who has opted in or out gets the
                            // migration status card, while a NO_RESPONSE status gets the customer
                            // migration zone banner when that zone exists, with no login check.
                            case "BEFORE":
                                if(TorbetoApp.get().isUserLoggedIn() && (status.equalsIgnoreCase("OPTED_IN")
                                       || status.equalsIgnoreCase("OPTED_OUT"))) {
                                    mCustomerMigrationItemList
                                            .add( new ItemsWithViewHolderFactory(mMigrationStatusResponse, migrationZoneViewHolderFactory));
                                }

                                if(mMigrationStatusResponse.getStatus().equalsIgnoreCase("NO_RESPONSE")){
                                    if ( customerMigrationZone != null)
                                        mCustomerMigrationItemList.add(new ItemsWithViewHolderFactory(customerMigrationZone, ZONE_VIEW_HOLDER_FACTORY));}
                                break;
                            // During and after migration, logged-in users get the status card
                            // regardless of opt-in status; any other phase adds nothing.
                            case "AFTER":
                            case "DURING":
                                if( TorbetoApp.get().isUserLoggedIn()) {
                                    mCustomerMigrationItemList
                                            .add(new ItemsWithViewHolderFactory(mMigrationStatusResponse, migrationZoneViewHolderFactory));
                                }
                                break;
                            default:
                                break;
                        }

                    }

                    if (mainZone != null) {
                        mZoneItemList.add(new ItemsWithViewHolderFactory(mainZone, MAIN_ZONE_VIEW_HOLDER_FACTORY));
                    }

                    // Campaign zones come first, in registration order, followed by zone1 and
                    // zone2; names the loaded zones cannot resolve are skipped.
                    derivedZones = new ArrayList<>();

                    for (String campaignZoneId : mZoneLoader.getCampaignZoneIdList()) {
                        Zone zone = goldenMediaZones.getZoneByName(campaignZoneId);
                        if (zone != null) {
                            derivedZones.add(zone);
                        }
                    }

                    // Track only zone1 and zone2 for impression event
                    if (goldenMediaZones.getZone1() != null) {
                        mAnalytics.sendGoldenMediaEvent(goldenMediaZones.getZone1().getEvents().getImpressionEvent());
                        derivedZones.add(goldenMediaZones.getZone1());
                    }

                    if (goldenMediaZones.getZone2() != null) {
                        mAnalytics.sendGoldenMediaEvent(goldenMediaZones.getZone2().getEvents().getImpressionEvent());
                        derivedZones.add(goldenMediaZones.getZone2());
                    }
                    // Always adds one zone entry once zones load, even if derivedZones is empty,
                    // so the zone section is present as an entry with no items.
                    mZoneItemList.add(new ItemsWithViewHolderFactory(derivedZones, ZONE_VIEW_HOLDER_FACTORY));
                }

                // Each completion path ends with this check, so whichever fetch finishes last
                // triggers the single assembly.
                if (isFinishFetching()) {
                    onFinishFetchingAll();
                }
            }

            @Override
            public void onZoneLoadError() {
                // A zone load failure just lowers the flag; the page still assembles from the
                // other sections, with no zone entries.
                mIsWaitingZone = false;
                Timber.e("onZoneLoadError");

                if (isFinishFetching()) {
                    onFinishFetchingAll();
                }
            }
        });
    }

    /**
     * The login state is read once here from the session manager and captured by the listener, so
     * the later fetches use it rather than rereading it.
     */
    void fetchLandingItems() {
        boolean isLoggedIn = mSessionManager.readUser()!=null;

        //fetch migration status response , then accordingly call other api's if needed
        fetchMigrationStatus(new MigrationStatusListener() {
            @Override
            public void onMigrationResponse() {
                // The quick reorder card needs both a logged-in user and the A/B flag; the
                // carousel needs only login.
                if (isLoggedIn && mAbTool.showQuickReorder()) {
                    fetchLastOrder();
                }
                if (isLoggedIn) {
                    fetchCarousel();
                }
                fetchBanners();
                fetchPastPurchasesShelf();
                fetchTopPickShelf();
                fetchLandingCategories();
            }
        });
    }

    /**
     * Both buffers are reset before the request so zone names from a previous load cannot leak
     * into this one.
     */
    private void fetchBanners() {
        mIsWaitingZone = true;
        mZoneItemList.clear();
        mZoneLoader.clearCampaignZoneIdList();

        // Failure is logged and then treated like an empty campaign response, so zones are still
        // loaded without campaign zone ids.
        mTorbetoApi.getCampaignBanners(TAG, new Response.Listener<GetCampaignBannersResponse>() {
            @Override
            public void onResponse(GetCampaignBannersResponse response) {
                onFinishFetchCampaign(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logError("onFetchCampaignBanners", error);
                onFinishFetchCampaign(null);
            }
        });
    }

    /**
     * Requests the six carousel zones in one Rx call; the result is delivered on the main thread,
     * where the shared buffers and flags are updated.
     */
    private void fetchCarousel() {

        isWaitingCarousel = true;
        String[] zoneIds = {ZoneId.LiHpCarousel1.getZoneIdAsString(),
                            ZoneId.LiHpCarousel2.getZoneIdAsString(),
                            ZoneId.LiHpCarousel3.getZoneIdAsString(),
                            ZoneId.LiHpCarousel4.getZoneIdAsString(),
                            ZoneId.LiHpCarousel5.getZoneIdAsString(),
                            ZoneId.LiHpCarousel6.getZoneIdAsString()
        };

        Disposable carouselDisposable = torbetoApi2.getZones(Arrays.asList(zoneIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<ZonesResponse>>() {
                    @Override
                    public void accept(final Result<ZonesResponse> zonesResponseResult) throws Exception {

                        // A Success with fewer than MIN_CAROUSEL_BANNER_COUNT zones, a non-Success
                        // result and a thrown error all take the same failure path, which drops
                        // the carousel.
                        if(zonesResponseResult instanceof Result.Success) {
                            ZonesResponse response = ((Result.Success<ZonesResponse>) zonesResponseResult).getData();
                            if (response.getZoneMap().size() >= MIN_CAROUSEL_BANNER_COUNT) {
                                onFetchCarouselSuccess(response);
                            }else {
                                onFetchCarouselFail();
                            }
                        }else {
                            onFetchCarouselFail();
                        }

                    }
                },  new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable e) throws Exception {
                        onFetchCarouselFail();

                    }
                });

        // Added to the composite so onDestroy can dispose the request if it is still running.
        compositeDisposable.add(carouselDisposable);

    }

    /**
     * Wraps the whole zones response in one model, so the carousel is a single list entry rather
     * than one entry per zone.
     */
    private void onFetchCarouselSuccess(ZonesResponse response) {
        isWaitingCarousel = false;
        CarouselUniqueModelWrapper carouselModel = new CarouselUniqueModelWrapper(response);
        carouselItem = new ItemsWithViewHolderFactory<>(carouselModel, carouselViewHolderFactory);
        if(isFinishFetching()){
            onFinishFetchingAll();
        }
    }

    /**
     * Clears any carousel left from an earlier load before the completion check.
     */
    private void onFetchCarouselFail() {
        isWaitingCarousel = false;
        carouselItem = null;
        if(isFinishFetching()){
            onFinishFetchingAll();
        }
    }

    /**
     * The previous quick reorder card is removed up front, so it appears only if this response
     * qualifies.
     */
    private void fetchLastOrder() {
        mIsWaitingLastOrder = true;
        quickOrderItem = null;

        mTorbetoApi.getLastOrder(TAG,
            new Response.Listener<OrderItem>() {
                @Override
                public void onResponse(OrderItem order) {
                    // An order needs both a non-empty creation date and a total; otherwise the
                    // response is accepted but no quick reorder card is built.
                    if (!StringUtils.isEmptyString(order.getCreatedAt()) && order.getTotal() != null) {
                        QuickReorder quickReorder = new QuickReorder(order.getPublicId(),
                                    order.getCreatedAt(),
                                    order.getTotal(),
                                    order.getDelivery(),
                                    order.getTimelineStatus(),
                                    order.isOrderAmendable());
                        quickOrderItem = new ItemsWithViewHolderFactory<>(quickReorder, QUICK_REORDER_VIEW_HOLDER_FACTORY);
                    }
                    // The flag is lowered after the card is set, so assembly triggered by this
                    // check already sees it.
                    mIsWaitingLastOrder = false;
                    if (isFinishFetching()) {
                        onFinishFetchingAll();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the card stays absent and the page assembles without it.
                    quickOrderItem = null;

                    mIsWaitingLastOrder = false;
                    if (isFinishFetching()) {
                        onFinishFetchingAll();
                    }
                }
            });

    }

    @Override
    public void onCarouselBannerClick(final String bannerUrl) {
      listener.onCarouselBannerClick(bannerUrl);
    }

    /**
     * Each factory inflates its own layout without attaching it to the parent, since the
     * recycler's adapter attaches the returned holder's view.
     */
    private static class QuickReorderViewHolderFactory implements AnyItemViewHolderFactory<QuickReorder> {
        @Override
        public AnyItemViewHolder<QuickReorder> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_quick_reorder, parent, false);
            return new QuickReorderViewHolder(view);
        }
    }

    /**
     * Renders the MigrationStatusResponse itself as the banner, for the BEFORE, DURING and AFTER
     * cases built in onFinishFetchCampaign.
     */
    private static class MigrationZoneViewHolderFactory implements AnyItemViewHolderFactory<MigrationStatusResponse> {
        @Override
        public AnyItemViewHolder<MigrationStatusResponse> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.layout_pre_migration_banner, parent, false);
            return new MigrationViewHolder(view);
        }
    }

    /**
     * Used both for the list of campaign and numbered zones and for the customer migration zone
     * banner.
     */
    private static class ZoneViewHolderFactory implements AnyItemViewHolderFactory<Zone> {
        @Override
        public AnyItemViewHolder<Zone> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_layout_banner, parent, false);
            return new BannerViewHolder(view);
        }
    }

    private static class MainZoneViewHolderFactory implements AnyItemViewHolderFactory<Zone> {
        @Override
        public AnyItemViewHolder<Zone> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_main_zone, parent, false);
            return new MainZoneViewHolder(view);
        }
    }

    private static class CategoryViewHolderFactory implements AnyItemViewHolderFactory<Category> {
        @Override
        public AnyItemViewHolder<Category> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_layout_category, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    /**
     * Builds the same shelf holder as TopPickShelfFactory, with the same layout and screen URI
     * "/", and creates a new analytics sender for each holder.
     */
    private static class PastPurchasesShelfFactory implements AnyItemViewHolderFactory<ShelfViewModel> {

        private final String screenUri;

        private PastPurchasesShelfFactory() {
            screenUri = "/";
        }

        @Override
        public AnyItemViewHolder<ShelfViewModel> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_top_pick_shelf, parent, false);
            return new ExploreProductsShelf(view, new AddToCartAnalyticsEventSender(), screenUri);
        }
    }

    private static class TopPickShelfFactory implements AnyItemViewHolderFactory<ShelfViewModel> {

        private final String screenUri;

        private TopPickShelfFactory() {
            screenUri = "/";
        }

        @Override
        public AnyItemViewHolder<ShelfViewModel> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_top_pick_shelf, parent, false);
            return new ExploreProductsShelf(view, new AddToCartAnalyticsEventSender(), screenUri);
        }
    }

    /**
     * onLoaded receives the ordered sections and the summed item count; onLoadError is called only
     * when no section was produced.
     */
    interface LoadedCallback {
        void onLoaded(List<ItemsWithViewHolderFactory> landingFragItems, int itemCount);

        void onLoadError(Throwable err);
    }

    /**
     * Called once the migration status request settles, so the landing fetches can start after the
     * status is known.
     */
    interface MigrationStatusListener{
        void onMigrationResponse();
    }

    interface Listener {

        public void onCarouselBannerClick(final String bannerActionUrl);
    }

    /**
     * Runs two parallel requests, stock-up reminders over Rx and the user's lists over Volley,
     * each with its own flag. Both callbacks call mergeStockupAndPastPurchases, which builds the
     * shelf only after both flags are down.
     */
    private void fetchPastPurchasesShelf() {
        mIsWaitingPastPurchases = true;
        mIsWaitingStockupReminder = true;

        Disposable stockupReminderDisposable = torbetoApi2.getStockupReminder()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<StockupResponse>>() {
                    @Override
                    public void accept(Result<StockupResponse> stockupResponseResult) {
                        // The reminder buffer is cleared before refilling; a non-Success result
                        // leaves it empty, so the shelf is still built, just with no item treated
                        // as a stock-up item.
                        mStockupReminderItems.clear();
                        mIsWaitingStockupReminder = false;
                        if (stockupResponseResult instanceof Result.Success) {
                            StockupResponse stockupResponse =
                                    ((Result.Success<StockupResponse>) stockupResponseResult).getData();
                            List<ProductResponse> products = stockupResponse.getProducts();
                            mStockupReminderItems.addAll(products);
                        }
                        mergeStockupAndPastPurchases();

                        if (isFinishFetching()) {
                            onFinishFetchingAll();
                        }
                    }
                });

        compositeDisposable.add(stockupReminderDisposable);

        mTorbetoApi.getMyLists(TAG, new Response.Listener<Lists>() {
            @Override
            public void onResponse(Lists lists) {
                ListCollectionItems listMyLists = null;
                // The loop does not stop at the first match, so if several lists are flagged
                // default, the last one supplies the past purchases.
                for (ListCollectionItems listCollectionItems : lists.getLists()) {
                    if (listCollectionItems.isDefault()) {
                        listMyLists = listCollectionItems;
                    }
                }

                mIsWaitingPastPurchases = false;
                mPastPurchasesItems.clear();
                if (listMyLists != null) {
                    mPastPurchasesItems.addAll(listMyLists.getItems());
                }
                mergeStockupAndPastPurchases();
                if (isFinishFetching()) {
                    onFinishFetchingAll();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This path does not merge; if the stock-up result arrives later, its merge uses
                // whatever mPastPurchasesItems still holds.
                mIsWaitingPastPurchases = false;
                logError("onPastPurchasesLoadError", error);
                if (isFinishFetching()) {
                    onFinishFetchingAll();
                }
            }
        });

    }

    /**
     * Produces at most one shelf entry, built from the response's name and products.
     */
    private void fetchTopPickShelf() {
        mIsWaitingTopPickShelf = true;
        // Cleared up front so a failed request leaves no stale shelf from an earlier load.
        mTopPickShelfItemList.clear();

        FilterSelection filterSelection = new FilterSelection();
        filterSelection.setDefaultSort();

        mTorbetoApi.getTopPickShelf(TAG, new Response.Listener<Shelf>() {
            @Override
            public void onResponse(Shelf shelf) {
                mIsWaitingTopPickShelf = false;
                mTopPickShelfItemList.clear();
                ShelfViewModel shelfViewModel = new ShelfViewModel(shelf.getName(), shelf.getProducts());
                ItemsWithViewHolderFactory item = new ItemsWithViewHolderFactory<>(shelfViewModel, TOP_PICK_SHELF_FACTORY);
                mTopPickShelfItemList.add(item);

                if (isFinishFetching()) {
                    onFinishFetchingAll();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIsWaitingTopPickShelf = false;
                logError("onTopPickShelfLoadError", error);
                if (isFinishFetching()) {
                    onFinishFetchingAll();
                }
            }
        });
    }

    /**
     * Produces one entry with all categories that have a cover banner, or none if the request
     * fails.
     */
    private void fetchLandingCategories() {
        mIsWaitingCategories = true;
        mCategoriesItemList.clear();

        mTorbetoApi.getLandingPageCategories(TAG, new Response.Listener<CollectionItems>() {
            @Override
            public void onResponse(CollectionItems collectionItems) {
                mCategoriesItemList.clear();
                mIsWaitingCategories = false;

                // Must run before getTotalItems below so that categories without a cover image are
                // not rendered.
                removeEmptyCategories(collectionItems);

                //noinspection unchecked
                ArrayList<Category> categories = collectionItems.getTotalItems();

                ItemsWithViewHolderFactory item = new ItemsWithViewHolderFactory<>(categories, CATEGORY_VIEW_HOLDER_FACTORY);
                mCategoriesItemList.add(item);


                if (isFinishFetching()) {
                    onFinishFetchingAll();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIsWaitingCategories = false;
                logError("onFetchLandingCategories", error);
                if (isFinishFetching()) {
                    onFinishFetchingAll();
                }
            }
        });

    }

    /**
     * Drops every category whose cover banner is missing or has an empty path. Removing through
     * the iterator avoids the ConcurrentModificationException that removing inside a for-each loop
     * would throw.
     */
    private void removeEmptyCategories(CollectionItems collectionItems) {
        Iterator<? extends BaseModel> iterator = collectionItems.getTotalItems().iterator();

        while (iterator.hasNext()) {
            Category category = (Category) iterator.next();

            if (category.getCoverBanner() == null || StringUtils.isEmptyString(category.getCoverBanner().getPath())) {
                iterator.remove();
            }
        }
    }

    /**
     * Logs the server's status message when the error body parses into a model, otherwise just the
     * tag.
     */
    private void logError(String tag, @NonNull VolleyError error) {
        BaseModel responseModel = NetworkUtils.getParsedResponse(error);
        if (responseModel != null) {
            Timber.e("%s: %s", tag, responseModel.getStatus().getMessage());
        } else {
            Timber.e(tag);
        }
    }

    /**
     * Returns early until both the reminders and the default list have arrived, so the shelf is
     * built from complete data exactly when the second of the two lands.
     */
    private void mergeStockupAndPastPurchases() {
        if (mIsWaitingPastPurchases || mIsWaitingStockupReminder) {
            return;
        }

        mPastPurchasesShelfItemList.clear();

        List<Product> shelfItems = new ArrayList<>();

        for (Product product : mPastPurchasesItems) {
            // Only in-stock products bought at least once are eligible. Stock-up matches are
            // inserted at index 0, so they end up in reverse order: with eligible A, B, C where B
            // and C are stock-ups, the result is C, B, A.
            if (product.isStockStatus() && product.getPurchaseFrequency() > 0) {
                Product stockupItem = getAsStockupProduct(product);

                // StockUp products go to the front of the shelf
                if (stockupItem != null) {
                    shelfItems.add(0, product);
                } else {
                    shelfItems.add(product);
                }
            }
        }

        // Fewer than six eligible products means no shelf at all; with nine, only the first six
        // are shown, which puts stock-up matches first.
        if (shelfItems.size() >= 6) {
            List<Product> list = shelfItems.subList(0, 6);
            ShelfViewModel shelfViewModel = new ShelfViewModel("Past Purchases", list);
            ItemsWithViewHolderFactory item = new ItemsWithViewHolderFactory<>(shelfViewModel, PAST_PURCHASES_SHELF_FACTORY);
            mPastPurchasesShelfItemList.add(item);
        }

    }

    /**
     * Matches ids with == against the reminder list. On a match it copies the reminder's last
     * purchase onto the passed product itself and returns that same object; otherwise it returns
     * null.
     */
    private Product getAsStockupProduct(Product product) {
        //Change the lastPurchase for each of the StockUp product and return
        for (ProductResponse stockupItem : mStockupReminderItems) {
            if (product.getId() == stockupItem.getId()) {
                product.setLastPurchase(stockupItem.getLastPurchase());
                return product;
            }
        }

        return null;
    }


    /**
     * Sends the user id when the app reports a logged-in user and null otherwise, then continues
     * on the main thread.
     */
    private void fetchMigrationStatus(MigrationStatusListener listener) {

        Long userId = TorbetoApp.get().isUserLoggedIn() ? TorbetoApp.get().getSessionManager().readUser().getId() : null;
        Disposable migrationDisposable = torbetoApi2.getMigrationStatus(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<MigrationStatusResponse>>() {
                    @Override
                    public void accept(final Result<MigrationStatusResponse> migrationStatusResponseResult) {

                        // Success stores the new status before continuing. Error continues without
                        // touching it, so a status from an earlier load is kept and still drives
                        // the migration banners.
                        if (migrationStatusResponseResult instanceof Result.Success) {
                            mMigrationStatusResponse = ((Result.Success<MigrationStatusResponse>) migrationStatusResponseResult).getData();
                            listener.onMigrationResponse();
                        } else if (migrationStatusResponseResult instanceof Result.Error) {
                            listener.onMigrationResponse();
                        }
                    }
                });

        compositeDisposable.add(migrationDisposable);
    }
}
