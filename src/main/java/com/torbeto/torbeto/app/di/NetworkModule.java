/*
 * Exposes the NetworkUtils instance from NetworkUtils.getInstance to the Dagger graph under
 * singleton scope.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.utils.NetworkUtils;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class NetworkModule {
    @Provides @Singleton
    NetworkUtils provideNetworkUtils() {
        return NetworkUtils.getInstance();
    }
}
