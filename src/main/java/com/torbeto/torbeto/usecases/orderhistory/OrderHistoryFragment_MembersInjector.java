/*
 * Fills an OrderHistoryFragment's API client and FeatureFlag fields from two providers kept since
 * construction. injectMembers runs the TrackableBaseFragment injector first, then assigns the
 * fragment's own two fields. Each call asks the providers again, so sharing of instances is
 * decided by them.
 */
package com.torbeto.torbeto.usecases.orderhistory;

import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.ui.TrackableBaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderHistoryFragment_MembersInjector implements MembersInjector<OrderHistoryFragment> {
  private final MembersInjector<TrackableBaseFragment> supertypeInjector;
  private final Provider<TorbetoApi2> apiProvider;
  private final Provider<FeatureFlag> featureFlagProvider;

  public OrderHistoryFragment_MembersInjector(
      MembersInjector<TrackableBaseFragment> supertypeInjector,
      Provider<TorbetoApi2> apiProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    this.supertypeInjector = supertypeInjector;
    this.apiProvider = apiProvider;
    this.featureFlagProvider = featureFlagProvider;
  }

  @Override
  public void injectMembers(OrderHistoryFragment instance) {
    // A null instance is rejected before the parent injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // api is set before featureFlag; a throwing API provider leaves featureFlag unset.
    instance.api = apiProvider.get();
    instance.featureFlag = featureFlagProvider.get();
  }

  /**
   * Static factory matching the constructor's arguments and order.
   */
  public static MembersInjector<OrderHistoryFragment> create(
      MembersInjector<TrackableBaseFragment> supertypeInjector,
      Provider<TorbetoApi2> apiProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    return new OrderHistoryFragment_MembersInjector(supertypeInjector, apiProvider, featureFlagProvider);
  }
}
