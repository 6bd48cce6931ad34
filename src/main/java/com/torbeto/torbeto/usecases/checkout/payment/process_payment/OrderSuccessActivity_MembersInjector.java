/*
 * Fills the injected fields of OrderSuccessActivity through Dagger's MembersInjector. It keeps the
 * BaseActivity injector and one provider for each of the five fields. injectMembers rejects null,
 * runs the base-class injection first, then sets each field from its provider. create is a static
 * factory that just calls the constructor with the same arguments.
 */
package com.torbeto.torbeto.usecases.checkout.payment.process_payment;

import com.torbeto.torbeto.ab_testing.AbEventLogger;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderSuccessActivity_MembersInjector implements MembersInjector<OrderSuccessActivity> {
  /**
   * Fills the fields declared by BaseActivity, which this class doesn't set itself.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<CartHelper> mCartHelperProvider;
  private final Provider<AnalyticsUtils> mAnalyticsProvider;
  private final Provider<AbEventLogger> mAbLoggerProvider;
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<FeatureFlag> featureFlagProvider;

  public OrderSuccessActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<AnalyticsUtils> mAnalyticsProvider,
      Provider<AbEventLogger> mAbLoggerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mAbLoggerProvider = mAbLoggerProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.featureFlagProvider = featureFlagProvider;
  }

  @Override
  public void injectMembers(OrderSuccessActivity instance) {
    // Fails at once with a clear message instead of failing later inside the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each get() asks the provider again; whether the same instance comes back depends on how that
    // provider is scoped.
    instance.mCartHelper = mCartHelperProvider.get();
    instance.mAnalytics = mAnalyticsProvider.get();
    instance.mAbLogger = mAbLoggerProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.featureFlag = featureFlagProvider.get();
  }

  /**
   * Takes its arguments in the same order as the constructor.
   */
  public static MembersInjector<OrderSuccessActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<AnalyticsUtils> mAnalyticsProvider,
      Provider<AbEventLogger> mAbLoggerProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    return new OrderSuccessActivity_MembersInjector(supertypeInjector, mCartHelperProvider, mAnalyticsProvider, mAbLoggerProvider, mSessionManagerProvider, featureFlagProvider);
  }
}
