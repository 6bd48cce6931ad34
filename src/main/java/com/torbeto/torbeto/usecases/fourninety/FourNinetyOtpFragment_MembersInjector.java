/*
 * Fills the injected fields of an OTP fragment for Dagger. injectMembers first runs the
 * BaseFragment injector so that inherited fields are set. It then takes a calling code string and
 * a maximum phone length from their providers and writes them straight into the fragment's fields.
 * Each call asks the providers again, so the values follow whatever scope those providers have.
 * create is a static factory that wraps the constructor.
 */
package com.torbeto.torbeto.usecases.fourninety;

import com.torbeto.torbeto.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FourNinetyOtpFragment_MembersInjector
        implements MembersInjector<FourNinetyOtpFragment> {
    private final MembersInjector<BaseFragment> supertypeInjector;
    private final Provider<String> mCallingCodeProvider;
    private final Provider<Integer> mPhoneMaxLengthProvider;

    public FourNinetyOtpFragment_MembersInjector(
            MembersInjector<BaseFragment> supertypeInjector,
            Provider<String> mCallingCodeProvider,
            Provider<Integer> mPhoneMaxLengthProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mCallingCodeProvider = mCallingCodeProvider;
        this.mPhoneMaxLengthProvider = mPhoneMaxLengthProvider;
    }

    @Override
    public void injectMembers(FourNinetyOtpFragment instance) {
        // A null instance is rejected before the supertype injector or any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mCallingCode = mCallingCodeProvider.get();
        instance.mPhoneMaxLength = mPhoneMaxLengthProvider.get();
    }

    public static MembersInjector<FourNinetyOtpFragment> create(
            MembersInjector<BaseFragment> supertypeInjector,
            Provider<String> mCallingCodeProvider,
            Provider<Integer> mPhoneMaxLengthProvider) {
        return new FourNinetyOtpFragment_MembersInjector(
                supertypeInjector, mCallingCodeProvider, mPhoneMaxLengthProvider);
    }
}
