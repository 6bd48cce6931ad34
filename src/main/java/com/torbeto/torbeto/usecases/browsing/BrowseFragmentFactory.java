/*
 * Builds configured BrowseFragment instances for each browsing entry point: multi-buy, themes,
 * deals, new products, marketplace stores, store products and categories. Each public static
 * method creates a fresh fragment, fills a Bundle with string-keyed arguments, and attaches the
 * bundle with setArguments. The arguments are the breadcrumb, banner factory, data source list,
 * browse configuration and add-to-cart sender, plus in some cases a title, screenUri and
 * group/child longs. Most data source lists pass through getListWithPromoLabelDataSource, so a
 * promo label source follows the primary one; only the marketplace stores screen builds a
 * one-element list. Screens whose caller does not supply an add-to-cart sender get one from
 * buildATCAnalyticSender.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsScreenName;
import com.torbeto.torbeto.analytics.clickstream.ClickstreamComponent;
import com.torbeto.torbeto.events.DealFacetSelectedEvent;
import com.torbeto.torbeto.events.FacetSelectedEvent;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.usecases.browsing.banner.BannerDataFactoryFactory;
import com.torbeto.torbeto.usecases.browsing.configuration.BrowseConfigurationFactory;
import com.torbeto.torbeto.usecases.browsing.data_source.BrowseDataSource;
import com.torbeto.torbeto.usecases.browsing.data_source.BrowseDataSourceFactory;

import java.util.ArrayList;

/**
 * The argument keys are plain string literals repeated in every method, so a key renamed in one
 * place must be renamed in all of them.
 */
public final class BrowseFragmentFactory {

    /**
     * Private so the class cannot be instantiated; everything goes through the static factory
     * methods.
     */
    private BrowseFragmentFactory(){
        // hide constructor
    }

    /**
     * Multi-buy screen: the caller's name becomes the breadcrumb and, together with the facet,
     * builds the data source, while the facet also becomes screenUri. It uses an empty banner
     * factory and the caller's own add-to-cart sender, and it returns the plain Fragment type,
     * unlike the other factories.
     */
    public static Fragment createMultiBuyFragment(@NonNull String name, @NonNull String facet, @NonNull AddToCartAnalyticsEventSender sender){
        Fragment browseFragment = new BrowseFragment();
        Bundle arguments = new Bundle();

        arguments.putString("breadcrumb", name);
        arguments.putString("screenUri", facet);
        arguments.putParcelable("atcEventSender", sender);
        arguments.putParcelable("banner_component", BannerDataFactoryFactory.createEmptyBannerFactory());
        arguments.putParcelableArrayList("arg_data_source", getListWithPromoLabelDataSource(BrowseDataSourceFactory.createMultiBuyInstance(name, facet)));
        arguments.putParcelable("configuration", BrowseConfigurationFactory.createMultiBuyBrowseConfiguration());

        browseFragment.setArguments(arguments);

        return browseFragment;
    }

    /**
     * Puts the given primary source in a new list and appends a promo label source after it, so
     * the result always holds exactly two entries, with the primary at index 0 and the promo label
     * at index 1.
     */
    private static ArrayList<BrowseDataSource> getListWithPromoLabelDataSource(BrowseDataSource dataSource) {
        ArrayList<BrowseDataSource> list = new ArrayList<>();
        list.add(dataSource);
        // add promo label data source
        list.add(BrowseDataSourceFactory.createPromoLabelInstance());
        return list;
    }

    /**
     * Theme screen: the theme ID feeds both the analytics breadcrumb and the themes data source,
     * which gets null as its second argument, whereas the facet variant below passes a facet URI
     * there. The group and child values are stored as given, and the add-to-cart sender is built
     * locally.
     */
    public static BrowseFragment createBrowseThemeFragment(String themeId, long group, long child) {
        BrowseFragment browseFragment = new BrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("group", group);
        bundle.putLong("child", child);
        bundle.putParcelable("banner_component", BannerDataFactoryFactory.createProductBannerFactory());
        bundle.putParcelable("configuration", BrowseConfigurationFactory.createThemeBrowseConfiguration());
        bundle.putString("breadcrumb", AnalyticsScreenName.getBrowseThemeScreenName(themeId));
        bundle.putParcelableArrayList("arg_data_source", getListWithPromoLabelDataSource(BrowseDataSourceFactory.newThemesInstance(themeId, null)));
        bundle.putParcelable("atcEventSender", buildATCAnalyticSender("Theme"));
        browseFragment.setArguments(bundle);
        return browseFragment;
    }

