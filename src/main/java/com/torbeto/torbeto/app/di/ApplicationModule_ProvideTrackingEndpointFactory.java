/*
 * Supplies a String, the tracking endpoint from ApplicationModule.provideTrackingEndpoint, with no
 * dependencies of its own.
 */
package com.torbeto.torbeto.app.di;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideTrackingEndpointFactory implements Factory<String> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTrackingEndpointFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    String provided = module.provideTrackingEndpoint();
    // Only null is rejected; the string's content is not checked here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Builds the factory around the given module.
   */
  public static Factory<String> create(ApplicationModule module) {
    return new ApplicationModule_ProvideTrackingEndpointFactory(module);
  }
}
