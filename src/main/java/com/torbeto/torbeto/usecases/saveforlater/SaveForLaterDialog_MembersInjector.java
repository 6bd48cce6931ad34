/*
 * Fills the injected fields of a SaveForLaterDialog. The AppCompatDialogFragment injector runs
 * first, then presenter and analyticsUtils are set from their providers. create is a static
 * factory that builds the same injector as the constructor.
 */
package com.torbeto.torbeto.usecases.saveforlater;

import android.support.v7.app.AppCompatDialogFragment;

import com.torbeto.torbeto.analytics.AnalyticsUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveForLaterDialog_MembersInjector implements MembersInjector<SaveForLaterDialog> {
  private final MembersInjector<AppCompatDialogFragment> supertypeInjector;
  private final Provider<SaveForLaterListPresenter> presenterProvider;
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public SaveForLaterDialog_MembersInjector(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<SaveForLaterListPresenter> presenterProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.supertypeInjector = supertypeInjector;
    this.presenterProvider = presenterProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  @Override
  public void injectMembers(SaveForLaterDialog instance) {
    // A null instance is rejected with NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // A provider's get runs on every injection, so each dialog receives whatever the provider
    // hands out at that moment.
    instance.presenter = presenterProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
  }

  public static MembersInjector<SaveForLaterDialog> create(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<SaveForLaterListPresenter> presenterProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new SaveForLaterDialog_MembersInjector(supertypeInjector, presenterProvider, analyticsUtilsProvider);
  }
}
