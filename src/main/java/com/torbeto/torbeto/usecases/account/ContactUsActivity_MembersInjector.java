/*
 * Fills a ContactUsActivity's injected fields: BaseActivity's through the supertype injector, then
 * mCustomerService from its provider. create is a static factory that builds the same injector as
 * the constructor.
 */
package com.torbeto.torbeto.usecases.account;

import com.torbeto.torbeto.config.models.CustomerService;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the BaseActivity members first, then the customer service contact.
 */
public final class ContactUsActivity_MembersInjector implements MembersInjector<ContactUsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<CustomerService> mCustomerServiceProvider;

  public ContactUsActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CustomerService> mCustomerServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCustomerServiceProvider = mCustomerServiceProvider;
  }

  @Override
  public void injectMembers(ContactUsActivity instance) {
    // A null instance fails at once with a message, instead of failing later on a bare
    // dereference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity members go first, so they are set before the subclass field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on each injection, so whether instances are shared depends on how it
    // is bound.
    instance.mCustomerService = mCustomerServiceProvider.get();
  }

  public static MembersInjector<ContactUsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CustomerService> mCustomerServiceProvider) {
    return new ContactUsActivity_MembersInjector(supertypeInjector, mCustomerServiceProvider);
  }
}
