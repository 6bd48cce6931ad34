/*
 * Dagger members injector for BrowseDataSource that copies one value from each provider into the
 * base class's two injected fields.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import com.torbeto.torbeto.app.TorbetoApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowseDataSource_MembersInjector implements MembersInjector<BrowseDataSource> {
  private final Provider<TorbetoApi> mTorbetoApiProvider;
  private final Provider<Bus> mEventBusProvider;

  public BrowseDataSource_MembersInjector(
      Provider<TorbetoApi> mTorbetoApiProvider, Provider<Bus> mEventBusProvider) {
    this.mTorbetoApiProvider = mTorbetoApiProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  @Override
  public void injectMembers(BrowseDataSource instance) {
    // Fails immediately on a null target, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the providers again; whether that yields a shared or a fresh object
    // depends on how the bindings are scoped.
    instance.mTorbetoApi = mTorbetoApiProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * Static creator with the same arguments as the constructor.
   */
  public static MembersInjector<BrowseDataSource> create(
      Provider<TorbetoApi> mTorbetoApiProvider, Provider<Bus> mEventBusProvider) {
    return new BrowseDataSource_MembersInjector(mTorbetoApiProvider, mEventBusProvider);
  }
}
