/*
 * Declares the Dagger subcomponent that fills the @Inject fields and methods of objects created
 * outside Dagger, such as activities, fragments, dialogs, views, view holders, receivers, parsers
 * and two model classes. A caller passes an instance that already exists to the inject overload
 * for its type. Dagger then sets that instance's members from the bindings of TorbetoModule,
 * GoldenMediaModule, the modules TorbetoModule includes and the parent component. Injected members
 * stay unset until that call returns, so code that reads them must run after it.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.models.Money;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.parsers.BaseApiParser;
import com.torbeto.torbeto.push_notifications.SendTokenToTorbetoService;
import com.torbeto.torbeto.receivers.ConfigLoadedWaiter;
import com.torbeto.torbeto.receivers.ReserveSlotNotificationReceiver;
import com.torbeto.torbeto.receivers.TimeChangeReceiver;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.ui.TrackableBaseFragment;
import com.torbeto.torbeto.usecases.account.AccountDetailsRecyclerAdapter;
import com.torbeto.torbeto.usecases.account.ContactUsActivity;
import com.torbeto.torbeto.usecases.account.CreditsActivity;
import com.torbeto.torbeto.usecases.account.FAQActivity;
import com.torbeto.torbeto.usecases.account.MyAccountFragment;
import com.torbeto.torbeto.usecases.account.PrivacyPolicyActivity;
import com.torbeto.torbeto.usecases.account.TermsConditionsActivity;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.auth.LoginFragment;
import com.torbeto.torbeto.usecases.auth.SignUpFragment;
import com.torbeto.torbeto.usecases.browsing.BrowseFragment;
import com.torbeto.torbeto.usecases.browsing.GwpPromoItemViewHolder;
import com.torbeto.torbeto.usecases.browsing.NotifyMeController;
import com.torbeto.torbeto.usecases.browsing.OOSAdapter;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolder;
import com.torbeto.torbeto.usecases.browsing.StoreWithBannerBehindProductsShelfViewHolder;
import com.torbeto.torbeto.usecases.browsing.data_source.BrowseDataSource;
import com.torbeto.torbeto.usecases.browsing.data_source.ProductsDataSource;
import com.torbeto.torbeto.usecases.browsing.data_source.PromoLabelDataSource;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;
import com.torbeto.torbeto.usecases.browsing.promo_details.PromoDetailsFragment;
import com.torbeto.torbeto.usecases.browsing.promo_details.PromoGroupView;
import com.torbeto.torbeto.usecases.browsing.promo_groups_preview.PromoGroupsViewHolder;
import com.torbeto.torbeto.usecases.browsing.sale.BannerWithoutProductShelfViewHolder;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.cart.cart_view.CartDeliveryOptionPicker;
import com.torbeto.torbeto.usecases.cart.cart_view.CartProductViewHolder;
import com.torbeto.torbeto.usecases.cart.cart_view.CartView;
import com.torbeto.torbeto.usecases.checkout.CheckoutActivity;
import com.torbeto.torbeto.usecases.checkout.CheckoutDeliveryContactFragment;
import com.torbeto.torbeto.usecases.checkout.CheckoutReviewFragment;
import com.torbeto.torbeto.usecases.checkout.ReservedSlotValidator;
import com.torbeto.torbeto.usecases.checkout.delivery.day.SelectDeliveryDayFragment;
import com.torbeto.torbeto.usecases.checkout.payment.ApplyCreditsView;
import com.torbeto.torbeto.usecases.checkout.payment.PickPaymentMethodFragment;
import com.torbeto.torbeto.usecases.checkout.payment.membership.OptInPaypalDialog;
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.OrderSuccessActivity;
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.PaymentActivity;
import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayActivity;
import com.torbeto.torbeto.usecases.checkout.payment.repay.api.UnpaidOrderInfoApi;
import com.torbeto.torbeto.usecases.checkout.payment.repay.views.DiscardOrderDialog;
import com.torbeto.torbeto.usecases.commons.JacksonApiParser;
import com.torbeto.torbeto.usecases.customer_support.CustomerSupportFragment;
import com.torbeto.torbeto.usecases.feedback.FeedbackFragment;
import com.torbeto.torbeto.usecases.fourninety.FourNinetyOtpFragment;
import com.torbeto.torbeto.usecases.fourninety.FourNinetyPhoneFragment;
import com.torbeto.torbeto.usecases.fourninety.FourNinetySplashFragment;
import com.torbeto.torbeto.usecases.landing_page.LandingPageFragment;
import com.torbeto.torbeto.usecases.landing_page.QuickReorderViewHolder;
import com.torbeto.torbeto.usecases.left_navigation_drawer.NavigationDrawerAdapter;
import com.torbeto.torbeto.usecases.left_navigation_drawer.NavigationDrawerAdapterWrapper;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.usecases.main_activity.ReferralHelper;
import com.torbeto.torbeto.usecases.membership.MembershipCalloutView;
import com.torbeto.torbeto.usecases.membership.OptInMembershipFragment;
import com.torbeto.torbeto.usecases.membership.StartFreeTrialDialog;
import com.torbeto.torbeto.usecases.membership.account.LiveupAccountActivity;
import com.torbeto.torbeto.usecases.membership.account.LiveupAccountFragment;
import com.torbeto.torbeto.usecases.my_list.add_to_list.AddToListDialog;
import com.torbeto.torbeto.usecases.my_list.all_lists.AllListFragment;
import com.torbeto.torbeto.usecases.my_list.all_lists.AllListsView;
import com.torbeto.torbeto.usecases.my_list.create_list.EditOrCreateListDialog;
import com.torbeto.torbeto.usecases.my_list.single_list.MyListProductViewHolder;
import com.torbeto.torbeto.usecases.my_list.single_list.SingleListComponentView;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendFragment;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendSubmitFragment;
import com.torbeto.torbeto.usecases.order_amend.UnavailableSFLDialog;
import com.torbeto.torbeto.usecases.orderhistory.OrderDetailFragment;
import com.torbeto.torbeto.usecases.orderhistory.OrderHistoryFragment;
import com.torbeto.torbeto.usecases.product_details.ProductDetailFragment;
import com.torbeto.torbeto.usecases.product_details.ProductDetailKeyInformationPresenter;
import com.torbeto.torbeto.usecases.product_details.product_pricing.ProductDetailPricingComponentView;
import com.torbeto.torbeto.usecases.product_details.view_models.ProductDetailMainDescViewHolder;
import com.torbeto.torbeto.usecases.refer_friend.ReferFriendFragment;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterDialog;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterProductViewHolder;
import com.torbeto.torbeto.usecases.saveforlater.SaveUnavailableItemsForLaterDialog;
import com.torbeto.torbeto.usecases.search.SearchFragment;
import com.torbeto.torbeto.usecases.settings.SettingsFragment;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Singleton
@Subcomponent(modules = {TorbetoModule.class, GoldenMediaModule.class})
public interface TorbetoComponent {

    // Analytics
    void inject(AddToCartAnalyticsEventSender target);

    // Api
    void inject(AppRequest.BaseUrlProvider target);
    // Members injection works on an existing object: every Money, Product or parser instance built
    // with new gets its @Inject members only when it is passed here, and otherwise those members
    // stay unset.
    void inject(Money target);
    void inject(Product target);
    void inject(BaseApiParser target);

    // Push notifications
    void inject(SendTokenToTorbetoService target);

    // Receivers
    void inject(ConfigLoadedWaiter target);
    void inject(ReserveSlotNotificationReceiver target);
    void inject(TimeChangeReceiver target);

    // UI
    void inject(BaseFragment target);
    // Java picks the overload for the argument's static type, and Dagger then fills the @Inject
    // members of that type and its supertypes only. An object passed through a variable typed as a
    // supertype keeps the fields declared in its own class unset. Each such class therefore needs
    // its own overload here, and the call must use that type.
    void inject(TrackableBaseFragment target);

    // Usecases
    void inject(AccountDetailsRecyclerAdapter target);
    // Adding a class that needs injection means adding an overload here. Dagger checks at compile
    // time that every @Inject member of each listed type has a binding in this component or its
    // parent, so a missing binding fails the build, not the running app.
    void inject(ContactUsActivity target);
    void inject(CreditsActivity target);
    void inject(FAQActivity target);
    void inject(MyAccountFragment target);
    void inject(PrivacyPolicyActivity target);
    void inject(TermsConditionsActivity target);

    void inject(AuthActivity target);
    void inject(LoginFragment target);
    void inject(SignUpFragment target);

    void inject(BrowseFragment target);
    void inject(GwpPromoItemViewHolder target);
    void inject(NotifyMeController target);
    void inject(OOSAdapter target);
    void inject(ProductViewHolder target);
    void inject(StoreWithBannerBehindProductsShelfViewHolder target);
    void inject(BrowseDataSource target);
    void inject(ProductsDataSource target);
    void inject(PromoLabelDataSource target);
    void inject(ZoneLoader target);

    void inject(PromoDetailsFragment target);
    void inject(PromoGroupView target);
    void inject(PromoGroupsViewHolder target);
    void inject(BannerWithoutProductShelfViewHolder target);

    // CartHelper is also bound as a @Singleton by TorbetoModule.provideCartHelper. Calling this on
    // that instance fills its @Inject fields again.
    void inject(CartHelper target);

    // Any @Inject CartHelper member in the cart targets below receives this component's single
    // @Singleton instance, the same object TorbetoModule handed to AnalyticsUtils.
    void inject(CartDeliveryOptionPicker target);
    void inject(CartProductViewHolder target);
    void inject(CartView target);

    void inject(CheckoutActivity target);
    void inject(CheckoutDeliveryContactFragment target);
    void inject(CheckoutReviewFragment target);
    void inject(ReservedSlotValidator target);
    void inject(SelectDeliveryDayFragment target);

    void inject(ApplyCreditsView target);
    void inject(PickPaymentMethodFragment target);
    void inject(OptInPaypalDialog target);
    void inject(OrderSuccessActivity target);
    void inject(PaymentActivity target);
    void inject(RepayActivity target);
    // Non-UI helpers are handled the same way as screens: an instance created with new gets its
    // @Inject members only when it is passed to this overload.
    void inject(UnpaidOrderInfoApi target);
    void inject(DiscardOrderDialog target);

    void inject(JacksonApiParser target);

    void inject(CustomerSupportFragment target);

    void inject(FeedbackFragment target);

    void inject(FourNinetyOtpFragment target);
    void inject(FourNinetyPhoneFragment target);
    void inject(FourNinetySplashFragment target);

    void inject(LandingPageFragment target);
    void inject(QuickReorderViewHolder target);

    void inject(NavigationDrawerAdapter target);
    void inject(NavigationDrawerAdapterWrapper target);

    // By the static-type rule above, an activity injected through inject(BaseActivity) gets only
    // the members BaseActivity declares or inherits, never those added by a subclass.
    void inject(BaseActivity target);
    void inject(HomeActivity target);
    void inject(ReferralHelper target);

    void inject(MembershipCalloutView target);
    void inject(OptInMembershipFragment target);
    void inject(StartFreeTrialDialog target);
    void inject(LiveupAccountActivity target);
    void inject(LiveupAccountFragment target);

    void inject(AddToListDialog target);
    void inject(AllListFragment target);
    void inject(AllListsView target);
    void inject(EditOrCreateListDialog target);
    void inject(MyListProductViewHolder target);
    void inject(SingleListComponentView target);

    void inject(OrderAmendFragment target);
    void inject(OrderAmendSubmitFragment target);
    void inject(UnavailableSFLDialog target);

    void inject(OrderDetailFragment target);
    void inject(OrderHistoryFragment target);

    void inject(ProductDetailFragment target);
    // TorbetoModule.provideProductDetailKeyInformationPresenter builds this presenter with new,
    // and Dagger does not inject members of objects that a @Provides method returns. A presenter
    // obtained from that binding therefore has its @Inject fields set only through this call.
    void inject(ProductDetailKeyInformationPresenter target);
    void inject(ProductDetailPricingComponentView target);
    void inject(ProductDetailMainDescViewHolder target);

    void inject(ReferFriendFragment target);

    void inject(SaveForLaterDialog target);
    void inject(SaveForLaterProductViewHolder target);
    void inject(SaveUnavailableItemsForLaterDialog target);

    void inject(SearchFragment target);

    // The order of overloads in this interface has no effect on injection, because each one is
    // generated and resolved on its own.
    void inject(SettingsFragment target);
}
