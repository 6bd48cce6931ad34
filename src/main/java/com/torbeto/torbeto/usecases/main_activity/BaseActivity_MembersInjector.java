/*
 * Dagger members injector for BaseActivity. It holds one Provider per injected field plus the
 * injector for AppCompatActivity, and injectMembers copies a value from each provider into the
 * matching field. The create factory and the constructor only store these, so nothing is fetched
 * until injection runs.
 */
package com.torbeto.torbeto.usecases.main_activity;

import android.support.v7.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torbeto.torbeto.analytics.TrackableScreenPrevUri;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.utils.RegisterBusErrorHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<TorbetoApi> mTorbetoApiProvider;
  private final Provider<TorbetoApi2> mTorbetoApi2Provider;
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<RegisterBusErrorHandler> mRegisterBusErrorHandlerProvider;
  private final Provider<TrackableScreenPrevUri> mScreenPrevUriProvider;
  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<TorbetoApi2> mTorbetoApi2Provider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<RegisterBusErrorHandler> mRegisterBusErrorHandlerProvider,
      Provider<TrackableScreenPrevUri> mScreenPrevUriProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    // Fields are final and set once, so one injector can serve any number of activities.
    this.supertypeInjector = supertypeInjector;
    this.mTorbetoApiProvider = mTorbetoApiProvider;
    this.mTorbetoApi2Provider = mTorbetoApi2Provider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRegisterBusErrorHandlerProvider = mRegisterBusErrorHandlerProvider;
    this.mScreenPrevUriProvider = mScreenPrevUriProvider;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null target is rejected with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, then BaseActivity's own fields in declaration order.
    // Each get() runs once per injection; whether it returns a shared or a fresh instance depends
    // on the provider's binding. Direct assignment works because the fields are protected or
    // package-private in this package.
    supertypeInjector.injectMembers(instance);
    instance.mTorbetoApi = mTorbetoApiProvider.get();
    instance.mTorbetoApi2 = mTorbetoApi2Provider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRegisterBusErrorHandler = mRegisterBusErrorHandlerProvider.get();
    instance.mScreenPrevUri = mScreenPrevUriProvider.get();
    instance.firebaseRemoteConfig = firebaseRemoteConfigProvider.get();
  }

  /**
   * Static factory that only calls the constructor; providers must be passed in the same order as
   * the fields.
   */
  public static MembersInjector<BaseActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<TorbetoApi2> mTorbetoApi2Provider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<RegisterBusErrorHandler> mRegisterBusErrorHandlerProvider,
      Provider<TrackableScreenPrevUri> mScreenPrevUriProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new BaseActivity_MembersInjector(
        supertypeInjector,
        mTorbetoApiProvider,
        mTorbetoApi2Provider,
        mSessionManagerProvider,
        mRegisterBusErrorHandlerProvider,
        mScreenPrevUriProvider,
        firebaseRemoteConfigProvider);
  }
}
