/*
 * Supplies a QuickReorderViewHolder's injected members. It first runs the injector for the
 * AnyItemViewHolder supertype, then sets featureFlag from its provider. create builds an instance
 * from the same two dependencies.
 */
package com.torbeto.torbeto.usecases.landing_page;

import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickReorderViewHolder_MembersInjector implements MembersInjector<QuickReorderViewHolder> {
  private final MembersInjector<AnyItemViewHolder<QuickReorder>> supertypeInjector;
  private final Provider<FeatureFlag> featureFlagProvider;

  public QuickReorderViewHolder_MembersInjector(
      MembersInjector<AnyItemViewHolder<QuickReorder>> supertypeInjector,
      Provider<FeatureFlag> featureFlagProvider) {
    this.supertypeInjector = supertypeInjector;
    this.featureFlagProvider = featureFlagProvider;
  }

  @Override
  public void injectMembers(QuickReorderViewHolder instance) {
    // A null instance fails immediately with a message rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection, so whether holders share one FeatureFlag depends
    // on the provider's scope.
    instance.featureFlag = featureFlagProvider.get();
  }

  public static MembersInjector<QuickReorderViewHolder> create(
      MembersInjector<AnyItemViewHolder<QuickReorder>> supertypeInjector,
      Provider<FeatureFlag> featureFlagProvider) {
    return new QuickReorderViewHolder_MembersInjector(supertypeInjector, featureFlagProvider);
  }
}
