/*
 * Fills the injectable fields of a HomeActivity. The BaseActivity injector runs first, then each
 * of the six HomeActivity fields is assigned from its own provider. The providers are handed in
 * once, through the constructor or create(), and kept for every later injection, so one injector
 * can serve many activity instances.
 */
package com.torbeto.torbeto.usecases.main_activity;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.checkout.payment.repay.UnpaidOrderChecker;
import com.torbeto.torbeto.usecases.emergency_notification.EmergencyMessageLoader;
import com.torbeto.torbeto.usecases.membership.MembershipStatusRefresher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  /**
   * Injects the fields declared on BaseActivity, so the superclass fields are filled by their own
   * injector.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<CartHelper> mCartHelperProvider;
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<EmergencyMessageLoader> mEmergencyMessageLoaderProvider;
  private final Provider<UnpaidOrderChecker> mUnpaidOrderCheckerProvider;
  private final Provider<MembershipStatusRefresher> mMembershipStatusRefresherProvider;
  /**
   * Supplies a MemberVerifier for the field mMemberHelper.
   */
  private final Provider<MemberVerifier> mMemberHelperProvider;

  public HomeActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EmergencyMessageLoader> mEmergencyMessageLoaderProvider,
      Provider<UnpaidOrderChecker> mUnpaidOrderCheckerProvider,
      Provider<MembershipStatusRefresher> mMembershipStatusRefresherProvider,
      Provider<MemberVerifier> mMemberHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mEmergencyMessageLoaderProvider = mEmergencyMessageLoaderProvider;
    this.mUnpaidOrderCheckerProvider = mUnpaidOrderCheckerProvider;
    this.mMembershipStatusRefresherProvider = mMembershipStatusRefresherProvider;
    this.mMemberHelperProvider = mMemberHelperProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Fails fast with a named message instead of a later NullPointerException on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each get() runs once per injection; whether a later injection gets the same instance back
    // depends on how the provider is bound.
    instance.mCartHelper = mCartHelperProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mEmergencyMessageLoader = mEmergencyMessageLoaderProvider.get();
    instance.mUnpaidOrderChecker = mUnpaidOrderCheckerProvider.get();
    instance.mMembershipStatusRefresher = mMembershipStatusRefresherProvider.get();
    instance.mMemberHelper = mMemberHelperProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor, returning the injector behind the
   * MembersInjector interface.
   */
  public static MembersInjector<HomeActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<EmergencyMessageLoader> mEmergencyMessageLoaderProvider,
      Provider<UnpaidOrderChecker> mUnpaidOrderCheckerProvider,
      Provider<MembershipStatusRefresher> mMembershipStatusRefresherProvider,
      Provider<MemberVerifier> mMemberHelperProvider) {
    return new HomeActivity_MembersInjector(
        supertypeInjector,
        mCartHelperProvider,
        mSessionManagerProvider,
        mEmergencyMessageLoaderProvider,
        mUnpaidOrderCheckerProvider,
        mMembershipStatusRefresherProvider,
        mMemberHelperProvider);
  }
}
