/*
 * Fills the six injected fields of a SaveUnavailableItemsForLaterDialog from one provider each,
 * after the AppCompatDialogFragment injector has run. The constructor only stores the injector and
 * the providers, and nothing is fetched until injectMembers. injectMembers calls each provider's
 * get once per dialog, in the order listed. create is a static factory equivalent to the
 * constructor.
 */
package com.torbeto.torbeto.usecases.saveforlater;

import android.support.v7.app.AppCompatDialogFragment;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.checkout.DeliveryTimingFormatter;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveUnavailableItemsForLaterDialog_MembersInjector implements MembersInjector<SaveUnavailableItemsForLaterDialog> {
  /**
   * Injector for fields declared on the AppCompatDialogFragment supertype; it is invoked before
   * any of the providers below.
   */
  private final MembersInjector<AppCompatDialogFragment> supertypeInjector;
  private final Provider<CartHelper> cartHelperProvider;
  private final Provider<AnalyticsUtils> analyticsUtilsProvider;
  private final Provider<SaveUnavailableItemsForLaterPresenter> presenterProvider;
  private final Provider<DeliveryTimingFormatter> deliveryTimingFormatterProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<Bus> busProvider;

  /**
   * Each provider has a distinct type parameter, so arguments passed in the wrong order fail to
   * compile.
   */
  public SaveUnavailableItemsForLaterDialog_MembersInjector(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<CartHelper> cartHelperProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<SaveUnavailableItemsForLaterPresenter> presenterProvider,
      Provider<DeliveryTimingFormatter> deliveryTimingFormatterProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<Bus> busProvider) {
    this.supertypeInjector = supertypeInjector;
    this.cartHelperProvider = cartHelperProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
    this.presenterProvider = presenterProvider;
    this.deliveryTimingFormatterProvider = deliveryTimingFormatterProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(SaveUnavailableItemsForLaterDialog instance) {
    if (instance == null) {
      // A null dialog is refused with NullPointerException before the supertype injector or any
      // provider runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Fields are assigned one after another. If a provider throws, the fields after it stay unset
    // while the earlier ones keep their values.
    instance.cartHelper = cartHelperProvider.get();
    instance.analyticsUtils = analyticsUtilsProvider.get();
    instance.presenter = presenterProvider.get();
    instance.deliveryTimingFormatter = deliveryTimingFormatterProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.bus = busProvider.get();
  }

  public static MembersInjector<SaveUnavailableItemsForLaterDialog> create(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<CartHelper> cartHelperProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider,
      Provider<SaveUnavailableItemsForLaterPresenter> presenterProvider,
      Provider<DeliveryTimingFormatter> deliveryTimingFormatterProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<Bus> busProvider) {
    // Static factory taking the same arguments, in the same order, as the constructor.
    return new SaveUnavailableItemsForLaterDialog_MembersInjector(supertypeInjector, cartHelperProvider, analyticsUtilsProvider, presenterProvider, deliveryTimingFormatterProvider, networkUtilsProvider, busProvider);
  }
}
