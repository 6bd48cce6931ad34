/*
 * Dagger members injector for AllListFragment. It first runs the BaseFragment injector on the
 * instance, then assigns a value from the AnalyticsUtils provider straight to the field. That
 * direct assignment is why the field is protected rather than private. A null instance throws
 * NullPointerException before any provider is asked.
 */
package com.torbeto.torbeto.usecases.my_list.all_lists;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the BaseFragment members first, then the AnalyticsUtils field.
 */
public final class AllListFragment_MembersInjector implements MembersInjector<AllListFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<AnalyticsUtils> mAnalyticsUtilsProvider;

  public AllListFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<AnalyticsUtils> mAnalyticsUtilsProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mAnalyticsUtilsProvider = mAnalyticsUtilsProvider;
  }

  @Override
  public void injectMembers(AllListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection; whether the same object comes back depends on how
    // that binding is scoped.
    instance.mAnalyticsUtils = mAnalyticsUtilsProvider.get();
  }

  public static MembersInjector<AllListFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<AnalyticsUtils> mAnalyticsUtilsProvider) {
    return new AllListFragment_MembersInjector(supertypeInjector, mAnalyticsUtilsProvider);
  }
}
