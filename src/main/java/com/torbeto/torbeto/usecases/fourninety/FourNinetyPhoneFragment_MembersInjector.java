/*
 * Fills FourNinetyPhoneFragment's injected fields. It first fills the base-class members through
 * the supertype injector, then sets the calling code and maximum phone length from their
 * providers. Each call reads both providers again.
 */
package com.torbeto.torbeto.usecases.fourninety;

import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FourNinetyPhoneFragment_MembersInjector implements MembersInjector<FourNinetyPhoneFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<String> mCallingCodeProvider;
  private final Provider<Integer> mPhoneMaxLengthProvider;

  public FourNinetyPhoneFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<String> mCallingCodeProvider,
      Provider<Integer> mPhoneMaxLengthProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCallingCodeProvider = mCallingCodeProvider;
    this.mPhoneMaxLengthProvider = mPhoneMaxLengthProvider;
  }

  @Override
  public void injectMembers(FourNinetyPhoneFragment instance) {
    // A null target fails at once with an explicit message instead of partway through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are set before this class's two fields.
    supertypeInjector.injectMembers(instance);
    instance.mCallingCode = mCallingCodeProvider.get();
    // The Integer from the provider is unboxed into the int field, so a null value would throw
    // here.
    instance.mPhoneMaxLength = mPhoneMaxLengthProvider.get();
  }

  /**
   * Static factory that builds the injector from the three providers.
   */
  public static MembersInjector<FourNinetyPhoneFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<String> mCallingCodeProvider,
      Provider<Integer> mPhoneMaxLengthProvider) {
    return new FourNinetyPhoneFragment_MembersInjector(
        supertypeInjector, mCallingCodeProvider, mPhoneMaxLengthProvider);
  }
}
