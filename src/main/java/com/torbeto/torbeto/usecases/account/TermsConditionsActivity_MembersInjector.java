/*
 * Sets TermsConditionsActivity's injected field. A null instance fails at once, the BaseActivity
 * injector handles the inherited members, and only then is mLinks filled from the LocalisedLinks
 * provider. The static create method builds the injector from those two inputs.
 */
package com.torbeto.torbeto.usecases.account;

import com.torbeto.torbeto.config.models.LocalisedLinks;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the BaseActivity members first, then the localised links.
 */
public final class TermsConditionsActivity_MembersInjector implements MembersInjector<TermsConditionsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<LocalisedLinks> mLinksProvider;

  public TermsConditionsActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector, Provider<LocalisedLinks> mLinksProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mLinksProvider = mLinksProvider;
  }

  @Override
  public void injectMembers(TermsConditionsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members first, then this class's own field, so mLinks is written last.
    supertypeInjector.injectMembers(instance);
    instance.mLinks = mLinksProvider.get();
  }

  public static MembersInjector<TermsConditionsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector, Provider<LocalisedLinks> mLinksProvider) {
    return new TermsConditionsActivity_MembersInjector(supertypeInjector, mLinksProvider);
  }
}
