/*
 * Fills the injected fields of a LoginFragment. The BaseFragment injector runs first for the
 * inherited members, then mSessionManager is taken from its Provider with one get() per injection.
 * A null instance is rejected with a NullPointerException before anything is injected. create is a
 * static factory that builds the same object as the constructor.
 */
package com.torbeto.torbeto.usecases.auth;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SessionManager> mSessionManagerProvider;

  public LoginFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<LoginFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    return new LoginFragment_MembersInjector(supertypeInjector, mSessionManagerProvider);
  }
}
