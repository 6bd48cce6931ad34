/*
 * Fills the dialog's two injected fields from providers, after first running the injector for
 * AppCompatDialogFragment. create is a static factory that returns a new injector built from the
 * same three arguments.
 */
package com.torbeto.torbeto.usecases.my_list.create_list;

import android.support.v7.app.AppCompatDialogFragment;

import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditOrCreateListDialog_MembersInjector implements MembersInjector<EditOrCreateListDialog> {
  /**
   * Runs before the field assignments, so superclass members are set first.
   */
  private final MembersInjector<AppCompatDialogFragment> supertypeInjector;
  private final Provider<TorbetoApi> mTorbetoApiProvider;
  private final Provider<NetworkUtils> mNetworkUtilsProvider;

  public EditOrCreateListDialog_MembersInjector(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<NetworkUtils> mNetworkUtilsProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mTorbetoApiProvider = mTorbetoApiProvider;
    this.mNetworkUtilsProvider = mNetworkUtilsProvider;
  }

  @Override
  public void injectMembers(EditOrCreateListDialog instance) {
    // A null instance fails at once with NullPointerException, before any injector or provider is
    // used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injectMembers call asks each provider for a value, so whether instances are shared
    // depends on how the providers are scoped.
    instance.mTorbetoApi = mTorbetoApiProvider.get();
    instance.mNetworkUtils = mNetworkUtilsProvider.get();
  }

  public static MembersInjector<EditOrCreateListDialog> create(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<NetworkUtils> mNetworkUtilsProvider) {
    return new EditOrCreateListDialog_MembersInjector(
        supertypeInjector, mTorbetoApiProvider, mNetworkUtilsProvider);
  }
}
