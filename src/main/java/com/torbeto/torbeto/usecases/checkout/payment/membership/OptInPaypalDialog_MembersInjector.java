/*
 * Fills the injected fields of an OptInPaypalDialog from Dagger providers. The constructor, or the
 * equivalent static create, captures one provider per field plus an injector for the
 * AppCompatDialogFragment supertype. injectMembers runs the supertype injector first, then asks
 * each provider for a value and assigns it, so whether instances are fresh or shared depends on
 * how each provider is scoped.
 */
package com.torbeto.torbeto.usecases.checkout.payment.membership;

import android.support.v7.app.AppCompatDialogFragment;

import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.SessionManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptInPaypalDialog_MembersInjector implements MembersInjector<OptInPaypalDialog> {
  private final MembersInjector<AppCompatDialogFragment> supertypeInjector;
  private final Provider<TorbetoApi> mApiProvider;
  private final Provider<Bus> mBusProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  public OptInPaypalDialog_MembersInjector(MembersInjector<AppCompatDialogFragment> supertypeInjector, Provider<TorbetoApi> mApiProvider, Provider<Bus> mBusProvider, Provider<SessionManager> mSessionManagerProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.mApiProvider = mApiProvider;
    this.mBusProvider = mBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(OptInPaypalDialog instance) {  
    // Rejects null up front with a clear message instead of failing at the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's own, following the class hierarchy from the
    // top down.
    supertypeInjector.injectMembers(instance);
    instance.mApi = mApiProvider.get();
    instance.mBus = mBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the same four arguments in the same
   * order.
   */
  public static MembersInjector<OptInPaypalDialog> create(MembersInjector<AppCompatDialogFragment> supertypeInjector, Provider<TorbetoApi> mApiProvider, Provider<Bus> mBusProvider, Provider<SessionManager> mSessionManagerProvider) {  
    return new OptInPaypalDialog_MembersInjector(supertypeInjector, mApiProvider, mBusProvider, mSessionManagerProvider);
  }
}
