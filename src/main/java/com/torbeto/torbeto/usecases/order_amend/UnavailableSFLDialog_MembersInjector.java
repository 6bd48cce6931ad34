/*
 * Fills an UnavailableSFLDialog's CartHelper, NetworkUtils and
 * SaveUnavailableItemsForLaterPresenter fields from providers kept since construction. Unlike the
 * fragment injectors here, the parent step is an AppCompatDialogFragment injector, run before the
 * dialog's own fields are assigned. Each injectMembers call asks every provider again, so whether
 * a reinjected dialog gets the same presenter depends on that provider. create builds the same
 * injector as the constructor.
 */
package com.torbeto.torbeto.usecases.order_amend;

import android.support.v7.app.AppCompatDialogFragment;

import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.saveforlater.SaveUnavailableItemsForLaterPresenter;
import com.torbeto.torbeto.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnavailableSFLDialog_MembersInjector implements MembersInjector<UnavailableSFLDialog> {
  private final MembersInjector<AppCompatDialogFragment> supertypeInjector;
  private final Provider<CartHelper> cartHelperProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<SaveUnavailableItemsForLaterPresenter> presenterProvider;

  public UnavailableSFLDialog_MembersInjector(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<CartHelper> cartHelperProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SaveUnavailableItemsForLaterPresenter> presenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.cartHelperProvider = cartHelperProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(UnavailableSFLDialog instance) {
    // The null check comes before the parent injector and every provider, so a null dialog fails
    // without any injection happening.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Assigned in order cart helper, network utils, presenter; a provider that throws leaves the
    // fields after it unset.
    instance.cartHelper = cartHelperProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory with the constructor's arguments in the same order.
   */
  public static MembersInjector<UnavailableSFLDialog> create(
      MembersInjector<AppCompatDialogFragment> supertypeInjector,
      Provider<CartHelper> cartHelperProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<SaveUnavailableItemsForLaterPresenter> presenterProvider) {
    return new UnavailableSFLDialog_MembersInjector(supertypeInjector, cartHelperProvider, networkUtilsProvider, presenterProvider);
  }
}