    /**
     * Deals reached from a sales screen: dealUri selects the themes data source, while name and
     * facet supply breadcrumb and screenUri as in createMultiBuyFragment. It reuses the theme
     * configuration and the product banner factory, and takes its sender from the caller.
     */
    public static BrowseFragment createBrowseDealsFromSalesFragment(String dealUri, long group, long child,
                                                                    @NonNull String name, @NonNull String facet, @NonNull AddToCartAnalyticsEventSender sender) {
        BrowseFragment browseFragment = new BrowseFragment();
        Bundle bundle = new Bundle();

        bundle.putString("breadcrumb", name);
        bundle.putString("screenUri", facet);
        bundle.putParcelable("atcEventSender", sender);
        bundle.putLong("group", group);
        bundle.putLong("child", child);
        bundle.putParcelable("banner_component", BannerDataFactoryFactory.createProductBannerFactory());
        bundle.putParcelable("configuration", BrowseConfigurationFactory.createThemeBrowseConfiguration());
        bundle.putParcelableArrayList("arg_data_source", getListWithPromoLabelDataSource(BrowseDataSourceFactory.newThemesInstance(dealUri, null)));

        browseFragment.setArguments(bundle);
        return browseFragment;
    }

    /**
     * Theme screen narrowed to one facet of a deal: the data source gets both the event's deal URI
     * and the facet's URI, and the title is the facet name. The breadcrumb is built from the facet
     * URI through the category screen-name helper, and the add-to-cart sender is the event's
     * listener. The facet URI is also handed to the fragment through setAutoSuggestCat rather than
     * the bundle.
     */
    public static BrowseFragment createBrowseThemeFromFacetFragment(DealFacetSelectedEvent event) {
        BrowseFragment browseFragment = new BrowseFragment();
        Bundle bundle = new Bundle();
        Facet facet = event.getFacet();

        bundle.putParcelable("banner_component", BannerDataFactoryFactory.createProductBannerFactory());
        bundle.putString("breadcrumb", AnalyticsScreenName.getBrowseCategoryScreenName(facet.getUri()));
        bundle.putParcelableArrayList("arg_data_source", getListWithPromoLabelDataSource(BrowseDataSourceFactory.newThemesInstance(event.getDealUri(), event.getFacet().getUri())));
        bundle.putParcelable("configuration", BrowseConfigurationFactory.createThemeBrowseConfiguration());
        bundle.putString("title", facet.getName());
        bundle.putParcelable("atcEventSender", event.getListener());
        browseFragment.setArguments(bundle);
        browseFragment.setAutoSuggestCat(facet.getUri());

        return browseFragment;
    }

    /**
     * New-products screen: the breadcrumb is the fixed string "new", with an empty banner factory
     * and the products configuration.
     */
    public static BrowseFragment createBrowseNewFragment(@NonNull String title, long group, long child) {
        BrowseFragment browseFragment = new BrowseFragment();
        Bundle bundle = new Bundle();

        bundle.putLong("group", group);
        bundle.putLong("child", child);
        bundle.putString("title", title);

        bundle.putParcelable("banner_component", BannerDataFactoryFactory.createEmptyBannerFactory());
        bundle.putString("breadcrumb", "new");
        bundle.putParcelableArrayList("arg_data_source", getListWithPromoLabelDataSource(BrowseDataSourceFactory.createNewProductsInstance()));
        bundle.putParcelable("configuration", BrowseConfigurationFactory.createProductsBrowseConfiguration());
        bundle.putParcelable("atcEventSender", buildATCAnalyticSender("New"));
        browseFragment.setArguments(bundle);
        return browseFragment;
    }

    /**
     * Marketplace stores list: the only factory here that skips the promo label, so its data
     * source list holds a single marketplace entry.
     */
    public static BrowseFragment createBrowseMarketPlaceStoresFragment(@NonNull String title, long group, long child) {
        BrowseFragment browseFragment = new BrowseFragment();
        Bundle bundle = new Bundle();

        bundle.putLong("group", group);
        bundle.putLong("child", child);
        bundle.putString("title", title);
        ArrayList<BrowseDataSource> arrayList = new ArrayList<>();
        arrayList.add(BrowseDataSourceFactory.createMarketplaceInstance());
        bundle.putParcelableArrayList("arg_data_source", arrayList);
        bundle.putParcelable("banner_component", BannerDataFactoryFactory.createEmptyBannerFactory());
        bundle.putParcelable("configuration", BrowseConfigurationFactory.createMarketplaceBrowseConfiguration());
        bundle.putString("breadcrumb", "marketplace");
        bundle.putParcelable("atcEventSender", buildATCAnalyticSender("Marketplace"));
        browseFragment.setArguments(bundle);
        return browseFragment;
    }

