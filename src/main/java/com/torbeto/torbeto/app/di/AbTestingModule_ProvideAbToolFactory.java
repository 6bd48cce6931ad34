/*
 * Wraps AbTestingModule.provideAbTool as a Dagger Factory, so that get() returns the module's
 * AbTool.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.ab_testing.AbTool;

import dagger.internal.Factory;

public final class AbTestingModule_ProvideAbToolFactory implements Factory<AbTool> {
  private final AbTestingModule module;

  public AbTestingModule_ProvideAbToolFactory(AbTestingModule module) {
    this.module = module;
  }

  @Override
  public AbTool get() {
    AbTool tool = module.provideAbTool();
    // A null from the non-@Nullable module method fails here with a NullPointerException rather
    // than reaching an injection site.
    if (tool == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return tool;
  }

  public static Factory<AbTool> create(AbTestingModule module) {
    return new AbTestingModule_ProvideAbToolFactory(module);
  }
}
