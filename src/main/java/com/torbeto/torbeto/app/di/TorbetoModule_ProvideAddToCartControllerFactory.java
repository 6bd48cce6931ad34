/*
 * Builds the AddToCartController binding for Dagger: it holds the module and one provider per
 * dependency, and get() asks each provider for a value, passes them to
 * TorbetoModule.provideAddToCartController and returns the result. The factory keeps no instance
 * of its own, so each get() calls the module method again. The static create() builds the same
 * object as the constructor.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.cart.add_to_cart.ErrorHandler;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TorbetoModule_ProvideAddToCartControllerFactory
    implements Factory<AddToCartController> {
  private final TorbetoModule module;

  private final Provider<TorbetoApi> apiProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<Bus> eventBusProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public TorbetoModule_ProvideAddToCartControllerFactory(
      TorbetoModule module,
      Provider<TorbetoApi> apiProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<Bus> eventBusProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.eventBusProvider = eventBusProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public AddToCartController get() {
    // Values are taken in the module method's parameter order: api, cart helper, bus, error
    // handler. Any provider whose binding is unscoped may build a new object on this call.
    AddToCartController provided = module.provideAddToCartController(
            apiProvider.get(), cartHelperProvider.get(), eventBusProvider.get(), errorHandlerProvider.get());
    // A null from the module method fails here at once, instead of reaching an injected field
    // later.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AddToCartController> create(
      TorbetoModule module,
      Provider<TorbetoApi> apiProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<Bus> eventBusProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new TorbetoModule_ProvideAddToCartControllerFactory(
        module, apiProvider, cartHelperProvider, eventBusProvider, errorHandlerProvider);
  }
}
