package com.torbeto.torbeto.usecases.membership;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.network.TorbetoApi2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a MembershipStatusRefresher for Dagger, pulling a TorbetoApi2 and a SessionManager from
 * their providers on each get call. create is the static entry point that wraps the two providers
 * into a factory.
 */
public final class MembershipStatusRefresher_Factory implements Factory<MembershipStatusRefresher> {
  private final Provider<TorbetoApi2> torbetoApiProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  public MembershipStatusRefresher_Factory(Provider<TorbetoApi2> torbetoApiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.torbetoApiProvider = torbetoApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public MembershipStatusRefresher get() {
    // Each get builds a new instance. The providers are asked in constructor order: the API first,
    // then the session manager.
    return new MembershipStatusRefresher(torbetoApiProvider.get(), sessionManagerProvider.get());
  }

  public static Factory<MembershipStatusRefresher> create(Provider<TorbetoApi2> torbetoApiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new MembershipStatusRefresher_Factory(torbetoApiProvider, sessionManagerProvider);
  }
}
