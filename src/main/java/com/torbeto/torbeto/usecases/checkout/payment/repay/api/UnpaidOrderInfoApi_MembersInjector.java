/*
 * Fills the injectable fields of an UnpaidOrderInfoApi. It first lets the supplied injector for
 * the AppRequest supertype set the inherited members, then assigns the parser field from its
 * provider. The static create method only wraps both arguments in a new instance.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.api;

import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfo;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfoParser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnpaidOrderInfoApi_MembersInjector
    implements MembersInjector<UnpaidOrderInfoApi> {
  private final MembersInjector<AppRequest<UnpaidOrderInfo>> supertypeInjector;
  private final Provider<UnpaidOrderInfoParser> unpaidOrderInfoParserProvider;

  public UnpaidOrderInfoApi_MembersInjector(
      MembersInjector<AppRequest<UnpaidOrderInfo>> supertypeInjector,
      Provider<UnpaidOrderInfoParser> unpaidOrderInfoParserProvider) {
    this.supertypeInjector = supertypeInjector;
    this.unpaidOrderInfoParserProvider = unpaidOrderInfoParserProvider;
  }

  @Override
  public void injectMembers(UnpaidOrderInfoApi instance) {
    // A null instance is rejected with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked once for each injected instance, so whether requests share one parser
    // depends on how that provider is bound.
    instance.unpaidOrderInfoParser = unpaidOrderInfoParserProvider.get();
  }

  public static MembersInjector<UnpaidOrderInfoApi> create(
      MembersInjector<AppRequest<UnpaidOrderInfo>> supertypeInjector,
      Provider<UnpaidOrderInfoParser> unpaidOrderInfoParserProvider) {
    return new UnpaidOrderInfoApi_MembersInjector(
        supertypeInjector, unpaidOrderInfoParserProvider);
  }
}
