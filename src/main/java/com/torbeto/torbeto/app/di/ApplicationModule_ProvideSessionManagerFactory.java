/*
 * Supplies a SessionManager by passing a Jackson ObjectMapper from objectMapperProvider to
 * ApplicationModule.provideSessionManager on each get call.
 */
package com.torbeto.torbeto.app.di;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torbeto.torbeto.app.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final ApplicationModule module;
  private final Provider<ObjectMapper> objectMapperProvider;

  public ApplicationModule_ProvideSessionManagerFactory(ApplicationModule module, Provider<ObjectMapper> objectMapperProvider) {
    this.module = module;
    this.objectMapperProvider = objectMapperProvider;
  }

  /**
   * This factory keeps no instance; each get calls the module again.
   */
  @Override
  public SessionManager get() {
    SessionManager provided = module.provideSessionManager(objectMapperProvider.get());
    // Throws NullPointerException rather than handing a null SessionManager to the code being
    // injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Wraps the constructor and returns the result as Factory<SessionManager>.
   */
  public static Factory<SessionManager> create(ApplicationModule module, Provider<ObjectMapper> objectMapperProvider) {
    return new ApplicationModule_ProvideSessionManagerFactory(module, objectMapperProvider);
  }
}
