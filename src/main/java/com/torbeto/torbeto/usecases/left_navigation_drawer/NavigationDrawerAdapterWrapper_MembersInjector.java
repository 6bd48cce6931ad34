/*
 * Dagger members injector that fills the wrapper's session manager and config count fields from
 * their providers when injectMembers is called.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import com.torbeto.torbeto.app.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerAdapterWrapper_MembersInjector implements
		MembersInjector<NavigationDrawerAdapterWrapper> {
	private final Provider<SessionManager> mSessionManagerProvider;
	private final Provider<Integer> mConfigCountProvider;

	public NavigationDrawerAdapterWrapper_MembersInjector(
			Provider<SessionManager> mSessionManagerProvider,
			Provider<Integer> mConfigCountProvider) {
		this.mSessionManagerProvider = mSessionManagerProvider;
		this.mConfigCountProvider = mConfigCountProvider;
	}

	@Override
	public void injectMembers(NavigationDrawerAdapterWrapper instance) {
		// A null instance is rejected before any provider is asked for a value.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.mSessionManager = mSessionManagerProvider.get();
		// The Integer from the provider is unboxed into an int field, so a null value would throw
		// here.
		instance.mConfigCount = mConfigCountProvider.get();
	}

	public static MembersInjector<NavigationDrawerAdapterWrapper> create(
			Provider<SessionManager> mSessionManagerProvider,
			Provider<Integer> mConfigCountProvider) {
		return new NavigationDrawerAdapterWrapper_MembersInjector(mSessionManagerProvider,
				mConfigCountProvider);
	}
}
