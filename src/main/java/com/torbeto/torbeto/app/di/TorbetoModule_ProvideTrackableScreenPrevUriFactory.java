/*
 * Exposes the module's TrackableScreenPrevUri through a Dagger Factory; each get calls the module
 * method again and throws NullPointerException if it returns null, so consumers never receive
 * null.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.analytics.TrackableScreenPrevUri;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideTrackableScreenPrevUriFactory
    implements Factory<TrackableScreenPrevUri> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideTrackableScreenPrevUriFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public TrackableScreenPrevUri get() {
    TrackableScreenPrevUri provided = module.provideTrackableScreenPrevUri();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that does the same as calling the constructor.
   */
  public static Factory<TrackableScreenPrevUri> create(TorbetoModule module) {
    return new TorbetoModule_ProvideTrackableScreenPrevUriFactory(module);
  }
}
