/*
 * Fills RepayActivity's injected fields. injectMembers first runs the BaseActivity injector, then
 * sets mBus, mNetworkUtils and mDateFormatter from their providers. create builds an injector from
 * these four parts.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay;

import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.DateFormatter;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepayActivity_MembersInjector implements MembersInjector<RepayActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<Bus> mBusProvider;
  private final Provider<NetworkUtils> mNetworkUtilsProvider;
  private final Provider<DateFormatter> mDateFormatterProvider;

  public RepayActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<Bus> mBusProvider,
      Provider<NetworkUtils> mNetworkUtilsProvider,
      Provider<DateFormatter> mDateFormatterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mBusProvider = mBusProvider;
    this.mNetworkUtilsProvider = mNetworkUtilsProvider;
    this.mDateFormatterProvider = mDateFormatterProvider;
  }

  @Override
  public void injectMembers(RepayActivity instance) {
    // A null instance is rejected before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class members are injected first, so the superclass fields are set before the
    // subclass's fields.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get on every provider. Whether that yields a shared object or a new one
    // depends on the provider's scope.
    instance.mBus = mBusProvider.get();
    instance.mNetworkUtils = mNetworkUtilsProvider.get();
    instance.mDateFormatter = mDateFormatterProvider.get();
  }

  public static MembersInjector<RepayActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<Bus> mBusProvider,
      Provider<NetworkUtils> mNetworkUtilsProvider,
      Provider<DateFormatter> mDateFormatterProvider) {
    return new RepayActivity_MembersInjector(
        supertypeInjector, mBusProvider, mNetworkUtilsProvider, mDateFormatterProvider);
  }
}
