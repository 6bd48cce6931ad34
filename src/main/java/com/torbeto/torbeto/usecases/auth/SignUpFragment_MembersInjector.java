/*
 * Fills the injected fields of a SignUpFragment. The BaseFragment injector runs first for the
 * inherited members, then sessionManager is taken from its Provider with one get() per injection.
 * A null instance is rejected with a NullPointerException before anything is injected. create is a
 * static factory that builds the same object as the constructor.
 */
package com.torbeto.torbeto.usecases.auth;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpFragment_MembersInjector implements MembersInjector<SignUpFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SessionManager> sessionManagerProvider;

  public SignUpFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SessionManager> sessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public void injectMembers(SignUpFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static MembersInjector<SignUpFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SessionManager> sessionManagerProvider) {
    return new SignUpFragment_MembersInjector(supertypeInjector, sessionManagerProvider);
  }
}
