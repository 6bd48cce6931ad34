/*
 * Fills AllListsView's injected field. It first runs the RelativeLayout injector, then takes a
 * TorbetoApi from its provider and assigns it to mTorbetoApi. create is a static factory for the
 * same constructor.
 */
package com.torbeto.torbeto.usecases.my_list.all_lists;

import android.widget.RelativeLayout;

import com.torbeto.torbeto.app.TorbetoApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the supertype members first, then the TorbetoApi field.
 */
public final class AllListsView_MembersInjector
    implements MembersInjector<AllListsView> {
  private final MembersInjector<RelativeLayout> supertypeInjector;
  private final Provider<TorbetoApi> mTorbetoApiProvider;

  public AllListsView_MembersInjector(
      MembersInjector<RelativeLayout> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mTorbetoApiProvider = mTorbetoApiProvider;
  }

  @Override
  public void injectMembers(AllListsView instance) {
    // A null instance fails at once with an explanatory message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls get on each injection; whether the same instance comes back depends on the provider.
    instance.mTorbetoApi = mTorbetoApiProvider.get();
  }

  public static MembersInjector<AllListsView> create(
      MembersInjector<RelativeLayout> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider) {
    return new AllListsView_MembersInjector(supertypeInjector, mTorbetoApiProvider);
  }
}
