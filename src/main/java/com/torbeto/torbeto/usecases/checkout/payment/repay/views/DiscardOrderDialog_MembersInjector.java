/*
 * Dagger members injector for DiscardOrderDialog. Each injectMembers call first runs the supertype
 * injector, then fills mApi and mBus from their providers. create is the static factory that
 * builds it from the three inputs.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.views;

import android.support.v7.app.AppCompatDialogFragment;

import com.torbeto.torbeto.app.TorbetoApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscardOrderDialog_MembersInjector implements MembersInjector<DiscardOrderDialog> {
  private final MembersInjector<AppCompatDialogFragment> supertypeInjector;
  private final Provider<TorbetoApi> mApiProvider;
  private final Provider<Bus> mBusProvider;

  public DiscardOrderDialog_MembersInjector(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<TorbetoApi> mApiProvider,
      Provider<Bus> mBusProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApiProvider = mApiProvider;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public void injectMembers(DiscardOrderDialog instance) {
    // Null is rejected up front with a NullPointerException instead of failing partway through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first so inherited members are set before this class's fields.
    supertypeInjector.injectMembers(instance);
    // Calls get() on each injection; whether that hands out a shared instance depends on the
    // provider.
    instance.mApi = mApiProvider.get();
    instance.mBus = mBusProvider.get();
  }

  public static MembersInjector<DiscardOrderDialog> create(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<TorbetoApi> mApiProvider,
      Provider<Bus> mBusProvider) {
    return new DiscardOrderDialog_MembersInjector(supertypeInjector, mApiProvider, mBusProvider);
  }
}
