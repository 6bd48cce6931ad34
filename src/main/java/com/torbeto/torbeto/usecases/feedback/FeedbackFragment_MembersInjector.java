/*
 * Performs field injection for FeedbackFragment: it first runs the BaseFragment injector on the
 * instance, then sets mLinks from its provider, so superclass fields are filled before this
 * class's own. create is a static factory that builds the same injector from the two dependencies.
 */
package com.torbeto.torbeto.usecases.feedback;

import com.torbeto.torbeto.config.models.LocalisedLinks;
import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackFragment_MembersInjector
    implements MembersInjector<FeedbackFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<LocalisedLinks> mLinksProvider;

  public FeedbackFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector, Provider<LocalisedLinks> mLinksProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mLinksProvider = mLinksProvider;
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    // A null instance is rejected with NullPointerException before any injection takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mLinks = mLinksProvider.get();
  }

  public static MembersInjector<FeedbackFragment> create(
      MembersInjector<BaseFragment> supertypeInjector, Provider<LocalisedLinks> mLinksProvider) {
    return new FeedbackFragment_MembersInjector(supertypeInjector, mLinksProvider);
  }
}
