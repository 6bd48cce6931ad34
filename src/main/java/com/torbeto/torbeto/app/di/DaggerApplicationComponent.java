/*
 * Wires the app's object graph: a root graph built once through Builder, and two child graphs made
 * by the plus methods. The root creates scoped singletons such as the ObjectMapper,
 * SessionManager, region storage, analytics objects and feature flags, and each child reads those
 * same providers through DaggerApplicationComponent.this. A TorbetoComponentImpl child adds its
 * own scoped network stack, API clients, event bus and cart objects, while
 * GoldenMediaComponentImpl supplies zone loaders. Every inject method hands its target to a
 * prepared MembersInjector that sets the target's fields from these providers, and targets with
 * nothing to receive go to a no-op injector. Providers are built in dependency order, since each
 * factory keeps the provider references it is given when it is created.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.androidrm.volley.RequestQueue;
import com.androidrm.volley.toolbox.HttpStack;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torbeto.torbeto.ab_testing.AbEventLogger;
import com.torbeto.torbeto.ab_testing.AbTool;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender_MembersInjector;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.AnalyticsUtils_MembersInjector;
import com.torbeto.torbeto.analytics.TrackableScreenPrevUri;
import com.torbeto.torbeto.analytics.apps_flyer.AnalyticsIntegration;
import com.torbeto.torbeto.analytics.error_analytic.ErrorTracker;
import com.torbeto.torbeto.analytics.google_analytics.GATracker;
import com.torbeto.torbeto.analytics.google_analytics.GATracker_Factory;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.api.AppRequest$BaseUrlProvider_MembersInjector;
import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.TorbetoApp_MembersInjector;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.config.PreferredRegionStorage;
import com.torbeto.torbeto.config.models.CustomerService;
import com.torbeto.torbeto.config.models.DisabledFeatures;
import com.torbeto.torbeto.config.models.LocalisedLinks;
import com.torbeto.torbeto.datasources.SaveForLaterListDataSource;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.network.certificate_pinning.HttpStackProvider;
import com.torbeto.torbeto.network.certificate_pinning.HttpStackProvider_Factory;
import com.torbeto.torbeto.parsers.BaseApiParser;
import com.torbeto.torbeto.parsers.BaseApiParser_MembersInjector;
import com.torbeto.torbeto.push_notifications.SendTokenToTorbetoService;
import com.torbeto.torbeto.receivers.ConfigLoadedWaiter;
import com.torbeto.torbeto.receivers.ConfigLoadedWaiter_MembersInjector;
import com.torbeto.torbeto.receivers.ReserveSlotNotificationReceiver;
import com.torbeto.torbeto.receivers.TimeChangeReceiver;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.BaseFragment_MembersInjector;
import com.torbeto.torbeto.ui.TrackableBaseFragment;
import com.torbeto.torbeto.ui.TrackableBaseFragment_MembersInjector;
import com.torbeto.torbeto.usecases.account.AccountDetailsRecyclerAdapter;
import com.torbeto.torbeto.usecases.account.AccountDetailsRecyclerAdapter_MembersInjector;
import com.torbeto.torbeto.usecases.account.ContactUsActivity;
import com.torbeto.torbeto.usecases.account.ContactUsActivity_MembersInjector;
import com.torbeto.torbeto.usecases.account.CreditsActivity;
import com.torbeto.torbeto.usecases.account.CreditsActivity_MembersInjector;
import com.torbeto.torbeto.usecases.account.FAQActivity;
import com.torbeto.torbeto.usecases.account.FAQActivity_MembersInjector;
import com.torbeto.torbeto.usecases.account.MyAccountFragment;
import com.torbeto.torbeto.usecases.account.MyAccountFragment_MembersInjector;
import com.torbeto.torbeto.usecases.account.PrivacyPolicyActivity;
import com.torbeto.torbeto.usecases.account.PrivacyPolicyActivity_MembersInjector;
import com.torbeto.torbeto.usecases.account.TermsConditionsActivity;
import com.torbeto.torbeto.usecases.account.TermsConditionsActivity_MembersInjector;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.auth.AuthActivity_MembersInjector;
import com.torbeto.torbeto.usecases.auth.AuthFragmentPagerAdapter;
import com.torbeto.torbeto.usecases.auth.AuthFragmentPagerAdapter$InjectionProxy_MembersInjector;
import com.torbeto.torbeto.usecases.auth.LoginFragment;
import com.torbeto.torbeto.usecases.auth.LoginFragment_MembersInjector;
import com.torbeto.torbeto.usecases.auth.SignUpFragment;
import com.torbeto.torbeto.usecases.auth.SignUpFragment_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.BrowseFragment;
import com.torbeto.torbeto.usecases.browsing.BrowseFragment_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.GwpPromoItemViewHolder;
import com.torbeto.torbeto.usecases.browsing.NotifyMeController;
import com.torbeto.torbeto.usecases.browsing.NotifyMeController_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.OOSAdapter;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolder;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolder_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.StoreWithBannerBehindProductsShelfViewHolder;
import com.torbeto.torbeto.usecases.browsing.StoreWithBannerBehindProductsShelfViewHolder_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.banner.BannerComponent;
import com.torbeto.torbeto.usecases.browsing.data_source.BrowseDataSource;
import com.torbeto.torbeto.usecases.browsing.data_source.BrowseDataSource_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.data_source.ProductsDataSource;
import com.torbeto.torbeto.usecases.browsing.data_source.ProductsDataSource_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.data_source.PromoLabelDataSource;
import com.torbeto.torbeto.usecases.browsing.data_source.PromoLabelDataSource_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.promo_details.PromoDetailsFragment;
import com.torbeto.torbeto.usecases.browsing.promo_details.PromoDetailsFragment_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.promo_details.PromoGroupView;
import com.torbeto.torbeto.usecases.browsing.promo_details.PromoGroupView_MembersInjector;
import com.torbeto.torbeto.usecases.browsing.promo_groups_preview.PromoGroupsViewHolder;
import com.torbeto.torbeto.usecases.browsing.sale.BannerWithoutProductShelfViewHolder;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.cart.add_to_cart.ErrorHandler;
import com.torbeto.torbeto.usecases.cart.cart_view.CartDeliveryOptionPicker;
import com.torbeto.torbeto.usecases.cart.cart_view.CartProductViewHolder;
import com.torbeto.torbeto.usecases.cart.cart_view.CartProductViewHolder_MembersInjector;
import com.torbeto.torbeto.usecases.cart.cart_view.CartView;
import com.torbeto.torbeto.usecases.cart.cart_view.CartView_MembersInjector;
import com.torbeto.torbeto.usecases.cart.cart_view.ProductGroupViewHolder;
import com.torbeto.torbeto.usecases.cart.cart_view.ProductGroupViewHolder_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.CheckoutActivity;
import com.torbeto.torbeto.usecases.checkout.CheckoutActivity_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.CheckoutBaseFragment;
import com.torbeto.torbeto.usecases.checkout.CheckoutDeliveryContactFragment;
import com.torbeto.torbeto.usecases.checkout.CheckoutDeliveryContactFragment_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.CheckoutReviewFragment;
import com.torbeto.torbeto.usecases.checkout.CheckoutReviewFragment_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.DeliveryTimingFormatter;
import com.torbeto.torbeto.usecases.checkout.ReservedSlotValidator;
import com.torbeto.torbeto.usecases.checkout.ReservedSlotValidator_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.delivery.day.SelectDeliveryDayFragment;
import com.torbeto.torbeto.usecases.checkout.delivery.day.SelectDeliveryDayFragment_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.payment.ApplyCreditsView;
import com.torbeto.torbeto.usecases.checkout.payment.PickPaymentMethodFragment;
import com.torbeto.torbeto.usecases.checkout.payment.PickPaymentMethodFragment_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.payment.membership.OptInPaypalDialog;
import com.torbeto.torbeto.usecases.checkout.payment.membership.OptInPaypalDialog_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.OrderSuccessActivity;
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.OrderSuccessActivity_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.PaymentActivity;
import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayActivity;
import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayActivity_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.payment.repay.UnpaidOrderChecker;
import com.torbeto.torbeto.usecases.checkout.payment.repay.UnpaidOrderChecker_Factory;
import com.torbeto.torbeto.usecases.checkout.payment.repay.api.UnpaidOrderInfoApi;
import com.torbeto.torbeto.usecases.checkout.payment.repay.api.UnpaidOrderInfoApi_MembersInjector;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfoParser;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfoParser_Factory;
import com.torbeto.torbeto.usecases.checkout.payment.repay.views.DiscardOrderDialog;
import com.torbeto.torbeto.usecases.checkout.payment.repay.views.DiscardOrderDialog_MembersInjector;
import com.torbeto.torbeto.usecases.commons.JacksonApiParser;
import com.torbeto.torbeto.usecases.customer_support.CustomerSupportFragment;
import com.torbeto.torbeto.usecases.customer_support.CustomerSupportFragment_MembersInjector;
import com.torbeto.torbeto.usecases.emergency_notification.EmergencyMessageLoader;
import com.torbeto.torbeto.usecases.feedback.FeedbackFragment;
import com.torbeto.torbeto.usecases.feedback.FeedbackFragment_MembersInjector;
import com.torbeto.torbeto.usecases.fourninety.FourNinetyOtpFragment;
import com.torbeto.torbeto.usecases.fourninety.FourNinetyOtpFragment_MembersInjector;
import com.torbeto.torbeto.usecases.fourninety.FourNinetyPhoneFragment;
import com.torbeto.torbeto.usecases.fourninety.FourNinetyPhoneFragment_MembersInjector;
import com.torbeto.torbeto.usecases.fourninety.FourNinetySplashFragment;
import com.torbeto.torbeto.usecases.fourninety.FourNinetySplashFragment_MembersInjector;
import com.torbeto.torbeto.usecases.landing_page.LandingPageFragment;
import com.torbeto.torbeto.usecases.landing_page.LandingPageFragment$InjectionProxy_MembersInjector;
import com.torbeto.torbeto.usecases.landing_page.LandingPageFragment_MembersInjector;
import com.torbeto.torbeto.usecases.landing_page.LandingPageIndexingData;
import com.torbeto.torbeto.usecases.landing_page.QuickReorderViewHolder;
import com.torbeto.torbeto.usecases.landing_page.QuickReorderViewHolder_MembersInjector;
import com.torbeto.torbeto.usecases.left_navigation_drawer.NavigationDrawerAdapter;
import com.torbeto.torbeto.usecases.left_navigation_drawer.NavigationDrawerAdapterWrapper;
import com.torbeto.torbeto.usecases.left_navigation_drawer.NavigationDrawerAdapterWrapper_MembersInjector;
import com.torbeto.torbeto.usecases.left_navigation_drawer.NavigationDrawerAdapter_MembersInjector;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity_MembersInjector;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity_MembersInjector;
import com.torbeto.torbeto.usecases.main_activity.MemberVerifier;
import com.torbeto.torbeto.usecases.main_activity.ReferralHelper;
import com.torbeto.torbeto.usecases.main_activity.ReferralHelper_MembersInjector;
import com.torbeto.torbeto.usecases.membership.MembershipCalloutView;
import com.torbeto.torbeto.usecases.membership.MembershipCalloutView_MembersInjector;
import com.torbeto.torbeto.usecases.membership.MembershipStatusRefresher;
import com.torbeto.torbeto.usecases.membership.MembershipStatusRefresher_Factory;
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment_MembersInjector;
import com.torbeto.torbeto.usecases.membership.StartFreeTrialDialog;
import com.torbeto.torbeto.usecases.membership.StartFreeTrialDialog_MembersInjector;
import com.torbeto.torbeto.usecases.membership.account.LiveupAccountActivity;
import com.torbeto.torbeto.usecases.membership.account.LiveupAccountFragment;
import com.torbeto.torbeto.usecases.membership.account.LiveupAccountFragment_MembersInjector;
import com.torbeto.torbeto.usecases.my_list.add_to_list.AddToListDialog;
import com.torbeto.torbeto.usecases.my_list.add_to_list.AddToListDialog_MembersInjector;
import com.torbeto.torbeto.usecases.my_list.all_lists.AllListFragment;
import com.torbeto.torbeto.usecases.my_list.all_lists.AllListFragment_MembersInjector;
import com.torbeto.torbeto.usecases.my_list.all_lists.AllListsView;
import com.torbeto.torbeto.usecases.my_list.all_lists.AllListsView_MembersInjector;
import com.torbeto.torbeto.usecases.my_list.create_list.EditOrCreateListDialog;
import com.torbeto.torbeto.usecases.my_list.create_list.EditOrCreateListDialog_MembersInjector;
import com.torbeto.torbeto.usecases.my_list.single_list.MyListProductViewHolder;
import com.torbeto.torbeto.usecases.my_list.single_list.MyListProductViewHolder_MembersInjector;
import com.torbeto.torbeto.usecases.my_list.single_list.SingleListComponentView;
import com.torbeto.torbeto.usecases.my_list.single_list.SingleListComponentView_MembersInjector;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendFragment;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendFragment_MembersInjector;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendSubmitFragment;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendSubmitFragment_MembersInjector;
import com.torbeto.torbeto.usecases.order_amend.UnavailableSFLDialog;
import com.torbeto.torbeto.usecases.order_amend.UnavailableSFLDialog_MembersInjector;
import com.torbeto.torbeto.usecases.orderhistory.OrderDetailFragment;
import com.torbeto.torbeto.usecases.orderhistory.OrderDetailFragment_MembersInjector;
import com.torbeto.torbeto.usecases.orderhistory.OrderHistoryFragment;
import com.torbeto.torbeto.usecases.orderhistory.OrderHistoryFragment_MembersInjector;
import com.torbeto.torbeto.usecases.product_details.ProductDetailAtpSlotsPresenter;
import com.torbeto.torbeto.usecases.product_details.ProductDetailDataSource;
import com.torbeto.torbeto.usecases.product_details.ProductDetailDataSource_Factory;
import com.torbeto.torbeto.usecases.product_details.ProductDetailFragment;
import com.torbeto.torbeto.usecases.product_details.ProductDetailFragment_MembersInjector;
import com.torbeto.torbeto.usecases.product_details.ProductDetailKeyInformationPresenter;
import com.torbeto.torbeto.usecases.product_details.ProductSharer;
import com.torbeto.torbeto.usecases.product_details.product_pricing.ProductDetailPricingComponentView;
import com.torbeto.torbeto.usecases.product_details.product_pricing.ProductDetailPricingComponentView_MembersInjector;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailMainDescViewHolder;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailMainDescViewHolder_MembersInjector;
import com.torbeto.torbeto.usecases.refer_friend.ReferFriendFragment;
import com.torbeto.torbeto.usecases.refer_friend.ReferFriendFragment_MembersInjector;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterCalloutPresenter;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterDialog;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterDialog_MembersInjector;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterListPresenter;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterProductViewHolder;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterProductViewHolder_MembersInjector;
import com.torbeto.torbeto.usecases.saveforlater.SaveUnavailableItemsForLaterDialog;
import com.torbeto.torbeto.usecases.saveforlater.SaveUnavailableItemsForLaterDialog_MembersInjector;
import com.torbeto.torbeto.usecases.saveforlater.SaveUnavailableItemsForLaterPresenter;
import com.torbeto.torbeto.usecases.search.SearchFragment;
import com.torbeto.torbeto.usecases.search.SearchFragment_MembersInjector;
import com.torbeto.torbeto.usecases.search.SearchResult;
import com.torbeto.torbeto.usecases.settings.SettingsFragment;
import com.torbeto.torbeto.usecases.settings.SettingsFragment_MembersInjector;
import com.torbeto.torbeto.usecases.start.StartActivity;
import com.torbeto.torbeto.usecases.start.StartActivity$RegionStorageInjector_MembersInjector;
import com.torbeto.torbeto.utils.DateFormatter;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.RegisterBusErrorHandler;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Root graph, reachable only through builder() because the constructor is private. Provider fields
 * wrapped in ScopedProvider hold one instance for the life of this object. Unwrapped ones produce
 * a new value on every get(). A second root component built from the same or another Builder has
 * its own separate set of singletons.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Scoped ObjectMapper. It is shared by the session manager, by TorbetoApi2 in each child graph
   * and by OrderAmendFragment.
   */
  private Provider<ObjectMapper> providesObjectMapperProvider;

  /**
   * Scoped SessionManager built from the ObjectMapper. Region storage, analytics, both child
   * graphs and many screens read this one instance.
   */
  private Provider<SessionManager> provideSessionManagerProvider;

  /**
   * Scoped region storage built on the session manager. TorbetoComponentImpl derives its site
   * Locale and localised links from it.
   */
  private Provider<PreferredRegionStorage> provideRegionStorageProvider;

  /**
   * Sets region storage on StartActivity.RegionStorageInjector and nothing else.
   */
  private MembersInjector<StartActivity.RegionStorageInjector>
      regionStorageInjectorMembersInjector;

  /**
   * Read only by inject(TorbetoApp) in this class.
   */
  private MembersInjector<TorbetoApp> torbetoAppMembersInjector;

  /**
   * Scoped application context taken from ApplicationModule. It feeds analytics integration and
   * the GA tracker. It also feeds each child's HTTP stack, request queue, TorbetoApi2 and zone
   * loaders.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Scoped analytics integration, given to AnalyticsUtils through its injector.
   */
  private Provider<AnalyticsIntegration> provideAnalyticsIntegrationProvider;

  /**
   * Not scoped, so each get() asks ApplicationModule again and no endpoint value is cached in this
   * class.
   */
  private Provider<String> provideTrackingEndpointProvider;

  /**
   * Scoped Tracker from GaModule. Every GATracker built here wraps this one instance.
   */
  private Provider<Tracker> provideTrackerProvider;

  /**
   * Not scoped: each get() builds a new GATracker, but all of them receive the same scoped
   * Tracker.
   */
  private Provider<GATracker> gATrackerProvider;

  /**
   * Scoped error tracker given to AnalyticsUtils.
   */
  private Provider<ErrorTracker> provideErrorTrackerProvider;

  /**
   * Sets AnalyticsUtils fields from five providers: session manager, analytics integration,
   * tracking endpoint, GATracker and error tracker.
   */
  private MembersInjector<AnalyticsUtils> analyticsUtilsMembersInjector;

  /**
   * Scoped AnalyticsUtils built by the module from the application context. This is the instance
   * handed to screens, cart views, dialogs and view holders in every child graph.
   */
  private Provider<AnalyticsUtils> provideAnalyticsUtilsProvider;

  /**
   * Sets only the analytics utils on a ProductGroupViewHolder.
   */
  private MembersInjector<ProductGroupViewHolder> productGroupViewHolderMembersInjector;

  /**
   * Scoped FirebaseRemoteConfig from FeatureFlagModule. BaseActivity receives it directly, and
   * FeatureFlag is built on it.
   */
  private Provider<FirebaseRemoteConfig> providesFirebaseRemoteConfigProvider;

  /**
   * Scoped FeatureFlag built from remote config. It is shared by TorbetoApi2, the order screens,
   * QuickReorderViewHolder, CartView and OrderSuccessActivity.
   */
  private Provider<FeatureFlag> providesFeatureFlagProvider;

  /**
   * Scoped NetworkUtils from NetworkModule. It depends on no other provider.
   */
  private Provider<NetworkUtils> provideNetworkUtilsProvider;

  /**
   * Not scoped: each get() returns a new GoogleAppIndexing<Product>, so every
   * ProductDetailFragment injection receives its own.
   */
  private Provider<GoogleAppIndexing<Product>> provideProductIndexingProvider;

  /**
   * Not scoped: SearchFragment gets a new GoogleAppIndexing<SearchResult> on each injection.
   */
  private Provider<GoogleAppIndexing<SearchResult>> provideSearchIndexingProvider;

  /**
   * Not scoped: LandingPageFragment gets a new GoogleAppIndexing<LandingPageIndexingData> on each
   * injection.
   */
  private Provider<GoogleAppIndexing<LandingPageIndexingData>>
      provideLandingPageIndexingProvider;

  /**
   * Not scoped: ProductsDataSource gets a new GoogleAppIndexing<Category> on each injection.
   */
  private Provider<GoogleAppIndexing<Category>> provideCategoryIndexingProvider;

  /**
   * Private so that a component only comes from Builder.build(), which has already checked the
   * required modules and defaulted the optional ones.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder on each call. Separate builders share no modules.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds every root provider and injector from the builder's modules. Statement order is the
   * dependency order, because each create call keeps the provider fields as they are at that
   * moment. A provider read before its own assignment would be kept as null. For example, the
   * session manager must follow the ObjectMapper, and region storage must follow the session
   * manager.
   */
  private void initialize(final Builder builder) {

    // ScopedProvider keeps the first ObjectMapper the factory returns and hands back that same
    // object on every later get().
    this.providesObjectMapperProvider =
        ScopedProvider.create(
            ApplicationModule_ProvidesObjectMapperFactory.create(
                builder.applicationModule));

    // Needs the scoped ObjectMapper assigned just above, so the two statements cannot swap.
    this.provideSessionManagerProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideSessionManagerFactory.create(
                builder.applicationModule, providesObjectMapperProvider));

    // Region storage takes the session manager provider, so this must stay below it.
    this.provideRegionStorageProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideRegionStorageFactory.create(
                builder.applicationModule, provideSessionManagerProvider));

    // A MembersInjector needs no scoping wrapper. Each injection reads the one scoped region
    // storage, so every RegionStorageInjector gets the same instance.
    this.regionStorageInjectorMembersInjector =
        StartActivity$RegionStorageInjector_MembersInjector.create(
            provideRegionStorageProvider);

    // TorbetoApp's superclass has nothing to inject, hence the no-op parent injector; only the
    // region storage and session manager fields are filled.
    this.torbetoAppMembersInjector =
        TorbetoApp_MembersInjector.create(
            MembersInjectors.noOp(),
            provideRegionStorageProvider,
            provideSessionManagerProvider);

    // The context is scoped, so every consumer in this graph and in all child graphs sees one
    // instance.
    this.provideApplicationContextProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideApplicationContextFactory.create(
                builder.applicationModule));

    // Analytics integration depends on the context, which is why the context provider is built
    // first.
    this.provideAnalyticsIntegrationProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideAnalyticsIntegrationFactory.create(
                builder.applicationModule, provideApplicationContextProvider));

    // Assigned before analyticsUtilsMembersInjector, which keeps a reference to it.
    this.provideTrackingEndpointProvider =
        ApplicationModule_ProvideTrackingEndpointFactory.create(builder.applicationModule);

    // The GA Tracker is created at most once per root component, even though the GATracker objects
    // around it are not scoped.
    this.provideTrackerProvider =
        ScopedProvider.create(
            GaModule_ProvideTrackerFactory.create(
                builder.gaModule, provideApplicationContextProvider));

    // GATracker is built by its own constructor factory from the Tracker provider, not by a module
    // method.
    this.gATrackerProvider = GATracker_Factory.create(provideTrackerProvider);

    // The error tracker needs only the application module, so it has no ordering constraint beyond
    // being set before the analytics injector.
    this.provideErrorTrackerProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideErrorTrackerFactory.create(builder.applicationModule));

    // All five providers passed here must already be assigned. The injector reads them through
    // get() at each injection, so scoped ones return their cached instance and the endpoint and
    // GATracker are fresh each time.
    this.analyticsUtilsMembersInjector =
        AnalyticsUtils_MembersInjector.create(
            provideSessionManagerProvider,
            provideAnalyticsIntegrationProvider,
            provideTrackingEndpointProvider,
            gATrackerProvider,
            provideErrorTrackerProvider);

    // This AnalyticsUtils comes from the module with only the context. The fields set by
    // analyticsUtilsMembersInjector are not passed to this factory; they are reached through
    // inject(AnalyticsUtils).
    this.provideAnalyticsUtilsProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideAnalyticsUtilsFactory.create(
                builder.applicationModule, provideApplicationContextProvider));

    // Must follow the line above, since it captures provideAnalyticsUtilsProvider. The no-op first
    // argument means no supertype fields are set.
    this.productGroupViewHolderMembersInjector =
        ProductGroupViewHolder_MembersInjector.create(
            MembersInjectors.noOp(), provideAnalyticsUtilsProvider);

    // Remote config comes from featureFlagModule. Builder.build() refuses to run without that
    // module, so builder.featureFlagModule is never null here.
    this.providesFirebaseRemoteConfigProvider =
        ScopedProvider.create(
            FeatureFlagModule_ProvidesFirebaseRemoteConfigFactory.create(
                builder.featureFlagModule));

    // FeatureFlag wraps the scoped remote config, so both are created once per root component and
    // shared by all children.
    this.providesFeatureFlagProvider =
        ScopedProvider.create(
            FeatureFlagModule_ProvidesFeatureFlagFactory.create(
                builder.featureFlagModule, providesFirebaseRemoteConfigProvider));

    // NetworkUtils is scoped to the root, so every child graph's screens share one instance.
    this.provideNetworkUtilsProvider =
        ScopedProvider.create(
            NetworkModule_ProvideNetworkUtilsFactory.create(builder.networkModule));

    // The four indexing providers depend only on appIndexingModule, so their position in this
    // method does not matter as long as they precede the end of initialize.
    this.provideProductIndexingProvider =
        AppIndexingModule_ProvideProductIndexingFactory.create(builder.appIndexingModule);

    this.provideSearchIndexingProvider =
        AppIndexingModule_ProvideSearchIndexingFactory.create(builder.appIndexingModule);

    this.provideLandingPageIndexingProvider =
        AppIndexingModule_ProvideLandingPageIndexingFactory.create(builder.appIndexingModule);

    this.provideCategoryIndexingProvider =
        AppIndexingModule_ProvideCategoryIndexingFactory.create(builder.appIndexingModule);
  }

  /**
   * Sets region storage on the given object. Repeated calls set it again with the same scoped
   * instance.
   */
  @Override
  public void inject(StartActivity.RegionStorageInjector regionStorageInjector) {
    regionStorageInjectorMembersInjector.injectMembers(regionStorageInjector);
  }

  /**
   * Fills TorbetoApp's region storage and session manager from this root's scoped providers.
   */
  @Override
  public void inject(TorbetoApp torbetoApp) {
    torbetoAppMembersInjector.injectMembers(torbetoApp);
  }

  /**
   * Sets session manager, analytics integration, tracking endpoint, a newly built GATracker and
   * error tracker on the given object.
   */
  @Override
  public void inject(AnalyticsUtils analyticsUtils) {
    analyticsUtilsMembersInjector.injectMembers(analyticsUtils);
  }

  /**
   * No-op: TimeChangeReceiver receives nothing, so this call leaves the receiver unchanged.
   */
  @Override
  public void inject(TimeChangeReceiver timeChangeReceiver) {
    MembersInjectors.<TimeChangeReceiver>noOp().injectMembers(timeChangeReceiver);
  }

  /**
   * Also a no-op; the receiver's fields are not touched.
   */
  @Override
  public void inject(ReserveSlotNotificationReceiver reserveSlotNotificationReceiver) {
    MembersInjectors.<ReserveSlotNotificationReceiver>noOp()
        .injectMembers(reserveSlotNotificationReceiver);
  }

  /**
   * No-op: BannerComponent has no members to inject from this graph.
   */
  @Override
  public void inject(BannerComponent target) {
    MembersInjectors.<BannerComponent>noOp().injectMembers(target);
  }

  /**
   * Sets the root's scoped analytics utils on the view holder.
   */
  @Override
  public void inject(ProductGroupViewHolder productGroupViewHolder) {
    productGroupViewHolderMembersInjector.injectMembers(productGroupViewHolder);
  }

  /**
   * Each call builds a new subcomponent with its own scoped instances, such as the request queue,
   * APIs, event bus and cart helper. Callers that need one shared Bus or CartHelper must keep and
   * reuse one TorbetoComponent rather than calling plus() again. Throws NullPointerException if
   * either module is null.
   */
  @Override
  public TorbetoComponent plus(
      TorbetoModule torbetoModule, ApplicationModule applicationModule) {
    return new TorbetoComponentImpl(torbetoModule, applicationModule);
  }

  /**
   * Each call returns a new child. Its zone-loader providers are not scoped, so two such children
   * differ only in which GoldenMediaModule they read. A null module throws NullPointerException in
   * the child's constructor.
   */
  @Override
  public GoldenMediaComponent plus(
      GoldenMediaModule goldenMediaModule, ApplicationModule applicationModule) {
    return new GoldenMediaComponentImpl(goldenMediaModule, applicationModule);
  }

  /**
   * Child graph for zone loaders. It adds no scoped providers of its own. Zone loaders come from
   * goldenMediaModule on each injection, while context, session manager, region storage and
   * analytics come from the parent.
   */
  private final class GoldenMediaComponentImpl implements GoldenMediaComponent {
    /**
     * The module passed to plus, the source of the landing page and sign-up zone loaders.
     */
    private final GoldenMediaModule goldenMediaModule;

    private final ApplicationModule applicationModule;

    /**
     * Not scoped: every LandingPageFragment.InjectionProxy injection gets a new ZoneLoader built
     * from the parent's context and session manager.
     */
    private Provider<ZoneLoader> provideLandingPageZoneLoaderProvider;

    private MembersInjector<LandingPageFragment.InjectionProxy>
        landingPageInjectionProxyMembersInjector;

    /**
     * Not scoped: the sign-up zone loader takes only the parent's context, and a new one is built
     * per injection.
     */
    private Provider<ZoneLoader> provideSignUpZoneLoaderProvider;

    private MembersInjector<AuthFragmentPagerAdapter.InjectionProxy>
        authPagerInjectionProxyMembersInjector;

    /**
     * This and the next three injectors repeat the parent's. They are built on the parent's scoped
     * providers, so they resolve to the same instances as the parent's own injectors.
     */
    private MembersInjector<StartActivity.RegionStorageInjector>
        regionStorageInjectorMembersInjector;

    private MembersInjector<TorbetoApp> torbetoAppMembersInjector;

    private MembersInjector<AnalyticsUtils> analyticsUtilsMembersInjector;

    private MembersInjector<ProductGroupViewHolder> productGroupViewHolderMembersInjector;

    /**
     * Rejects null modules before any provider is built, so initialize can assume both fields are
     * set.
     */
    private GoldenMediaComponentImpl(
        GoldenMediaModule goldenMediaModule, ApplicationModule applicationModule) {
      // Throws a NullPointerException without a message, unlike the Builder setters, which name
      // the module.
      if (goldenMediaModule == null) {
        throw new NullPointerException();
      }
      this.goldenMediaModule = goldenMediaModule;
      if (applicationModule == null) {
        throw new NullPointerException();
      }
      this.applicationModule = applicationModule;
      // Runs last so the module fields are already assigned when the factories capture them.
      initialize();
    }

    /**
     * Zone-loader providers are assigned before the injectors that take them. Reordering would
     * hand a null provider to the injector.
     */
    private void initialize() {

      // Reaches the parent's context and session manager through DaggerApplicationComponent.this.
      // These are the same provider objects the root uses, so the scoped instances are shared.
      this.provideLandingPageZoneLoaderProvider =
          GoldenMediaModule_ProvideLandingPageZoneLoaderFactory.create(
              goldenMediaModule,
              DaggerApplicationComponent.this.provideApplicationContextProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      this.landingPageInjectionProxyMembersInjector =
          LandingPageFragment$InjectionProxy_MembersInjector.create(
              provideLandingPageZoneLoaderProvider);

      this.provideSignUpZoneLoaderProvider =
          GoldenMediaModule_ProvideSignUpZoneLoaderFactory.create(
              goldenMediaModule, DaggerApplicationComponent.this.provideApplicationContextProvider);

      this.authPagerInjectionProxyMembersInjector =
          AuthFragmentPagerAdapter$InjectionProxy_MembersInjector.create(
              provideSignUpZoneLoaderProvider);

      this.regionStorageInjectorMembersInjector =
          StartActivity$RegionStorageInjector_MembersInjector.create(
              DaggerApplicationComponent.this.provideRegionStorageProvider);

      this.torbetoAppMembersInjector =
          TorbetoApp_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerApplicationComponent.this.provideRegionStorageProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      this.analyticsUtilsMembersInjector =
          AnalyticsUtils_MembersInjector.create(
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              DaggerApplicationComponent.this.provideAnalyticsIntegrationProvider,
              DaggerApplicationComponent.this.provideTrackingEndpointProvider,
              DaggerApplicationComponent.this.gATrackerProvider,
              DaggerApplicationComponent.this.provideErrorTrackerProvider);

      this.productGroupViewHolderMembersInjector =
          ProductGroupViewHolder_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider);
    }

    /**
     * Sets a newly built landing page ZoneLoader on the proxy on every call.
     */
    @Override
    public void inject(LandingPageFragment.InjectionProxy injectionProxy) {
      landingPageInjectionProxyMembersInjector.injectMembers(injectionProxy);
    }

    /**
     * No-op here. TorbetoComponentImpl builds its own scoped EmergencyMessageLoader separately.
     */
    @Override
    public void inject(EmergencyMessageLoader target) {
      MembersInjectors.<EmergencyMessageLoader>noOp().injectMembers(target);
    }

    /**
     * Sets a freshly built sign-up ZoneLoader on the pager's proxy.
     */
    @Override
    public void inject(AuthFragmentPagerAdapter.InjectionProxy injectionProxy) {
      authPagerInjectionProxyMembersInjector.injectMembers(injectionProxy);
    }
  }

  /**
   * Main per-screen subcomponent. Scoped providers declared here live as long as this instance.
   * Providers read through DaggerApplicationComponent.this are the parent's and stay shared across
   * every TorbetoComponentImpl.
   */
  private final class TorbetoComponentImpl implements TorbetoComponent {
    /**
     * The module passed to plus. It is the source of the API clients, base URLs, site id, cart
     * helper, links and most screen-level presenters.
     */
    private final TorbetoModule torbetoModule;

    /**
     * The ApplicationModule passed to plus, not the one held by the root Builder. The HTTP stack,
     * request queue, event bus, error handlers, product sharer and emergency message loader come
     * from it.
     */
    private final ApplicationModule applicationModule;

    /**
     * Created fresh in the constructor for every child. AbTool and AbEventLogger are scoped to
     * this child through it.
     */
    private final AbTestingModule abTestingModule;

    /**
     * Also created in the constructor. It is the source of the emergency zone loader.
     */
    private final GoldenMediaModule goldenMediaModule;

    /**
     * Not scoped, but read only through the scoped HTTP stack below.
     */
    private Provider<HttpStackProvider> httpStackProvider;

    /**
     * Scoped HTTP stack handed to the request queue.
     */
    private Provider<HttpStack> provideHttpStackProvider;

    private Provider<RequestQueue> provideRequestQueueProvider;

    /**
     * Scoped TorbetoApi over this child's shared request queue.
     */
    private Provider<TorbetoApi> provideTorbetoApiProvider;

    /**
     * Scoped API base URL, read once from torbetoModule. TorbetoApi2 and
     * AppRequest.BaseUrlProvider receive the same value.
     */
    private Provider<String> provideApiBaseUrlProvider;

    /**
     * Scoped self-service base URL, shared by TorbetoApi2 and AppRequest.BaseUrlProvider.
     */
    private Provider<String> provideSelfServiceApiBaseUrlProvider;

    /**
     * Scoped site id, shared by TorbetoApi2 and AppRequest.BaseUrlProvider.
     */
    private Provider<String> provideSiteIdProvider;

    /**
     * Scoped TorbetoApi2. It combines this child's URLs and site id with the root's context,
     * ObjectMapper, session manager and feature flags.
     */
    private Provider<TorbetoApi2> provideTorbetoApi2Provider;

    /**
     * Scoped Bus. The add-to-cart controller, save-for-later data source and presenters, cart and
     * product view holders, and several dialogs in this child all share it.
     */
    private Provider<Bus> provideEventBusProvider;

    /**
     * Scoped per child, from the child's own AbTestingModule.
     */
    private Provider<AbTool> provideAbToolProvider;

    /**
     * Scoped per child; fragments, OrderSuccessActivity and the add-to-cart analytics sender share
     * one logger.
     */
    private Provider<AbEventLogger> provideAbEventLoggerProvider;

    /**
     * Scoped per child. BaseFragment, BaseActivity and TrackableBaseFragment all receive this one
     * TrackableScreenPrevUri.
     */
    private Provider<TrackableScreenPrevUri> provideTrackableScreenPrevUriProvider;

    /**
     * Base injector passed as the first argument of many fragment injectors, so those fragments
     * also get BaseFragment's eight dependencies.
     */
    private MembersInjector<BaseFragment> baseFragmentMembersInjector;

    private MembersInjector<FourNinetySplashFragment> fourNinetySplashFragmentMembersInjector;

    private MembersInjector<BrowseFragment> browseFragmentMembersInjector;

    /**
     * Delegates straight to the BaseFragment injector, because CheckoutBaseFragment adds no fields
     * of its own here.
     */
    private MembersInjector<CheckoutBaseFragment> checkoutBaseFragmentMembersInjector;

    /**
     * Scoped CartHelper. Every screen, view holder, dialog and controller injected through one
     * child shares it.
     */
    private Provider<CartHelper> provideCartHelperProvider;

    private MembersInjector<SelectDeliveryDayFragment> selectDeliveryDayFragmentMembersInjector;

    private MembersInjector<CheckoutReviewFragment> checkoutReviewFragmentMembersInjector;

    private MembersInjector<QuickReorderViewHolder> quickReorderViewHolderMembersInjector;

    /**
     * Not scoped: each BaseActivity injection gets a new RegisterBusErrorHandler.
     */
    private Provider<RegisterBusErrorHandler> provideRegisterBusErrorHandlerProvider;

    /**
     * Base injector chained by every activity injector in this child.
     */
    private MembersInjector<BaseActivity> baseActivityMembersInjector;

    private MembersInjector<CheckoutActivity> checkoutActivityMembersInjector;

    private MembersInjector<PaymentActivity> paymentActivityMembersInjector;

    private MembersInjector<MyAccountFragment> myAccountFragmentMembersInjector;

    /**
     * Not scoped. It feeds only the scoped EmergencyMessageLoader.
     */
    private Provider<ZoneLoader> provideEmergencyZoneLoaderProvider;

    /**
     * Scoped per child, so HomeActivity injections through one child share one loader.
     */
    private Provider<EmergencyMessageLoader> provideEmergencyMessageLoaderProvider;

    /**
     * Not scoped: a new UnpaidOrderChecker per get, each using the shared TorbetoApi.
     */
    private Provider<UnpaidOrderChecker> unpaidOrderCheckerProvider;

    /**
     * Not scoped: a new refresher per get. It is used by HomeActivity, LiveupAccountFragment,
     * StartFreeTrialDialog and OptInMembershipFragment.
     */
    private Provider<MembershipStatusRefresher> membershipStatusRefresherProvider;

    /**
     * Scoped MemberVerifier built on TorbetoApi2.
     */
    private Provider<MemberVerifier> provideMemberVerifierProvider;

    private MembersInjector<HomeActivity> homeActivityMembersInjector;

    /**
     * Scoped Locale. The first get reads region storage, and the value then stays fixed for this
     * child even if the stored region changes later.
     */
    private Provider<Locale> provideSiteLocaleProvider;

    /**
     * Not scoped: each ProductDetailFragment injection gets a new ProductSharer.
     */
    private Provider<ProductSharer> provideProductSharerProvider;

    /**
     * Not scoped: built by its own constructor factory from TorbetoApi on each get.
     */
    private Provider<ProductDetailDataSource> productDetailDataSourceProvider;

    /**
     * Not scoped: ProductDetailFragment and each ProductViewHolder get separate presenter
     * instances.
     */
    private Provider<ProductDetailKeyInformationPresenter>
        provideProductDetailKeyInformationPresenterProvider;

    /**
     * Not scoped: a new presenter per ProductDetailFragment injection.
     */
    private Provider<ProductDetailAtpSlotsPresenter> provideProductDetailAtpSlotsPresenterProvider;

    /**
     * Scoped DateFormatter built on the scoped Locale, so it keeps the locale of the first get.
     */
    private Provider<DateFormatter> provideDateFormatterProvider;

    private MembersInjector<ProductDetailFragment> productDetailFragmentMembersInjector;

    private MembersInjector<CheckoutDeliveryContactFragment>
        checkoutDeliveryContactFragmentMembersInjector;

    private MembersInjector<SignUpFragment> signUpFragmentMembersInjector;

    private MembersInjector<TrackableBaseFragment> trackableBaseFragmentMembersInjector;

    private MembersInjector<OrderHistoryFragment> orderHistoryFragmentMembersInjector;

    private MembersInjector<OrderDetailFragment> orderDetailFragmentMembersInjector;

    private MembersInjector<OrderAmendFragment> orderAmendFragmentMembersInjector;

    private MembersInjector<OrderAmendSubmitFragment> orderAmendSubmitFragmentMembersInjector;

    /**
     * Scoped links chosen from region storage at the first get and kept for this child.
     */
    private Provider<LocalisedLinks> provideLinksProvider;

    private MembersInjector<LiveupAccountFragment> liveupAccountFragmentMembersInjector;

    /**
     * Scoped ErrorHandler, used only by the add-to-cart controller.
     */
    private Provider<ErrorHandler> provideErrorHandlerProvider;

    /**
     * Scoped controller shared by product, cart and list views of this child.
     */
    private Provider<AddToCartController> provideAddToCartControllerProvider;

    private MembersInjector<ProductViewHolder> productViewHolderMembersInjector;

    private MembersInjector<ProductDetailMainDescViewHolder>
        productDetailMainDescViewHolderMembersInjector;

    /**
     * Scoped list object. The same instance is given to the save-for-later data source and to
     * CartView.
     */
    private Provider<ListCollectionItems> provideSaveForLaterListProvider;

    /**
     * Scoped data source over the shared list, TorbetoApi, Bus and CartHelper.
     */
    private Provider<SaveForLaterListDataSource> provideSaveForLaterListDataSourceProvider;

    /**
     * Not scoped: each CartView injection gets a new callout presenter.
     */
    private Provider<SaveForLaterCalloutPresenter> provideSaveForLaterCalloutPresenterProvider;

    private MembersInjector<CartView> cartViewMembersInjector;

    private MembersInjector<ReferralHelper> referralHelperMembersInjector;

    private MembersInjector<ReservedSlotValidator> reservedSlotValidatorMembersInjector;

    private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

    private MembersInjector<AppRequest.BaseUrlProvider> baseUrlProviderMembersInjector;

    /**
     * Scoped DisabledFeatures, read once from torbetoModule.
     */
    private Provider<DisabledFeatures> provideDisabledFeaturesProvider;

    /**
     * Not scoped: the count is requested from torbetoModule on each get and not cached in this
     * class.
     */
    private Provider<Integer> provideConfigCountProvider;

    private MembersInjector<NavigationDrawerAdapter> navigationDrawerAdapterMembersInjector;

    private MembersInjector<NavigationDrawerAdapterWrapper>
        navigationDrawerAdapterWrapperMembersInjector;

    private MembersInjector<FAQActivity> fAQActivityMembersInjector;

    private MembersInjector<TermsConditionsActivity> termsConditionsActivityMembersInjector;

    private MembersInjector<PrivacyPolicyActivity> privacyPolicyActivityMembersInjector;

    private MembersInjector<FeedbackFragment> feedbackFragmentMembersInjector;

    /**
     * Not scoped: CustomerSupportFragment and ReferFriendFragment request the domain from
     * torbetoModule on each injection.
     */
    private Provider<String> provideDomainProvider;

    private MembersInjector<CustomerSupportFragment> customerSupportFragmentMembersInjector;

    /**
     * Scoped customer service contact, used by ContactUsActivity.
     */
    private Provider<CustomerService> provideCustomerServiceContactProvider;

    private MembersInjector<ContactUsActivity> contactUsActivityMembersInjector;

    private MembersInjector<AuthActivity> authActivityMembersInjector;

    /**
     * Not scoped; read from torbetoModule on each get.
     */
    private Provider<String> provideCallingCodeProvider;

    /**
     * Not scoped; read from torbetoModule on each get.
     */
    private Provider<Integer> providePhoneMaxLengthProvider;

    private MembersInjector<AccountDetailsRecyclerAdapter>
        accountDetailsRecyclerAdapterMembersInjector;

    private MembersInjector<FourNinetyPhoneFragment> fourNinetyPhoneFragmentMembersInjector;

    private MembersInjector<FourNinetyOtpFragment> fourNinetyOtpFragmentMembersInjector;

    private MembersInjector<BaseApiParser> baseApiParserMembersInjector;

    private MembersInjector<PickPaymentMethodFragment> pickPaymentMethodFragmentMembersInjector;

    private MembersInjector<LoginFragment> loginFragmentMembersInjector;

    private MembersInjector<CreditsActivity> creditsActivityMembersInjector;

    private MembersInjector<NotifyMeController> notifyMeControllerMembersInjector;

    private MembersInjector<ZoneLoader> zoneLoaderMembersInjector;

    private MembersInjector<ReferFriendFragment> referFriendFragmentMembersInjector;

    private MembersInjector<ConfigLoadedWaiter> configLoadedWaiterMembersInjector;

    private MembersInjector<SearchFragment> searchFragmentMembersInjector;

    private MembersInjector<AllListFragment> allListFragmentMembersInjector;

    private MembersInjector<LandingPageFragment> landingPageFragmentMembersInjector;

    private MembersInjector<CartProductViewHolder> cartProductViewHolderMembersInjector;

    private MembersInjector<MyListProductViewHolder> myListProductViewHolderMembersInjector;

    private MembersInjector<SingleListComponentView> singleListComponentViewMembersInjector;

    private MembersInjector<EditOrCreateListDialog> editOrCreateListDialogMembersInjector;

    private MembersInjector<AllListsView> allListsViewMembersInjector;

    private MembersInjector<AddToListDialog> addToListDialogMembersInjector;

    private MembersInjector<AddToCartAnalyticsEventSender>
        addToCartAnalyticsEventSenderMembersInjector;

    private MembersInjector<StoreWithBannerBehindProductsShelfViewHolder>
        storeWithBannerBehindProductsShelfViewHolderMembersInjector;

    private MembersInjector<BrowseDataSource> browseDataSourceMembersInjector;

    private MembersInjector<ProductsDataSource> productsDataSourceMembersInjector;

    private MembersInjector<PromoGroupView> promoGroupViewMembersInjector;

    /**
     * Not scoped: each UnpaidOrderInfoApi injection gets a new parser.
     */
    private Provider<UnpaidOrderInfoParser> unpaidOrderInfoParserProvider;

    private MembersInjector<UnpaidOrderInfoApi> unpaidOrderInfoApiMembersInjector;

    private MembersInjector<DiscardOrderDialog> discardOrderDialogMembersInjector;

    private MembersInjector<PromoDetailsFragment> promoDetailsFragmentMembersInjector;

    private MembersInjector<PromoLabelDataSource> promoLabelDataSourceMembersInjector;

    private MembersInjector<LiveupAccountActivity> liveupAccountActivityMembersInjector;

    private MembersInjector<StartFreeTrialDialog> startFreeTrialDialogMembersInjector;

    private MembersInjector<OptInMembershipFragment> optInMembershipFragmentMembersInjector;

    private MembersInjector<OptInPaypalDialog> optInPaypalDialogMembersInjector;

    private MembersInjector<OrderSuccessActivity> orderSuccessActivityMembersInjector;

    private MembersInjector<RepayActivity> repayActivityMembersInjector;

    private MembersInjector<MembershipCalloutView> membershipCalloutViewMembersInjector;

    private MembersInjector<ProductDetailPricingComponentView>
        productDetailPricingComponentViewMembersInjector;

    /**
     * Not scoped: a new presenter per SaveForLaterDialog injection.
     */
    private Provider<SaveForLaterListPresenter> provideSaveForLaterListPresenterProvider;

    private MembersInjector<SaveForLaterDialog> saveForLaterDialogMembersInjector;

    private MembersInjector<SaveForLaterProductViewHolder>
        saveForLaterProductViewHolderMembersInjector;

    /**
     * Not scoped: the two unavailable-items dialogs each receive their own presenter.
     */
    private Provider<SaveUnavailableItemsForLaterPresenter>
        provideSaveUnavailableItemsForLaterPresenterProvider;

    /**
     * Scoped formatter read once from torbetoModule.
     */
    private Provider<DeliveryTimingFormatter> provideDeliveryTimingFormatterProvider;

    private MembersInjector<SaveUnavailableItemsForLaterDialog>
        saveUnavailableItemsForLaterDialogMembersInjector;

    /**
     * This and the next three repeat the root's injectors on the root's providers, so they set the
     * same scoped instances the root would.
     */
    private MembersInjector<StartActivity.RegionStorageInjector>
        regionStorageInjectorMembersInjector;

    private MembersInjector<TorbetoApp> torbetoAppMembersInjector;

    private MembersInjector<AnalyticsUtils> analyticsUtilsMembersInjector;

    private MembersInjector<ProductGroupViewHolder> productGroupViewHolderMembersInjector;

    private MembersInjector<UnavailableSFLDialog> unavailableSFLDialogMembersInjector;

    /**
     * Checks both modules for null, creates this child's own AbTestingModule and
     * GoldenMediaModule, then runs the two setup halves in order.
     */
    private TorbetoComponentImpl(TorbetoModule torbetoModule, ApplicationModule applicationModule) {
      if (torbetoModule == null) {
        throw new NullPointerException();
      }
      this.torbetoModule = torbetoModule;
      if (applicationModule == null) {
        throw new NullPointerException();
      }
      this.applicationModule = applicationModule;
      // Must be set before initialize(), whose AB providers read this field.
      abTestingModule = new AbTestingModule();
      // Must also precede initialize(), which builds the emergency zone loader from it.
      goldenMediaModule = new GoldenMediaModule();
      initialize();
      // initialize1 reads fields set by initialize, such as baseActivityMembersInjector and
      // provideCustomerServiceContactProvider, so the two calls cannot swap.
      initialize1();
    }

    /**
     * First half of setup. The order follows the dependencies: the HTTP stack comes before the
     * request queue, and the queue before TorbetoApi. The URLs and site id come before
     * TorbetoApi2. The Bus, AB tools and screen URI come before the BaseFragment injector.
     */
    private void initialize() {

      // HttpStackProvider is built by its own constructor factory from the root's context.
      this.httpStackProvider =
          HttpStackProvider_Factory.create(
              DaggerApplicationComponent.this.provideApplicationContextProvider);

      // Scoped, so each child gets one HTTP stack regardless of how often the request queue path
      // asks.
      this.provideHttpStackProvider =
          ScopedProvider.create(
              ApplicationModule_ProvideHttpStackFactory.create(
                  applicationModule, httpStackProvider));

      // The request queue is scoped, so every TorbetoApi call made through this subcomponent
      // shares one queue and one HTTP stack.
      this.provideRequestQueueProvider =
          ScopedProvider.create(
              ApplicationModule_ProvideRequestQueueFactory.create(
                  applicationModule,
                  DaggerApplicationComponent.this.provideApplicationContextProvider,
                  provideHttpStackProvider));

      // TorbetoApi wraps this child's request queue. A second child gets a second queue and a
      // second TorbetoApi.
      this.provideTorbetoApiProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideTorbetoApiFactory.create(
                  torbetoModule, provideRequestQueueProvider));

      // The base URL, self-service URL and site id each read torbetoModule once and are then fixed
      // for this child.
      this.provideApiBaseUrlProvider =
          ScopedProvider.create(TorbetoModule_ProvideApiBaseUrlFactory.create(torbetoModule));

      this.provideSelfServiceApiBaseUrlProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideSelfServiceApiBaseUrlFactory.create(torbetoModule));

      this.provideSiteIdProvider =
          ScopedProvider.create(TorbetoModule_ProvideSiteIdFactory.create(torbetoModule));

      // Needs the three scoped values above plus four root providers. Any new input must be
      // assigned before this statement.
      this.provideTorbetoApi2Provider =
          ScopedProvider.create(
              TorbetoModule_ProvideTorbetoApi2Factory.create(
                  torbetoModule,
                  DaggerApplicationComponent.this.provideApplicationContextProvider,
                  provideApiBaseUrlProvider,
                  provideSelfServiceApiBaseUrlProvider,
                  provideSiteIdProvider,
                  DaggerApplicationComponent.this.providesObjectMapperProvider,
                  DaggerApplicationComponent.this.provideSessionManagerProvider,
                  DaggerApplicationComponent.this.providesFeatureFlagProvider));

      // One Bus per subcomponent. Posting and subscribing must go through the same
      // TorbetoComponent, or events will not be delivered between them.
      this.provideEventBusProvider =
          ScopedProvider.create(ApplicationModule_ProvideEventBusFactory.create(applicationModule));

      // AbTool comes from the AbTestingModule made in this child's constructor.
      this.provideAbToolProvider =
          ScopedProvider.create(AbTestingModule_ProvideAbToolFactory.create(abTestingModule));

      this.provideAbEventLoggerProvider =
          ScopedProvider.create(
              AbTestingModule_ProvideAbEventLoggerFactory.create(abTestingModule));

      this.provideTrackableScreenPrevUriProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideTrackableScreenPrevUriFactory.create(torbetoModule));

      // The no-op first argument means no supertype fields are set; only BaseFragment's own eight
      // are filled.
      this.baseFragmentMembersInjector =
          BaseFragment_MembersInjector.create(
              MembersInjectors.noOp(),
              provideTorbetoApiProvider,
              provideTorbetoApi2Provider,
              DaggerApplicationComponent.this.provideNetworkUtilsProvider,
              provideEventBusProvider,
              provideAbToolProvider,
              provideAbEventLoggerProvider,
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider,
              provideTrackableScreenPrevUriProvider);

      // Chains the BaseFragment injector, then adds the session manager.
      this.fourNinetySplashFragmentMembersInjector =
          FourNinetySplashFragment_MembersInjector.create(
              baseFragmentMembersInjector, DaggerApplicationComponent.this.provideSessionManagerProvider);

      this.browseFragmentMembersInjector =
          BrowseFragment_MembersInjector.create(
              baseFragmentMembersInjector, DaggerApplicationComponent.this.provideSessionManagerProvider);

      // delegatingTo passes the target to the BaseFragment injector unchanged, so only
      // BaseFragment's fields are filled.
      this.checkoutBaseFragmentMembersInjector =
          MembersInjectors.<CheckoutBaseFragment>delegatingTo(baseFragmentMembersInjector);

      // CartHelper must be assigned here, before the checkout, account, product and cart injectors
      // that capture it.
      this.provideCartHelperProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideCartHelperFactory.create(
                  torbetoModule,
                  provideTorbetoApiProvider,
                  DaggerApplicationComponent.this.provideAnalyticsUtilsProvider));

      // Chains through the checkout base injector, so the fragment gets BaseFragment's fields plus
      // the shared CartHelper.
      this.selectDeliveryDayFragmentMembersInjector =
          SelectDeliveryDayFragment_MembersInjector.create(
              checkoutBaseFragmentMembersInjector, provideCartHelperProvider);

      this.checkoutReviewFragmentMembersInjector =
          CheckoutReviewFragment_MembersInjector.create(
              checkoutBaseFragmentMembersInjector,
              provideCartHelperProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      // QuickReorderViewHolder receives only the root's FeatureFlag.
      this.quickReorderViewHolderMembersInjector =
          QuickReorderViewHolder_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerApplicationComponent.this.providesFeatureFlagProvider);

      // Unscoped, and assigned before baseActivityMembersInjector, which captures it.
      this.provideRegisterBusErrorHandlerProvider =
          ApplicationModule_ProvideRegisterBusErrorHandlerFactory.create(applicationModule);

      // Unlike BaseFragment, activities receive no Bus, AB tools or NetworkUtils here. They get
      // both API clients, the session manager, the bus error handler, the screen URI and remote
      // config.
      this.baseActivityMembersInjector =
          BaseActivity_MembersInjector.create(
              MembersInjectors.noOp(),
              provideTorbetoApiProvider,
              provideTorbetoApi2Provider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideRegisterBusErrorHandlerProvider,
              provideTrackableScreenPrevUriProvider,
              DaggerApplicationComponent.this.providesFirebaseRemoteConfigProvider);

      // CheckoutActivity adds the shared CartHelper on top of BaseActivity's fields.
      this.checkoutActivityMembersInjector =
          CheckoutActivity_MembersInjector.create(baseActivityMembersInjector, provideCartHelperProvider);

      // PaymentActivity receives BaseActivity's fields only.
      this.paymentActivityMembersInjector =
          MembersInjectors.<PaymentActivity>delegatingTo(baseActivityMembersInjector);

      this.myAccountFragmentMembersInjector =
          MyAccountFragment_MembersInjector.create(
              baseFragmentMembersInjector,
              provideCartHelperProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      this.provideEmergencyZoneLoaderProvider =
          GoldenMediaModule_ProvideEmergencyZoneLoaderFactory.create(
              goldenMediaModule, DaggerApplicationComponent.this.provideApplicationContextProvider);

      // Built from the unscoped zone loader and the root session manager. Scoping keeps one loader
      // per child.
      this.provideEmergencyMessageLoaderProvider =
          ScopedProvider.create(
              ApplicationModule_ProvideEmergencyMessageLoaderFactory.create(
                  applicationModule,
                  provideEmergencyZoneLoaderProvider,
                  DaggerApplicationComponent.this.provideSessionManagerProvider));

      // Each HomeActivity injection gets a new checker, all sharing one TorbetoApi.
      this.unpaidOrderCheckerProvider =
          UnpaidOrderChecker_Factory.create(provideTorbetoApiProvider);

      this.membershipStatusRefresherProvider =
          MembershipStatusRefresher_Factory.create(
              provideTorbetoApi2Provider, DaggerApplicationComponent.this.provideSessionManagerProvider);

      // MemberVerifier uses TorbetoApi2, not TorbetoApi, and is kept once per child.
      this.provideMemberVerifierProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideMemberVerifierFactory.create(
                  torbetoModule, provideTorbetoApi2Provider));

      // HomeActivity gets BaseActivity's fields plus the cart helper, session manager, emergency
      // loader, unpaid order checker, membership refresher and member verifier.
      this.homeActivityMembersInjector =
          HomeActivity_MembersInjector.create(
              baseActivityMembersInjector,
              provideCartHelperProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideEmergencyMessageLoaderProvider,
              unpaidOrderCheckerProvider,
              membershipStatusRefresherProvider,
              provideMemberVerifierProvider);

      // Must precede the DateFormatter, product detail, account, parser and pricing injectors that
      // take the Locale.
      this.provideSiteLocaleProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideSiteLocaleFactory.create(
                  torbetoModule, DaggerApplicationComponent.this.provideRegionStorageProvider));

      // Unscoped sharer built on the root's scoped analytics utils.
      this.provideProductSharerProvider =
          ApplicationModule_ProvideProductSharerFactory.create(
              applicationModule, DaggerApplicationComponent.this.provideAnalyticsUtilsProvider);

      this.productDetailDataSourceProvider =
          ProductDetailDataSource_Factory.create(provideTorbetoApiProvider);

      this.provideProductDetailKeyInformationPresenterProvider =
          TorbetoModule_ProvideProductDetailKeyInformationPresenterFactory.create(torbetoModule);

      this.provideProductDetailAtpSlotsPresenterProvider =
          TorbetoModule_ProvideProductDetailAtpSlotsPresenterFactory.create(torbetoModule);

      // Scoped, so one formatter per child, fixed to the Locale cached at its first get.
      this.provideDateFormatterProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideDateFormatterFactory.create(torbetoModule, provideSiteLocaleProvider));

      // Takes nine providers after the BaseFragment chain. Product indexing, sharer, data source
      // and both presenters are new per injection; the session manager, Locale, cart helper and
      // date formatter are shared.
      this.productDetailFragmentMembersInjector =
          ProductDetailFragment_MembersInjector.create(
              baseFragmentMembersInjector,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideSiteLocaleProvider,
              provideCartHelperProvider,
              DaggerApplicationComponent.this.provideProductIndexingProvider,
              provideProductSharerProvider,
              productDetailDataSourceProvider,
              provideProductDetailKeyInformationPresenterProvider,
              provideProductDetailAtpSlotsPresenterProvider,
              provideDateFormatterProvider);

      this.checkoutDeliveryContactFragmentMembersInjector =
          CheckoutDeliveryContactFragment_MembersInjector.create(
              checkoutBaseFragmentMembersInjector,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      this.signUpFragmentMembersInjector =
          SignUpFragment_MembersInjector.create(
              baseFragmentMembersInjector, DaggerApplicationComponent.this.provideSessionManagerProvider);

      // Sets only analytics utils and the screen URI, and does not chain BaseFragment.
      this.trackableBaseFragmentMembersInjector =
          TrackableBaseFragment_MembersInjector.create(
              MembersInjectors.<TrackableBaseFragment>noOp(),
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider,
              provideTrackableScreenPrevUriProvider);

      // The order screens chain TrackableBaseFragment rather than BaseFragment, so they get
      // TorbetoApi2 but not TorbetoApi or the Bus.
      this.orderHistoryFragmentMembersInjector =
          OrderHistoryFragment_MembersInjector.create(
              trackableBaseFragmentMembersInjector,
              provideTorbetoApi2Provider,
              DaggerApplicationComponent.this.providesFeatureFlagProvider);

      this.orderDetailFragmentMembersInjector =
          OrderDetailFragment_MembersInjector.create(
              trackableBaseFragmentMembersInjector,
              provideTorbetoApi2Provider,
              DaggerApplicationComponent.this.providesFeatureFlagProvider);

      // OrderAmendFragment also receives the root ObjectMapper and the shared CartHelper.
      this.orderAmendFragmentMembersInjector =
          OrderAmendFragment_MembersInjector.create(
              trackableBaseFragmentMembersInjector,
              provideTorbetoApi2Provider,
              DaggerApplicationComponent.this.providesObjectMapperProvider,
              provideCartHelperProvider);

      this.orderAmendSubmitFragmentMembersInjector =
          OrderAmendSubmitFragment_MembersInjector.create(
              trackableBaseFragmentMembersInjector,
              provideTorbetoApi2Provider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              DaggerApplicationComponent.this.providesFeatureFlagProvider);

      // Links follow the region stored when first requested through this child.
      this.provideLinksProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideLinksFactory.create(
                  torbetoModule, DaggerApplicationComponent.this.provideRegionStorageProvider));

      // Uses the links, refresher, session manager and formatter, all assigned above.
      this.liveupAccountFragmentMembersInjector =
          LiveupAccountFragment_MembersInjector.create(
              baseFragmentMembersInjector,
              provideLinksProvider,
              membershipStatusRefresherProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideDateFormatterProvider);

      // ErrorHandler must exist before the add-to-cart controller that captures it.
      this.provideErrorHandlerProvider =
          ScopedProvider.create(ApplicationModule_ProvideErrorHandlerFactory.create(applicationModule));

      // Scoped, so every product view holder, cart view and list view in the child uses one
      // controller with the same TorbetoApi, CartHelper, Bus and ErrorHandler.
      this.provideAddToCartControllerProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideAddToCartControllerFactory.create(
                  torbetoModule,
                  provideTorbetoApiProvider,
                  provideCartHelperProvider,
                  provideEventBusProvider,
                  provideErrorHandlerProvider));

      // Product view holders get a fresh key-information presenter on each injection, but a shared
      // cart helper, controller and Bus.
      this.productViewHolderMembersInjector =
          ProductViewHolder_MembersInjector.create(
              MembersInjectors.<ProductViewHolder>noOp(),
              provideCartHelperProvider,
              provideProductDetailKeyInformationPresenterProvider,
              provideAddToCartControllerProvider,
              provideEventBusProvider);

      // The description view holder gets the shared cart helper and controller plus root
      // NetworkUtils, session manager and the child's Locale.
      this.productDetailMainDescViewHolderMembersInjector =
          ProductDetailMainDescViewHolder_MembersInjector.create(
              MembersInjectors.noOp(),
              provideCartHelperProvider,
              provideAddToCartControllerProvider,
              DaggerApplicationComponent.this.provideNetworkUtilsProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideSiteLocaleProvider);

      // The list is scoped and must be created before its data source and CartView.
      this.provideSaveForLaterListProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideSaveForLaterListFactory.create(torbetoModule));

      // The data source combines TorbetoApi, the Bus, CartHelper and the scoped list. Scoping
      // keeps one per child.
      this.provideSaveForLaterListDataSourceProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideSaveForLaterListDataSourceFactory.create(
                  torbetoModule,
                  provideTorbetoApiProvider,
                  provideEventBusProvider,
                  provideCartHelperProvider,
                  provideSaveForLaterListProvider));

      // Assigned before cartViewMembersInjector, which captures it.
      this.provideSaveForLaterCalloutPresenterProvider =
          TorbetoModule_ProvideSaveForLaterCalloutPresenterFactory.create(
              torbetoModule,
              provideSaveForLaterListDataSourceProvider,
              provideEventBusProvider);

      // CartView takes twelve providers. The list, its data source and the callout presenter must
      // be assigned above this statement.
      this.cartViewMembersInjector =
          CartView_MembersInjector.create(
              MembersInjectors.noOp(),
              provideCartHelperProvider,
              provideTorbetoApiProvider,
              provideTorbetoApi2Provider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              DaggerApplicationComponent.this.provideNetworkUtilsProvider,
              provideAddToCartControllerProvider,
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider,
              provideSiteLocaleProvider,
              provideSaveForLaterCalloutPresenterProvider,
              provideSaveForLaterListProvider,
              provideSaveForLaterListDataSourceProvider,
              DaggerApplicationComponent.this.providesFeatureFlagProvider);

      // ReferralHelper has no supertype injector. It gets TorbetoApi, the session manager and the
      // Locale.
      this.referralHelperMembersInjector =
          ReferralHelper_MembersInjector.create(
              provideTorbetoApiProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideSiteLocaleProvider);

      // ReservedSlotValidator receives only TorbetoApi.
      this.reservedSlotValidatorMembersInjector =
          ReservedSlotValidator_MembersInjector.create(provideTorbetoApiProvider);

      // SettingsFragment does not chain BaseFragment. It receives only the root's region storage
      // and session manager.
      this.settingsFragmentMembersInjector =
          SettingsFragment_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerApplicationComponent.this.provideRegionStorageProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      // Supplies the API and self-service base URLs and the site id to AppRequest's provider;
      // these are the same scoped values used to build TorbetoApi2.
      this.baseUrlProviderMembersInjector =
          AppRequest$BaseUrlProvider_MembersInjector.create(
              provideApiBaseUrlProvider, provideSelfServiceApiBaseUrlProvider, provideSiteIdProvider);

      this.provideDisabledFeaturesProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideDisabledFeaturesFactory.create(torbetoModule));

      this.provideConfigCountProvider =
          TorbetoModule_ProvideConfigCountFactory.create(torbetoModule);

      // The adapter and its wrapper both use the unscoped config count, so each injection asks
      // torbetoModule anew.
      this.navigationDrawerAdapterMembersInjector =
          NavigationDrawerAdapter_MembersInjector.create(
              MembersInjectors.noOp(),
              provideDisabledFeaturesProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideConfigCountProvider);

      this.navigationDrawerAdapterWrapperMembersInjector =
          NavigationDrawerAdapterWrapper_MembersInjector.create(
              DaggerApplicationComponent.this.provideSessionManagerProvider, provideConfigCountProvider);

      // The FAQ, terms and privacy activities all receive the same scoped links on top of
      // BaseActivity's fields.
      this.fAQActivityMembersInjector =
          FAQActivity_MembersInjector.create(baseActivityMembersInjector, provideLinksProvider);

      this.termsConditionsActivityMembersInjector =
          TermsConditionsActivity_MembersInjector.create(
              baseActivityMembersInjector, provideLinksProvider);

      this.privacyPolicyActivityMembersInjector =
          PrivacyPolicyActivity_MembersInjector.create(
              baseActivityMembersInjector, provideLinksProvider);

      // FeedbackFragment gets the BaseFragment chain plus the scoped links.
      this.feedbackFragmentMembersInjector =
          FeedbackFragment_MembersInjector.create(
              baseFragmentMembersInjector, provideLinksProvider);

      // Unscoped; assigned before the two fragment injectors that take it.
      this.provideDomainProvider = TorbetoModule_ProvideDomainFactory.create(torbetoModule);

      this.customerSupportFragmentMembersInjector =
          CustomerSupportFragment_MembersInjector.create(
              baseFragmentMembersInjector,
              provideDomainProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      // initialize1 reads this for ContactUsActivity, so it must be assigned in this first half.
      this.provideCustomerServiceContactProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideCustomerServiceContactFactory.create(torbetoModule));
    }

    /**
     * Second half of setup. It depends on fields from initialize, such as the base fragment and
     * activity injectors, the cart helper, Locale, Bus and date formatter.
     */
    private void initialize1() {

      this.contactUsActivityMembersInjector =
          ContactUsActivity_MembersInjector.create(
              baseActivityMembersInjector, provideCustomerServiceContactProvider);

      this.authActivityMembersInjector =
          AuthActivity_MembersInjector.create(
              baseActivityMembersInjector, DaggerApplicationComponent.this.provideSessionManagerProvider);

      // The calling code and phone max length are unscoped, so account details and the two phone
      // fragments read torbetoModule on each injection.
      this.provideCallingCodeProvider = TorbetoModule_ProvideCallingCodeFactory.create(torbetoModule);

      this.providePhoneMaxLengthProvider =
          TorbetoModule_ProvidePhoneMaxLengthFactory.create(torbetoModule);

      this.accountDetailsRecyclerAdapterMembersInjector =
          AccountDetailsRecyclerAdapter_MembersInjector.create(
              MembersInjectors.<AccountDetailsRecyclerAdapter>noOp(),
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideSiteLocaleProvider,
              provideCallingCodeProvider,
              providePhoneMaxLengthProvider);

      this.fourNinetyPhoneFragmentMembersInjector =
          FourNinetyPhoneFragment_MembersInjector.create(
              baseFragmentMembersInjector, provideCallingCodeProvider, providePhoneMaxLengthProvider);

      this.fourNinetyOtpFragmentMembersInjector =
          FourNinetyOtpFragment_MembersInjector.create(
              baseFragmentMembersInjector, provideCallingCodeProvider, providePhoneMaxLengthProvider);

      // BaseApiParser receives only the Locale.
      this.baseApiParserMembersInjector = BaseApiParser_MembersInjector.create(provideSiteLocaleProvider);

      this.pickPaymentMethodFragmentMembersInjector =
          PickPaymentMethodFragment_MembersInjector.create(
              checkoutBaseFragmentMembersInjector,
              provideCartHelperProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      this.loginFragmentMembersInjector =
          LoginFragment_MembersInjector.create(
              baseFragmentMembersInjector, DaggerApplicationComponent.this.provideSessionManagerProvider);

      this.creditsActivityMembersInjector =
          CreditsActivity_MembersInjector.create(
              baseActivityMembersInjector,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideSiteLocaleProvider);

      this.notifyMeControllerMembersInjector =
          NotifyMeController_MembersInjector.create(provideTorbetoApiProvider);

      // Any ZoneLoader passed to inject(ZoneLoader) gets this child's TorbetoApi.
      this.zoneLoaderMembersInjector = ZoneLoader_MembersInjector.create(provideTorbetoApiProvider);

      this.referFriendFragmentMembersInjector =
          ReferFriendFragment_MembersInjector.create(baseFragmentMembersInjector, provideDomainProvider);

      // ConfigLoadedWaiter receives only this child's TorbetoApi.
      this.configLoadedWaiterMembersInjector =
          ConfigLoadedWaiter_MembersInjector.create(provideTorbetoApiProvider);

      // SearchFragment receives a fresh search indexing object per injection, plus root analytics
      // and session manager.
      this.searchFragmentMembersInjector =
          SearchFragment_MembersInjector.create(
              baseFragmentMembersInjector,
              DaggerApplicationComponent.this.provideSearchIndexingProvider,
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      this.allListFragmentMembersInjector =
          AllListFragment_MembersInjector.create(
              baseFragmentMembersInjector, DaggerApplicationComponent.this.provideAnalyticsUtilsProvider);

      // LandingPageFragment receives a fresh landing page indexing object per injection.
      this.landingPageFragmentMembersInjector =
          LandingPageFragment_MembersInjector.create(
              baseFragmentMembersInjector,
              DaggerApplicationComponent.this.provideLandingPageIndexingProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      this.cartProductViewHolderMembersInjector =
          CartProductViewHolder_MembersInjector.create(
              MembersInjectors.noOp(),
              provideCartHelperProvider,
              provideEventBusProvider);

      this.myListProductViewHolderMembersInjector =
          MyListProductViewHolder_MembersInjector.create(
              MembersInjectors.noOp(), provideCartHelperProvider);

      this.singleListComponentViewMembersInjector =
          SingleListComponentView_MembersInjector.create(
              MembersInjectors.noOp(),
              provideTorbetoApiProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideAddToCartControllerProvider);

      this.editOrCreateListDialogMembersInjector =
          EditOrCreateListDialog_MembersInjector.create(
              MembersInjectors.noOp(),
              provideTorbetoApiProvider,
              DaggerApplicationComponent.this.provideNetworkUtilsProvider);

      this.allListsViewMembersInjector =
          AllListsView_MembersInjector.create(
              MembersInjectors.noOp(), provideTorbetoApiProvider);

      this.addToListDialogMembersInjector =
          AddToListDialog_MembersInjector.create(
              MembersInjectors.noOp(),
              provideTorbetoApiProvider,
              DaggerApplicationComponent.this.provideNetworkUtilsProvider);

      this.addToCartAnalyticsEventSenderMembersInjector =
          AddToCartAnalyticsEventSender_MembersInjector.create(
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider, provideAbEventLoggerProvider);

      this.storeWithBannerBehindProductsShelfViewHolderMembersInjector =
          StoreWithBannerBehindProductsShelfViewHolder_MembersInjector.create(
              MembersInjectors.noOp(),
              provideAbEventLoggerProvider);

      // This injector is also the supertype injector for ProductsDataSource and
      // PromoLabelDataSource below, so it must come first.
      this.browseDataSourceMembersInjector =
          BrowseDataSource_MembersInjector.create(provideTorbetoApiProvider, provideEventBusProvider);

      // ProductsDataSource gets BrowseDataSource's TorbetoApi and Bus plus category indexing and
      // analytics.
      this.productsDataSourceMembersInjector =
          ProductsDataSource_MembersInjector.create(
              browseDataSourceMembersInjector,
              DaggerApplicationComponent.this.provideCategoryIndexingProvider,
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider);

      this.promoGroupViewMembersInjector =
          PromoGroupView_MembersInjector.create(
              MembersInjectors.noOp(),
              provideTorbetoApiProvider,
              provideEventBusProvider);

      // Parser built from the scoped DateFormatter and Locale.
      this.unpaidOrderInfoParserProvider =
          UnpaidOrderInfoParser_Factory.create(provideDateFormatterProvider, provideSiteLocaleProvider);

      this.unpaidOrderInfoApiMembersInjector =
          UnpaidOrderInfoApi_MembersInjector.create(
              MembersInjectors.noOp(), unpaidOrderInfoParserProvider);

      this.discardOrderDialogMembersInjector =
          DiscardOrderDialog_MembersInjector.create(
              MembersInjectors.noOp(),
              provideTorbetoApiProvider,
              provideEventBusProvider);

      this.promoDetailsFragmentMembersInjector =
          PromoDetailsFragment_MembersInjector.create(
              baseFragmentMembersInjector,
              DaggerApplicationComponent.this.provideNetworkUtilsProvider,
              provideCartHelperProvider);

      // PromoLabelDataSource gets BrowseDataSource's fields plus the cart helper.
      this.promoLabelDataSourceMembersInjector =
          PromoLabelDataSource_MembersInjector.create(
              browseDataSourceMembersInjector, provideCartHelperProvider);

      // LiveupAccountActivity receives BaseActivity's fields only.
      this.liveupAccountActivityMembersInjector =
          MembersInjectors.<LiveupAccountActivity>delegatingTo(baseActivityMembersInjector);

      this.startFreeTrialDialogMembersInjector =
          StartFreeTrialDialog_MembersInjector.create(
              MembersInjectors.noOp(),
              provideTorbetoApiProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              membershipStatusRefresherProvider);

      // Takes seven providers after the BaseFragment chain, including a new membership refresher
      // per injection.
      this.optInMembershipFragmentMembersInjector =
          OptInMembershipFragment_MembersInjector.create(
              baseFragmentMembersInjector,
              provideTorbetoApiProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideEventBusProvider,
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider,
              membershipStatusRefresherProvider,
              provideDateFormatterProvider,
              provideCartHelperProvider);

      this.optInPaypalDialogMembersInjector =
          OptInPaypalDialog_MembersInjector.create(
              MembersInjectors.noOp(),
              provideTorbetoApiProvider,
              provideEventBusProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      // OrderSuccessActivity adds the cart helper, analytics, AB event logger, session manager and
      // feature flags to BaseActivity's fields.
      this.orderSuccessActivityMembersInjector =
          OrderSuccessActivity_MembersInjector.create(
              baseActivityMembersInjector,
              provideCartHelperProvider,
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider,
              provideAbEventLoggerProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              DaggerApplicationComponent.this.providesFeatureFlagProvider);

      // RepayActivity adds the Bus, NetworkUtils and the scoped date formatter.
      this.repayActivityMembersInjector =
          RepayActivity_MembersInjector.create(
              baseActivityMembersInjector,
              provideEventBusProvider,
              DaggerApplicationComponent.this.provideNetworkUtilsProvider,
              provideDateFormatterProvider);

      this.membershipCalloutViewMembersInjector =
          MembershipCalloutView_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      this.productDetailPricingComponentViewMembersInjector =
          ProductDetailPricingComponentView_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              provideSiteLocaleProvider);

      // Built on the shared data source and Bus.
      this.provideSaveForLaterListPresenterProvider =
          TorbetoModule_ProvideSaveForLaterListPresenterFactory.create(
              torbetoModule,
              provideSaveForLaterListDataSourceProvider,
              provideEventBusProvider);

      this.saveForLaterDialogMembersInjector =
          SaveForLaterDialog_MembersInjector.create(
              MembersInjectors.noOp(),
              provideSaveForLaterListPresenterProvider,
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider);

      this.saveForLaterProductViewHolderMembersInjector =
          SaveForLaterProductViewHolder_MembersInjector.create(
              MembersInjectors.noOp(), provideCartHelperProvider);

      // Assigned before the two dialog injectors that capture it.
      this.provideSaveUnavailableItemsForLaterPresenterProvider =
          TorbetoModule_ProvideSaveUnavailableItemsForLaterPresenterFactory.create(
              torbetoModule,
              provideSaveForLaterListDataSourceProvider,
              provideEventBusProvider);

      this.provideDeliveryTimingFormatterProvider =
          ScopedProvider.create(
              TorbetoModule_ProvideDeliveryTimingFormatterFactory.create(torbetoModule));

      // This dialog takes seven providers. Its presenter is new per injection, while the cart
      // helper, formatter and Bus are shared.
      this.saveUnavailableItemsForLaterDialogMembersInjector =
          SaveUnavailableItemsForLaterDialog_MembersInjector.create(
              MembersInjectors.noOp(),
              provideCartHelperProvider,
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider,
              provideSaveUnavailableItemsForLaterPresenterProvider,
              provideDeliveryTimingFormatterProvider,
              DaggerApplicationComponent.this.provideNetworkUtilsProvider,
              provideEventBusProvider);

      this.unavailableSFLDialogMembersInjector =
          UnavailableSFLDialog_MembersInjector.create(
              MembersInjectors.noOp(),
              provideCartHelperProvider,
              DaggerApplicationComponent.this.provideNetworkUtilsProvider,
              provideSaveUnavailableItemsForLaterPresenterProvider);

      // Same injector the root builds, reading the root's scoped region storage.
      this.regionStorageInjectorMembersInjector =
          StartActivity$RegionStorageInjector_MembersInjector.create(
              DaggerApplicationComponent.this.provideRegionStorageProvider);

      this.torbetoAppMembersInjector =
          TorbetoApp_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerApplicationComponent.this.provideRegionStorageProvider,
              DaggerApplicationComponent.this.provideSessionManagerProvider);

      // Uses the root's five analytics providers, so the same scoped objects and a fresh GATracker
      // per injection.
      this.analyticsUtilsMembersInjector =
          AnalyticsUtils_MembersInjector.create(
              DaggerApplicationComponent.this.provideSessionManagerProvider,
              DaggerApplicationComponent.this.provideAnalyticsIntegrationProvider,
              DaggerApplicationComponent.this.provideTrackingEndpointProvider,
              DaggerApplicationComponent.this.gATrackerProvider,
              DaggerApplicationComponent.this.provideErrorTrackerProvider);

      this.productGroupViewHolderMembersInjector =
          ProductGroupViewHolder_MembersInjector.create(
              MembersInjectors.noOp(),
              DaggerApplicationComponent.this.provideAnalyticsUtilsProvider);
    }

    @Override
    public void inject(FourNinetySplashFragment fourNinetySplashFragment) {
      fourNinetySplashFragmentMembersInjector.injectMembers(fourNinetySplashFragment);
    }

    @Override
    public void inject(BrowseFragment browseFragment) {
      browseFragmentMembersInjector.injectMembers(browseFragment);
    }

    @Override
    public void inject(SelectDeliveryDayFragment selectDeliveryDayFragment) {
      selectDeliveryDayFragmentMembersInjector.injectMembers(selectDeliveryDayFragment);
    }

    @Override
    public void inject(CheckoutReviewFragment checkoutReviewFragment) {
      checkoutReviewFragmentMembersInjector.injectMembers(checkoutReviewFragment);
    }

    @Override
    public void inject(QuickReorderViewHolder quickReorderViewHolder) {
      quickReorderViewHolderMembersInjector.injectMembers(quickReorderViewHolder);
    }

    /**
     * No-op: CartDeliveryOptionPicker receives nothing from this child.
     */
    @Override
    public void inject(CartDeliveryOptionPicker cartDeliveryOptionPicker) {
      MembersInjectors.<CartDeliveryOptionPicker>noOp().injectMembers(cartDeliveryOptionPicker);
    }

    @Override
    public void inject(CheckoutActivity checkoutActivity) {
      checkoutActivityMembersInjector.injectMembers(checkoutActivity);
    }

    @Override
    public void inject(PaymentActivity paymentActivity) {
      paymentActivityMembersInjector.injectMembers(paymentActivity);
    }

    @Override
    public void inject(MyAccountFragment myAccountFragment) {
      myAccountFragmentMembersInjector.injectMembers(myAccountFragment);
    }

    /**
     * Java picks the overload by the argument's static type. A HomeActivity passed as a
     * BaseActivity gets only BaseActivity's fields.
     */
    @Override
    public void inject(BaseActivity baseActivity) {
      baseActivityMembersInjector.injectMembers(baseActivity);
    }

    @Override
    public void inject(HomeActivity homeActivity) {
      homeActivityMembersInjector.injectMembers(homeActivity);
    }

    @Override
    public void inject(ProductDetailFragment productDetailFragment) {
      productDetailFragmentMembersInjector.injectMembers(productDetailFragment);
    }

    @Override
    public void inject(CheckoutDeliveryContactFragment checkoutDeliveryContactFragment) {
      checkoutDeliveryContactFragmentMembersInjector.injectMembers(checkoutDeliveryContactFragment);
    }

    /**
     * Same rule: a subclass typed as BaseFragment gets only BaseFragment's eight fields, not its
     * own.
     */
    @Override
    public void inject(BaseFragment baseFragment) {
      baseFragmentMembersInjector.injectMembers(baseFragment);
    }

    @Override
    public void inject(SignUpFragment signUpFragment) {
      signUpFragmentMembersInjector.injectMembers(signUpFragment);
    }

    /**
     * Fills only analytics utils and screen URI. TrackableBaseFragment does not chain
     * BaseFragment.
     */
    @Override
    public void inject(TrackableBaseFragment trackableBaseFragment) {
      trackableBaseFragmentMembersInjector.injectMembers(trackableBaseFragment);
    }

    @Override
    public void inject(OrderHistoryFragment orderHistoryFragment) {
      orderHistoryFragmentMembersInjector.injectMembers(orderHistoryFragment);
    }

    @Override
    public void inject(OrderDetailFragment orderDetailFragment) {
      orderDetailFragmentMembersInjector.injectMembers(orderDetailFragment);
    }

    @Override
    public void inject(OrderAmendFragment orderAmendFragment) {
      orderAmendFragmentMembersInjector.injectMembers(orderAmendFragment);
    }

    @Override
    public void inject(OrderAmendSubmitFragment orderAmendSubmitFragment) {
      orderAmendSubmitFragmentMembersInjector.injectMembers(orderAmendSubmitFragment);
    }

    @Override
    public void inject(LiveupAccountFragment liveupAccountFragment) {
      liveupAccountFragmentMembersInjector.injectMembers(liveupAccountFragment);
    }

    /**
     * No-op: OOSAdapter has nothing to receive here.
     */
    @Override
    public void inject(OOSAdapter ooAdapter) {
      MembersInjectors.<OOSAdapter>noOp().injectMembers(ooAdapter);
    }

    @Override
    public void inject(ProductViewHolder productViewHolder) {
      productViewHolderMembersInjector.injectMembers(productViewHolder);
    }

    @Override
    public void inject(ProductDetailMainDescViewHolder productDetailMainDescViewHolder) {
      productDetailMainDescViewHolderMembersInjector.injectMembers(productDetailMainDescViewHolder);
    }

    @Override
    public void inject(CartView cartView) {
      cartViewMembersInjector.injectMembers(cartView);
    }

    /**
     * No-op: injecting a CartHelper sets nothing. The CartHelper this child hands out comes from
     * provideCartHelperProvider.
     */
    @Override
    public void inject(CartHelper cartHelper) {
      MembersInjectors.<CartHelper>noOp().injectMembers(cartHelper);
    }

    @Override
    public void inject(ReferralHelper referralHelper) {
      referralHelperMembersInjector.injectMembers(referralHelper);
    }

    @Override
    public void inject(ReservedSlotValidator reservedSlotValidator) {
      reservedSlotValidatorMembersInjector.injectMembers(reservedSlotValidator);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      settingsFragmentMembersInjector.injectMembers(settingsFragment);
    }

    /**
     * No-op, matching the root's handling of this receiver.
     */
    @Override
    public void inject(
        ReserveSlotNotificationReceiver reserveSlotNotificationReceiver) {
      MembersInjectors.<ReserveSlotNotificationReceiver>noOp()
          .injectMembers(reserveSlotNotificationReceiver);
    }

    /**
     * No-op, matching the root's handling of this receiver.
     */
    @Override
    public void inject(TimeChangeReceiver timeChangeReceiver) {
      MembersInjectors.<TimeChangeReceiver>noOp().injectMembers(timeChangeReceiver);
    }

    /**
     * Sets the scoped base URLs and site id, the same values TorbetoApi2 was built with in this
     * child.
     */
    @Override
    public void inject(AppRequest.BaseUrlProvider baseUrlProvider) {
      baseUrlProviderMembersInjector.injectMembers(baseUrlProvider);
    }

    /**
     * No-op: the service receives nothing from this child.
     */
    @Override
    public void inject(SendTokenToTorbetoService sendTokenToTorbetoService) {
      MembersInjectors.<SendTokenToTorbetoService>noOp().injectMembers(sendTokenToTorbetoService);
    }

    @Override
    public void inject(NavigationDrawerAdapter navigationDrawerAdapter) {
      navigationDrawerAdapterMembersInjector.injectMembers(navigationDrawerAdapter);
    }

    @Override
    public void inject(NavigationDrawerAdapterWrapper navigationDrawerAdapterWrapper) {
      navigationDrawerAdapterWrapperMembersInjector.injectMembers(navigationDrawerAdapterWrapper);
    }

    @Override
    public void inject(FAQActivity faqActivity) {
      fAQActivityMembersInjector.injectMembers(faqActivity);
    }

    @Override
    public void inject(TermsConditionsActivity termsConditionsActivity) {
      termsConditionsActivityMembersInjector.injectMembers(termsConditionsActivity);
    }

    @Override
    public void inject(PrivacyPolicyActivity privacyPolicyActivity) {
      privacyPolicyActivityMembersInjector.injectMembers(privacyPolicyActivity);
    }

    @Override
    public void inject(FeedbackFragment feedbackFragment) {
      feedbackFragmentMembersInjector.injectMembers(feedbackFragment);
    }

    @Override
    public void inject(CustomerSupportFragment customerSupportFragment) {
      customerSupportFragmentMembersInjector.injectMembers(customerSupportFragment);
    }

    @Override
    public void inject(ContactUsActivity contactUsActivity) {
      contactUsActivityMembersInjector.injectMembers(contactUsActivity);
    }

    @Override
    public void inject(AuthActivity authActivity) {
      authActivityMembersInjector.injectMembers(authActivity);
    }

    @Override
    public void inject(AccountDetailsRecyclerAdapter accountDetailsRecyclerAdapter) {
      accountDetailsRecyclerAdapterMembersInjector.injectMembers(accountDetailsRecyclerAdapter);
    }

    @Override
    public void inject(FourNinetyPhoneFragment fourNinetyPhoneFragment) {
      fourNinetyPhoneFragmentMembersInjector.injectMembers(fourNinetyPhoneFragment);
    }

    @Override
    public void inject(FourNinetyOtpFragment fourNinetyOtpFragment) {
      fourNinetyOtpFragmentMembersInjector.injectMembers(fourNinetyOtpFragment);
    }

    @Override
    public void inject(BaseApiParser baseApiParser) {
      baseApiParserMembersInjector.injectMembers(baseApiParser);
    }

    @Override
    public void inject(PickPaymentMethodFragment pickPaymentMethodFragment) {
      pickPaymentMethodFragmentMembersInjector.injectMembers(pickPaymentMethodFragment);
    }

    @Override
    public void inject(LoginFragment loginFragment) {
      loginFragmentMembersInjector.injectMembers(loginFragment);
    }

    @Override
    public void inject(CreditsActivity creditsActivity) {
      creditsActivityMembersInjector.injectMembers(creditsActivity);
    }

    @Override
    public void inject(NotifyMeController notifyMeController) {
      notifyMeControllerMembersInjector.injectMembers(notifyMeController);
    }

    /**
     * No-op: Product has nothing to inject.
     */
    @Override
    public void inject(Product product) {
      MembersInjectors.<Product>noOp().injectMembers(product);
    }

    /**
     * Sets this child's TorbetoApi on the given ZoneLoader.
     */
    @Override
    public void inject(ZoneLoader zoneLoader) {
      zoneLoaderMembersInjector.injectMembers(zoneLoader);
    }

    @Override
    public void inject(ReferFriendFragment referFriendFragment) {
      referFriendFragmentMembersInjector.injectMembers(referFriendFragment);
    }

    @Override
    public void inject(ConfigLoadedWaiter configLoadedWaiter) {
      configLoadedWaiterMembersInjector.injectMembers(configLoadedWaiter);
    }

    @Override
    public void inject(SearchFragment searchFragment) {
      searchFragmentMembersInjector.injectMembers(searchFragment);
    }

    @Override
    public void inject(AllListFragment allListFragment) {
      allListFragmentMembersInjector.injectMembers(allListFragment);
    }

    @Override
    public void inject(LandingPageFragment landingPageFragment) {
      landingPageFragmentMembersInjector.injectMembers(landingPageFragment);
    }

    /**
     * No-op: Money has nothing to inject.
     */
    @Override
    public void inject(Money money) {
      MembersInjectors.<Money>noOp().injectMembers(money);
    }

    @Override
    public void inject(CartProductViewHolder cartProductViewHolder) {
      cartProductViewHolderMembersInjector.injectMembers(cartProductViewHolder);
    }

    @Override
    public void inject(MyListProductViewHolder myListProductViewHolder) {
      myListProductViewHolderMembersInjector.injectMembers(myListProductViewHolder);
    }

    @Override
    public void inject(SingleListComponentView singleListComponentView) {
      singleListComponentViewMembersInjector.injectMembers(singleListComponentView);
    }

    @Override
    public void inject(EditOrCreateListDialog editOrCreateListDialog) {
      editOrCreateListDialogMembersInjector.injectMembers(editOrCreateListDialog);
    }

    @Override
    public void inject(AllListsView allListsView) {
      allListsViewMembersInjector.injectMembers(allListsView);
    }

    @Override
    public void inject(AddToListDialog addToListDialog) {
      addToListDialogMembersInjector.injectMembers(addToListDialog);
    }

    /**
     * No-op: ApplyCreditsView has nothing to inject here.
     */
    @Override
    public void inject(ApplyCreditsView target) {
      MembersInjectors.<ApplyCreditsView>noOp().injectMembers(target);
    }

    @Override
    public void inject(AddToCartAnalyticsEventSender addToCartAnalyticsEventSender) {
      addToCartAnalyticsEventSenderMembersInjector.injectMembers(addToCartAnalyticsEventSender);
    }

    @Override
    public void inject(
        StoreWithBannerBehindProductsShelfViewHolder storeWithBannerBehindProductsShelfViewHolder) {
      storeWithBannerBehindProductsShelfViewHolderMembersInjector.injectMembers(
          storeWithBannerBehindProductsShelfViewHolder);
    }

    /**
     * No-op for this view holder.
     */
    @Override
    public void inject(BannerWithoutProductShelfViewHolder target) {
      MembersInjectors.<BannerWithoutProductShelfViewHolder>noOp().injectMembers(target);
    }

    @Override
    public void inject(BrowseDataSource browseDataSource) {
      browseDataSourceMembersInjector.injectMembers(browseDataSource);
    }

    @Override
    public void inject(ProductsDataSource productsDataSource) {
      productsDataSourceMembersInjector.injectMembers(productsDataSource);
    }

    /**
     * No-op for this view holder.
     */
    @Override
    public void inject(PromoGroupsViewHolder promoGroupsViewHolder) {
      MembersInjectors.<PromoGroupsViewHolder>noOp().injectMembers(promoGroupsViewHolder);
    }

    @Override
    public void inject(PromoGroupView promoGroupView) {
      promoGroupViewMembersInjector.injectMembers(promoGroupView);
    }

    /**
     * No-op: JacksonApiParser receives nothing from this child.
     */
    @Override
    public void inject(JacksonApiParser jacksonApiParser) {
      MembersInjectors.<JacksonApiParser>noOp().injectMembers(jacksonApiParser);
    }

    @Override
    public void inject(UnpaidOrderInfoApi unpaidOrderInfoApi) {
      unpaidOrderInfoApiMembersInjector.injectMembers(unpaidOrderInfoApi);
    }

    @Override
    public void inject(DiscardOrderDialog discardOrderDialog) {
      discardOrderDialogMembersInjector.injectMembers(discardOrderDialog);
    }

    @Override
    public void inject(PromoDetailsFragment promoDetailsFragment) {
      promoDetailsFragmentMembersInjector.injectMembers(promoDetailsFragment);
    }

    @Override
    public void inject(PromoLabelDataSource promoLabelDataSource) {
      promoLabelDataSourceMembersInjector.injectMembers(promoLabelDataSource);
    }

    @Override
    public void inject(LiveupAccountActivity liveupAccountActivity) {
      liveupAccountActivityMembersInjector.injectMembers(liveupAccountActivity);
    }

    @Override
    public void inject(StartFreeTrialDialog startFreeTrialDialog) {
      startFreeTrialDialogMembersInjector.injectMembers(startFreeTrialDialog);
    }

    @Override
    public void inject(OptInMembershipFragment optInMembershipFragment) {
      optInMembershipFragmentMembersInjector.injectMembers(optInMembershipFragment);
    }

    @Override
    public void inject(OptInPaypalDialog optInPaypalDialog) {
      optInPaypalDialogMembersInjector.injectMembers(optInPaypalDialog);
    }

    @Override
    public void inject(OrderSuccessActivity orderSuccessActivity) {
      orderSuccessActivityMembersInjector.injectMembers(orderSuccessActivity);
    }

    @Override
    public void inject(RepayActivity repayActivity) {
      repayActivityMembersInjector.injectMembers(repayActivity);
    }

    @Override
    public void inject(MembershipCalloutView membershipCalloutView) {
      membershipCalloutViewMembersInjector.injectMembers(membershipCalloutView);
    }

    @Override
    public void inject(ProductDetailPricingComponentView productDetailPricingComponentView) {
      productDetailPricingComponentViewMembersInjector.injectMembers(
          productDetailPricingComponentView);
    }

    /**
     * No-op. The presenter the child hands out comes unscoped from torbetoModule.
     */
    @Override
    public void inject(
        ProductDetailKeyInformationPresenter productDetailKeyInformationPresenter) {
      MembersInjectors.<ProductDetailKeyInformationPresenter>noOp()
          .injectMembers(productDetailKeyInformationPresenter);
    }

    @Override
    public void inject(SaveForLaterDialog saveForLaterDialog) {
      saveForLaterDialogMembersInjector.injectMembers(saveForLaterDialog);
    }

    @Override
    public void inject(SaveForLaterProductViewHolder saveForLaterProductViewHolder) {
      saveForLaterProductViewHolderMembersInjector.injectMembers(saveForLaterProductViewHolder);
    }

    @Override
    public void inject(SaveUnavailableItemsForLaterDialog saveUnavailableItemsForLaterDialog) {
      saveUnavailableItemsForLaterDialogMembersInjector.injectMembers(
          saveUnavailableItemsForLaterDialog);
    }

    /**
     * No-op for this view holder.
     */
    @Override
    public void inject(GwpPromoItemViewHolder target) {
      MembersInjectors.<GwpPromoItemViewHolder>noOp().injectMembers(target);
    }

    @Override
    public void inject(UnavailableSFLDialog unavailableSFLDialog) {
      unavailableSFLDialogMembersInjector.injectMembers(unavailableSFLDialog);
    }
  }

  /**
   * Collects modules for the root graph. applicationModule and featureFlagModule are required. The
   * other four get default instances in build() when not set.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetworkModule networkModule;

    private AppIndexingModule appIndexingModule;

    /**
     * TorbetoComponentImpl creates its own AbTestingModule, so AbTool and AbEventLogger in child
     * graphs come from that instance instead.
     */
    private AbTestingModule abTestingModule;

    private GaModule gaModule;

    private FeatureFlagModule featureFlagModule;

    /**
     * Private; a Builder is obtained through DaggerApplicationComponent.builder().
     */
    private Builder() {}

    /**
     * Checks the required modules, writes defaults into this builder, then builds. For example,
     * builder().applicationModule(a).featureFlagModule(f).build() creates a new NetworkModule,
     * AppIndexingModule, AbTestingModule and GaModule. A second build() on the same builder reuses
     * those defaults, yet returns a separate component with its own singletons.
     */
    public ApplicationComponent build() {
      // Checked first, so when both required modules are missing the message names
      // applicationModule.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // Optional modules are defaulted only when null, so a module set through its setter is kept.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (appIndexingModule == null) {
        this.appIndexingModule = new AppIndexingModule();
      }
      if (abTestingModule == null) {
        this.abTestingModule = new AbTestingModule();
      }
      if (gaModule == null) {
        this.gaModule = new GaModule();
      }
      // The feature flag module has no default. Leaving it unset throws IllegalStateException even
      // when every other module is set.
      if (featureFlagModule == null) {
        throw new IllegalStateException("featureFlagModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException naming the module. Calling it again
     * replaces the earlier module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }

    /**
     * Optional; build() creates a NetworkModule when this is never called.
     */
    public Builder networkModule(NetworkModule networkModule) {
      if (networkModule == null) {
        throw new NullPointerException("networkModule");
      }
      this.networkModule = networkModule;
      return this;
    }

    /**
     * Optional; build() creates an AppIndexingModule when this is never called.
     */
    public Builder appIndexingModule(AppIndexingModule appIndexingModule) {
      if (appIndexingModule == null) {
        throw new NullPointerException("appIndexingModule");
      }
      this.appIndexingModule = appIndexingModule;
      return this;
    }

    /**
     * Optional; build() creates an AbTestingModule when this is never called.
     */
    public Builder abTestingModule(AbTestingModule abTestingModule) {
      if (abTestingModule == null) {
        throw new NullPointerException("abTestingModule");
      }
      this.abTestingModule = abTestingModule;
      return this;
    }

    /**
     * Optional; build() creates a GaModule when this is never called.
     */
    public Builder gaModule(GaModule gaModule) {
      if (gaModule == null) {
        throw new NullPointerException("gaModule");
      }
      this.gaModule = gaModule;
      return this;
    }

    /**
     * Required before build(). A null argument is rejected here, while never calling this is
     * rejected by build().
     */
    public Builder featureFlagModule(FeatureFlagModule featureFlagModule) {
      if (featureFlagModule == null) {
        throw new NullPointerException("featureFlagModule");
      }
      this.featureFlagModule = featureFlagModule;
      return this;
    }
  }
}
