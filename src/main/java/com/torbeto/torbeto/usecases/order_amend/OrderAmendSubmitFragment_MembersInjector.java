/*
 * Fills an OrderAmendSubmitFragment's API client, SessionManager and FeatureFlag fields from
 * providers kept since construction. Injection runs the TrackableBaseFragment injector first, so
 * inherited members are ready before this fragment's own three are assigned. Each call to
 * injectMembers asks every provider again, so whether repeated injection yields fresh or shared
 * objects depends on the providers. create builds the same injector as the constructor.
 */
package com.torbeto.torbeto.usecases.order_amend;

import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.ui.TrackableBaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderAmendSubmitFragment_MembersInjector implements MembersInjector<OrderAmendSubmitFragment> {
  private final MembersInjector<TrackableBaseFragment> supertypeInjector;
  private final Provider<TorbetoApi2> apiProvider;
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<FeatureFlag> featureFlagProvider;

  public OrderAmendSubmitFragment_MembersInjector(
      MembersInjector<TrackableBaseFragment> supertypeInjector,
      Provider<TorbetoApi2> apiProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    this.supertypeInjector = supertypeInjector;
    this.apiProvider = apiProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.featureFlagProvider = featureFlagProvider;
  }

  @Override
  public void injectMembers(OrderAmendSubmitFragment instance) {
    // Rejecting null first means no provider is touched for an invalid call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Assigned in order api, session manager, feature flag; if one provider throws, the fields
    // after it stay unset.
    instance.api = apiProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.featureFlag = featureFlagProvider.get();
  }

  /**
   * Static factory taking the same arguments, in the same order, as the constructor.
   */
  public static MembersInjector<OrderAmendSubmitFragment> create(
      MembersInjector<TrackableBaseFragment> supertypeInjector,
      Provider<TorbetoApi2> apiProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    return new OrderAmendSubmitFragment_MembersInjector(supertypeInjector, apiProvider, mSessionManagerProvider, featureFlagProvider);
  }
}
