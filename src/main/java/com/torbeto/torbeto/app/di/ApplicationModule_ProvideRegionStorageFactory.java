/*
 * Supplies a PreferredRegionStorage by handing the SessionManager from sessionManagerProvider to
 * ApplicationModule.provideRegionStorage each time get is called.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.config.PreferredRegionStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRegionStorageFactory implements Factory<PreferredRegionStorage> {
  private final ApplicationModule module;
  /**
   * Resolved lazily: the SessionManager is not requested until get runs.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  public ApplicationModule_ProvideRegionStorageFactory(ApplicationModule module, Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public PreferredRegionStorage get() {
    PreferredRegionStorage provided = module.provideRegionStorage(sessionManagerProvider.get());
    // Throws NullPointerException instead of returning null, because provideRegionStorage is not
    // declared @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as calling the constructor with these arguments, returned as
   * Factory<PreferredRegionStorage>.
   */
  public static Factory<PreferredRegionStorage> create(ApplicationModule module, Provider<SessionManager> sessionManagerProvider) {
    return new ApplicationModule_ProvideRegionStorageFactory(module, sessionManagerProvider);
  }
}
