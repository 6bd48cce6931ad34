/*
 * Supplies the A/B testing tool and its event logger, each as one instance per component. Both use
 * the same TorbetoApp.isProduction() check to choose between Taplytics-backed classes and NoAb
 * classes.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.ab_testing.AbEventLogger;
import com.torbeto.torbeto.ab_testing.AbTool;
import com.torbeto.torbeto.ab_testing.NoAbEventLogger;
import com.torbeto.torbeto.ab_testing.NoAbTool;
import com.torbeto.torbeto.ab_testing.TaplyticsEventLogger;
import com.torbeto.torbeto.ab_testing.TaplyticsTool;
import com.torbeto.torbeto.app.TorbetoApp;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AbTestingModule {

    @Provides @Singleton
    AbTool provideAbTool() {
        // Both providers read the same flag, so the tool and the logger come from the same family
        // as long as the flag does not change between the two calls.
        if (TorbetoApp.isProduction()) {
            return new TaplyticsTool();
        }
        return new NoAbTool();
    }

    @Provides @Singleton
    AbEventLogger provideAbEventLogger() {
        // Outside production, NoAbEventLogger is returned, so the A/B calls still have an object
        // to run against.
        if (TorbetoApp.isProduction()) {
            return new TaplyticsEventLogger();
        }
        return new NoAbEventLogger();
    }
}
