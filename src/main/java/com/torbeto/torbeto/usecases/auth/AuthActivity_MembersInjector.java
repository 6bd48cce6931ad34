/*
 * Fills the injectable fields of an AuthActivity. The fields declared on BaseActivity are handed
 * to the supertype injector first, then the session manager is taken from its provider. Instances
 * come from the static create factory, and injectMembers must run before the activity reads
 * mSessionManager.
 */
package com.torbeto.torbeto.usecases.auth;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<SessionManager> mSessionManagerProvider;

  public AuthActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    // A null instance fails at once, before either injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<AuthActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    return new AuthActivity_MembersInjector(supertypeInjector, mSessionManagerProvider);
  }
}
