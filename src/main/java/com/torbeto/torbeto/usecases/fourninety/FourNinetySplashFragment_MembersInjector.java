/*
 * Fills the injected members of FourNinetySplashFragment, first those declared on BaseFragment
 * through the supertype injector and then mSessionManager. The provider is asked for a value on
 * every injection. A null instance is rejected with NullPointerException before any field is set.
 */
package com.torbeto.torbeto.usecases.fourninety;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FourNinetySplashFragment_MembersInjector
    implements MembersInjector<FourNinetySplashFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SessionManager> mSessionManagerProvider;

  public FourNinetySplashFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(FourNinetySplashFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are filled first, so the subclass field is set last.
    supertypeInjector.injectMembers(instance);
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<FourNinetySplashFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
      return new FourNinetySplashFragment_MembersInjector(
          supertypeInjector, mSessionManagerProvider);
  }
}
