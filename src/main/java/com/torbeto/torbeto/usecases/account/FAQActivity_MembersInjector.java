/*
 * Fills a FAQActivity's injected fields: BaseActivity's through the supertype injector, then
 * mLinks from the LocalisedLinks provider. create is a static factory for the same injector.
 */
package com.torbeto.torbeto.usecases.account;

import com.torbeto.torbeto.config.models.LocalisedLinks;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the BaseActivity members first, then the localised links.
 */
public final class FAQActivity_MembersInjector implements MembersInjector<FAQActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<LocalisedLinks> mLinksProvider;

  public FAQActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector, Provider<LocalisedLinks> mLinksProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mLinksProvider = mLinksProvider;
  }

  @Override
  public void injectMembers(FAQActivity instance) {
    // A null instance is rejected with a message before anything is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity members are set first, before the localised links.
    supertypeInjector.injectMembers(instance);
    // The links are taken from the provider on each injection.
    instance.mLinks = mLinksProvider.get();
  }

  public static MembersInjector<FAQActivity> create(
      MembersInjector<BaseActivity> supertypeInjector, Provider<LocalisedLinks> mLinksProvider) {
    return new FAQActivity_MembersInjector(supertypeInjector, mLinksProvider);
  }
}
