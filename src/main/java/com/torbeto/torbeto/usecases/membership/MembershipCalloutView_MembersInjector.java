package com.torbeto.torbeto.usecases.membership;

import android.widget.LinearLayout;

import com.torbeto.torbeto.app.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of an existing MembershipCalloutView for Dagger. Whatever the
 * LinearLayout supertype injector sets comes first, then mSessionManager from its provider. The
 * instance already exists, so values are set on its fields rather than passed to a constructor.
 */
public final class MembershipCalloutView_MembersInjector implements MembersInjector<MembershipCalloutView> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<SessionManager> mSessionManagerProvider;

  public MembershipCalloutView_MembersInjector(MembersInjector<LinearLayout> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(MembershipCalloutView instance) {
    // A null instance fails right away with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so this class's own field is set after any inherited ones.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so the provider's scope decides whether views share one
    // SessionManager.
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<MembershipCalloutView> create(MembersInjector<LinearLayout> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    return new MembershipCalloutView_MembersInjector(supertypeInjector, mSessionManagerProvider);
  }
}
