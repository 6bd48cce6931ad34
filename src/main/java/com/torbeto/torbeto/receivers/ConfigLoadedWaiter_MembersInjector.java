/*
 * A Dagger MembersInjector that fills ConfigLoadedWaiter's protected mApi field from a Provider.
 * It sits in the same package so it can write that protected field directly.
 */
package com.torbeto.torbeto.receivers;

import com.torbeto.torbeto.app.TorbetoApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigLoadedWaiter_MembersInjector implements MembersInjector<ConfigLoadedWaiter> {
    private final Provider<TorbetoApi> mApiProvider;

    public ConfigLoadedWaiter_MembersInjector(Provider<TorbetoApi> mApiProvider) {
        this.mApiProvider = mApiProvider;
    }

    @Override
    public void injectMembers(ConfigLoadedWaiter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked on each injection, so every call assigns whatever instance the
            // provider returns at that moment.
            instance.mApi = mApiProvider.get();
        }
    }

    public static MembersInjector<ConfigLoadedWaiter> create(Provider<TorbetoApi> mApiProvider) {
        return new ConfigLoadedWaiter_MembersInjector(mApiProvider);
    }
}
