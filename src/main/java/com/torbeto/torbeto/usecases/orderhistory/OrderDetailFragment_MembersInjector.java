/*
 * Fills an OrderDetailFragment's API client and FeatureFlag fields from two providers kept since
 * construction. injectMembers runs the TrackableBaseFragment injector first, then assigns the two
 * fields. Each call asks the providers again, so whether instances are shared depends on them.
 */
package com.torbeto.torbeto.usecases.orderhistory;

import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.ui.TrackableBaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderDetailFragment_MembersInjector implements MembersInjector<OrderDetailFragment> {
  private final MembersInjector<TrackableBaseFragment> supertypeInjector;
  private final Provider<TorbetoApi2> apiProvider;
  private final Provider<FeatureFlag> featureFlagProvider;

  public OrderDetailFragment_MembersInjector(
      MembersInjector<TrackableBaseFragment> supertypeInjector,
      Provider<TorbetoApi2> apiProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    this.supertypeInjector = supertypeInjector;
    this.apiProvider = apiProvider;
    this.featureFlagProvider = featureFlagProvider;
  }

  @Override
  public void injectMembers(OrderDetailFragment instance) {
    // A null instance is rejected before the parent injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // api is assigned before featureFlag; if the API provider throws, featureFlag stays unset.
    instance.api = apiProvider.get();
    instance.featureFlag = featureFlagProvider.get();
  }

  /**
   * Static factory with the constructor's arguments in the same order.
   */
  public static MembersInjector<OrderDetailFragment> create(
      MembersInjector<TrackableBaseFragment> supertypeInjector,
      Provider<TorbetoApi2> apiProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    return new OrderDetailFragment_MembersInjector(supertypeInjector, apiProvider, featureFlagProvider);
  }
}
