/*
 * Declares a singleton-scoped Dagger subcomponent built from GoldenMediaModule that performs
 * member injection into an EmergencyMessageLoader and into the injection proxies of
 * LandingPageFragment and AuthFragmentPagerAdapter.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.usecases.auth.AuthFragmentPagerAdapter;
import com.torbeto.torbeto.usecases.emergency_notification.EmergencyMessageLoader;
import com.torbeto.torbeto.usecases.landing_page.LandingPageFragment;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Singleton
@Subcomponent(modules = GoldenMediaModule.class)
public interface GoldenMediaComponent {
    void inject(EmergencyMessageLoader emergencyMessageLoader);
    void inject(LandingPageFragment.InjectionProxy injectionProxy);
    void inject(AuthFragmentPagerAdapter.InjectionProxy injectionProxy);
}
