/*
 * Adapts ApplicationModule.provideEmergencyMessageLoader to a Dagger Factory over two Providers.
 * The loader Provider must supply the ZoneLoader bound under @Named("EmergencyNotification") that
 * the module method requires. On each get(), the ZoneLoader and the SessionManager are resolved,
 * the module builds the EmergencyMessageLoader from them, and a null result is rejected.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;
import com.torbeto.torbeto.usecases.emergency_notification.EmergencyMessageLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEmergencyMessageLoaderFactory
    implements Factory<EmergencyMessageLoader> {
  private final ApplicationModule module;

  /**
   * Supplies the named ZoneLoader, so wiring it to any other ZoneLoader binding would feed the
   * emergency loader the wrong source.
   */
  private final Provider<ZoneLoader> loaderProvider;

  /**
   * Supplies the singleton SessionManager, the same one that PreferredRegionStorage receives.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  public ApplicationModule_ProvideEmergencyMessageLoaderFactory(
      ApplicationModule module,
      Provider<ZoneLoader> loaderProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.loaderProvider = loaderProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public EmergencyMessageLoader get() {
    // Java evaluates arguments left to right, so the ZoneLoader is resolved before the
    // SessionManager. Either Provider throwing stops the call before the module runs.
    EmergencyMessageLoader loader =
        module.provideEmergencyMessageLoader(loaderProvider.get(), sessionManagerProvider.get());
    if (loader == null) {
      // The module method is not @Nullable, so a null loader raises a NullPointerException at this
      // point.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return loader;
  }

  public static Factory<EmergencyMessageLoader> create(
      ApplicationModule module,
      Provider<ZoneLoader> loaderProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ApplicationModule_ProvideEmergencyMessageLoaderFactory(
        module, loaderProvider, sessionManagerProvider);
  }
}
