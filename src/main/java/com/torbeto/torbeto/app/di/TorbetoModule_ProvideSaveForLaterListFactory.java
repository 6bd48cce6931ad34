/*
 * Supplies a ListCollectionItems to Dagger via the module's provideSaveForLaterList, called afresh
 * on each get().
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.models.ListCollectionItems;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideSaveForLaterListFactory implements Factory<ListCollectionItems> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideSaveForLaterListFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public ListCollectionItems get() {
    ListCollectionItems provided = module.provideSaveForLaterList();
    // A null list is refused with NullPointerException rather than injected; an empty list, by
    // contrast, passes through unchecked.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ListCollectionItems> create(TorbetoModule module) {
    return new TorbetoModule_ProvideSaveForLaterListFactory(module);
  }
}
