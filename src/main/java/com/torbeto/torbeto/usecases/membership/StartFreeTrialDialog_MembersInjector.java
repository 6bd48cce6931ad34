/*
 * Dagger member injector for StartFreeTrialDialog. It runs the superclass injector first, then
 * fills the three @Inject fields by calling each provider once per injection. The static create
 * factory builds it from the same four dependencies.
 */
package com.torbeto.torbeto.usecases.membership;

import android.support.v7.app.AppCompatDialogFragment;

import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartFreeTrialDialog_MembersInjector implements MembersInjector<StartFreeTrialDialog> {
  private final MembersInjector<AppCompatDialogFragment> supertypeInjector;
  private final Provider<TorbetoApi> mApiProvider;
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<MembershipStatusRefresher> mMembershipStatusRefresherProvider;

  public StartFreeTrialDialog_MembersInjector(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<TorbetoApi> mApiProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<MembershipStatusRefresher> mMembershipStatusRefresherProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApiProvider = mApiProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mMembershipStatusRefresherProvider = mMembershipStatusRefresherProvider;
  }

  @Override
  public void injectMembers(StartFreeTrialDialog instance) {
    // Rejects null up front, so the failure names the injection instead of appearing at the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Fields are assigned directly, so they must stay non-private in StartFreeTrialDialog.
    instance.mApi = mApiProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mMembershipStatusRefresher = mMembershipStatusRefresherProvider.get();
  }

  public static MembersInjector<StartFreeTrialDialog> create(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<TorbetoApi> mApiProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<MembershipStatusRefresher> mMembershipStatusRefresherProvider) {
    return new StartFreeTrialDialog_MembersInjector(supertypeInjector, mApiProvider, mSessionManagerProvider, mMembershipStatusRefresherProvider);
  }
}
