/*
 * Fills the injected fields of AddToListDialog. injectMembers first runs the injector for the
 * AppCompatDialogFragment supertype, then sets mTorbetoApi and mNetworkUtils from their providers.
 * Instances come from the constructor or from the static create, and both take the same three
 * collaborators.
 */
package com.torbeto.torbeto.usecases.my_list.add_to_list;

import android.support.v7.app.AppCompatDialogFragment;

import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddToListDialog_MembersInjector implements MembersInjector<AddToListDialog> {
  private final MembersInjector<AppCompatDialogFragment> supertypeInjector;

  private final Provider<TorbetoApi> mTorbetoApiProvider;

  private final Provider<NetworkUtils> mNetworkUtilsProvider;

  public AddToListDialog_MembersInjector(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<NetworkUtils> mNetworkUtilsProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mTorbetoApiProvider = mTorbetoApiProvider;
    this.mNetworkUtilsProvider = mNetworkUtilsProvider;
  }

  @Override
  public void injectMembers(AddToListDialog instance) {
    // A null target fails immediately with a clear message, before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Fields are assigned directly, so they must stay non-private in AddToListDialog. Each get
    // asks the provider again, and the provider's scope decides whether the instance is shared.
    instance.mTorbetoApi = mTorbetoApiProvider.get();
    instance.mNetworkUtils = mNetworkUtilsProvider.get();
  }

  public static MembersInjector<AddToListDialog> create(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<NetworkUtils> mNetworkUtilsProvider) {
    return new AddToListDialog_MembersInjector(
        supertypeInjector, mTorbetoApiProvider, mNetworkUtilsProvider);
  }
}
