/*
 * Builds a DateFormatter for Dagger from a Locale: get() fetches the Locale from its provider,
 * hands it to the module's provideDateFormatter and throws if the module returns null.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.utils.DateFormatter;

import dagger.internal.Factory;

import java.util.Locale;

import javax.inject.Provider;

public final class TorbetoModule_ProvideDateFormatterFactory implements Factory<DateFormatter> {
  private final TorbetoModule module;

  private final Provider<Locale> localeProvider;

  public TorbetoModule_ProvideDateFormatterFactory(
      TorbetoModule module,
      Provider<Locale> localeProvider) {
    this.module = module;
    this.localeProvider = localeProvider;
  }

  @Override
  public DateFormatter get() {
    // The Locale is fetched anew on every get(), so a formatter built later sees whatever Locale
    // the provider yields at that moment.
    DateFormatter provided = module.provideDateFormatter(localeProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DateFormatter> create(
      TorbetoModule module,
      Provider<Locale> localeProvider) {
    return new TorbetoModule_ProvideDateFormatterFactory(module, localeProvider);
  }
}
