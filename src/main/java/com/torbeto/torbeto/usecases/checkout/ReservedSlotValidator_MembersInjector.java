/*
 * Sets ReservedSlotValidator's mApi from a Provider, asking the provider on each injectMembers
 * call and rejecting a null target with a NullPointerException.
 */
package com.torbeto.torbeto.usecases.checkout;

import com.torbeto.torbeto.app.TorbetoApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReservedSlotValidator_MembersInjector implements MembersInjector<ReservedSlotValidator> {
    private final Provider<TorbetoApi> mApiProvider;

    public ReservedSlotValidator_MembersInjector(Provider<TorbetoApi> api) {
        mApiProvider = api;
    }

    @Override
    public void injectMembers(ReservedSlotValidator instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mApi = mApiProvider.get();
    }

    /**
     * Static factory equivalent to the constructor; both only keep the provider for later
     * injection.
     */
    public static MembersInjector<ReservedSlotValidator> create(Provider<TorbetoApi> api) {
        return new ReservedSlotValidator_MembersInjector(api);
    }

}
