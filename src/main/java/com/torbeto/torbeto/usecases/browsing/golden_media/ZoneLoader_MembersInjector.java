/*
 * Sets ZoneLoader.mApi from a TorbetoApi Provider, calling get() afresh on each injection.
 */
package com.torbeto.torbeto.usecases.browsing.golden_media;

import com.torbeto.torbeto.app.TorbetoApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZoneLoader_MembersInjector implements MembersInjector<ZoneLoader> {
  private final Provider<TorbetoApi> mApiProvider;

  public ZoneLoader_MembersInjector(Provider<TorbetoApi> mApiProvider) {  
    this.mApiProvider = mApiProvider;
  }

  @Override
  public void injectMembers(ZoneLoader instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the protected field directly, which is allowed because this class is in ZoneLoader's
    // package.
    instance.mApi = mApiProvider.get();
  }

  public static MembersInjector<ZoneLoader> create(Provider<TorbetoApi> mApiProvider) {  
    return new ZoneLoader_MembersInjector(mApiProvider);
  }
}
