/*
 * Fills PromoGroupView's injected fields. injectMembers rejects a null instance, runs the
 * RelativeLayout injector first, then sets the API and the bus with one get() call per provider
 * each time it runs. create is a static factory that passes the same three dependencies to the
 * constructor.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import android.widget.RelativeLayout;

import com.torbeto.torbeto.app.TorbetoApi;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PromoGroupView_MembersInjector implements MembersInjector<PromoGroupView> {
  private final MembersInjector<RelativeLayout> supertypeInjector;

  private final Provider<TorbetoApi> mTorbetoApiProvider;

  private final Provider<Bus> mEventBusProvider;

  public PromoGroupView_MembersInjector(
      MembersInjector<RelativeLayout> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<Bus> mEventBusProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mTorbetoApiProvider = mTorbetoApiProvider;
    this.mEventBusProvider = mEventBusProvider;
  }

  @Override
  public void injectMembers(PromoGroupView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.mTorbetoApi = mTorbetoApiProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  public static MembersInjector<PromoGroupView> create(
      MembersInjector<RelativeLayout> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<Bus> mEventBusProvider) {
    return new PromoGroupView_MembersInjector(supertypeInjector, mTorbetoApiProvider, mEventBusProvider);
  }
}
