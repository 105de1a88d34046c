package app.phone.lookup;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Yields a new SmsConfirmFragment per get, built with the provided factory.
 */
public final class SmsConfirmFragmentFactory implements Factory<SmsConfirmFragment> {
  public final Provider<ViewModelProvider.Factory> provider;

  public SmsConfirmFragmentFactory(Provider<ViewModelProvider.Factory> provider) {
    this.provider = provider;
  }

  @Override
  public SmsConfirmFragment get() {
    // provider.get() is called for each fragment, so no factory is held between calls.
    return new SmsConfirmFragment(provider.get());
  }
}
