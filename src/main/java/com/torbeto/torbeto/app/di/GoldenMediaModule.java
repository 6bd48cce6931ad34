/*
 * Provides three ZoneLoader bindings, told apart by @Named qualifiers and each built by
 * ZoneLoaderFactory from the Context's Resources; including ApplicationModule pulls its bindings
 * into any graph using this one.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoaderFactory;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module(includes = ApplicationModule.class)
public class GoldenMediaModule {
    @Provides
    @Named("EmergencyNotification")
    ZoneLoader provideEmergencyZoneLoader(Context context) {
        return ZoneLoaderFactory.forEmergencyMessage(context.getResources());
    }

    @Provides
    @Named("SignUp")
    ZoneLoader provideSignUpZoneLoader(Context context) {
        return ZoneLoaderFactory.forSignUp(context.getResources());
    }

    /**
     * Has no scope, so the check reruns on each request: a non-null readUser result picks the
     * logged-in loader, otherwise the not-logged-in one.
     */
    @Provides
    @Named("LandingPage")
    ZoneLoader provideLandingPageZoneLoader(Context context, SessionManager sessionManager) {
        if (sessionManager.readUser() != null) {
            return ZoneLoaderFactory.forLoggedInUser(context.getResources());
        }
        return ZoneLoaderFactory.forNotLoggedInUser(context.getResources());
    }
}