    /**
     * Category chosen through a facet event: the event's query is passed to the products data
     * source along with the category. Unlike the overload below, it stores no group or child
     * values. The category URI drives both the breadcrumb and setAutoSuggestCat.
     */
    public static BrowseFragment createBrowseFragmentForCategory(FacetSelectedEvent event) {
        final Category category = event.getCategory();
        final String apiUri = event.getQuery();

        BrowseFragment browseFragment = new BrowseFragment();
        Bundle bundle = new Bundle();

        bundle.putString("title", category.getTitle());
        ArrayList<BrowseDataSource> dataSources = getListWithPromoLabelDataSource(BrowseDataSourceFactory.createProductsInstance(category, apiUri));
        bundle.putParcelableArrayList("arg_data_source", dataSources);
        bundle.putParcelable("configuration", BrowseConfigurationFactory.createCategoryBrowseConfiguration(category));
        bundle.putParcelable("banner_component", BannerDataFactoryFactory.createEmptyBannerFactory());
        bundle.putString("breadcrumb", AnalyticsScreenName.getBrowseCategoryScreenName(category.getUri()));
        bundle.putParcelable("atcEventSender", buildATCAnalyticSender("Subcategory"));

        browseFragment.setAutoSuggestCat(category.getUri());
        browseFragment.setArguments(bundle);

        return browseFragment;
    }

    /**
     * Category opened with explicit group and child values; here the products data source is built
     * from the category alone, without a query.
     */
    public static BrowseFragment createBrowseFragmentForCategory(Category category, long group, long child) {
        BrowseFragment browseFragment = new BrowseFragment();
        Bundle bundle = new Bundle();

        bundle.putLong("group", group);
        bundle.putLong("child", child);
        bundle.putString("title", category.getTitle());
        ArrayList<BrowseDataSource> dataSources = getListWithPromoLabelDataSource(BrowseDataSourceFactory.createProductsInstance(category));
        bundle.putParcelableArrayList("arg_data_source", dataSources);
        bundle.putParcelable("banner_component", BannerDataFactoryFactory.createEmptyBannerFactory());
        bundle.putParcelable("configuration", BrowseConfigurationFactory.createCategoryBrowseConfiguration(category));
        bundle.putString("breadcrumb", AnalyticsScreenName.getBrowseCategoryScreenName(category.getUri()));
        bundle.putParcelable("atcEventSender", buildATCAnalyticSender("Category"));

        browseFragment.setAutoSuggestCat(category.getUri());
        browseFragment.setArguments(bundle);
        return browseFragment;
    }

    /**
     * Products of one marketplace store: the store supplies the title, the banner factory, the
     * data source and the URI used for the breadcrumb, with the store browse configuration.
     */
    public static BrowseFragment createBrowseMarketPlaceProductsFragment(Store store) {
        BrowseFragment browseFragment = new BrowseFragment();
        Bundle bundle = new Bundle();

        bundle.putString("title", store.getName());
        bundle.putParcelable("banner_component", BannerDataFactoryFactory.createStoreBannerFactory(store));
        ArrayList<BrowseDataSource> dataSources = getListWithPromoLabelDataSource(BrowseDataSourceFactory.createStoreProductsDataSource(store));
        bundle.putParcelableArrayList("arg_data_source", dataSources);
        bundle.putParcelable("configuration", BrowseConfigurationFactory.newStoreBrowseConfiguration());
        bundle.putString("breadcrumb", AnalyticsScreenName.getBrowseMarketPlaceProductScreenName(store.getUri()));
        bundle.putParcelable("atcEventSender", buildATCAnalyticSender("Marketplace"));

        browseFragment.setArguments(bundle);
        return browseFragment;
    }

    /**
     * Creates a new add-to-cart sender tracked against a GRID clickstream component, so each
     * fragment built this way gets its own sender instance.
     */
    private static AddToCartAnalyticsEventSender buildATCAnalyticSender(String componentName) {
        AddToCartAnalyticsEventSender sender = new AddToCartAnalyticsEventSender();
        ClickstreamComponent clickstreamComponent = new ClickstreamComponent(ClickstreamComponent.ComponentType.GRID);
        sender.setCurrentTrackingComponent(clickstreamComponent);
        return sender;
    }
}
