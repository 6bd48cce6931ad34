/*
 * Builds an UnpaidOrderInfoParser from a DateFormatter provider and a Locale provider.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.data;

import com.torbeto.torbeto.utils.DateFormatter;

import dagger.internal.Factory;

import java.util.Locale;

import javax.inject.Provider;

public final class UnpaidOrderInfoParser_Factory implements Factory<UnpaidOrderInfoParser> {
  private final Provider<DateFormatter> dateFormatterProvider;
  private final Provider<Locale> localeProvider;

  public UnpaidOrderInfoParser_Factory(
      Provider<DateFormatter> dateFormatterProvider, Provider<Locale> localeProvider) {
    this.dateFormatterProvider = dateFormatterProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public UnpaidOrderInfoParser get() {
    // Each call asks both providers again and constructs a new parser, so this factory caches
    // nothing.
    return new UnpaidOrderInfoParser(dateFormatterProvider.get(), localeProvider.get());
  }

  public static Factory<UnpaidOrderInfoParser> create(
      Provider<DateFormatter> dateFormatterProvider, Provider<Locale> localeProvider) {
    // create only wraps the two providers, and no parser is built until get is called.
    return new UnpaidOrderInfoParser_Factory(dateFormatterProvider, localeProvider);
  }
}
