package app.passcode.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get builds a new PasscodeFragment around the factory the provider yields at that call.
 */
public final class PasscodeFragmentFactory implements Factory<PasscodeFragment> {
  public final Provider<ViewModelProvider.Factory> provider;

  public PasscodeFragmentFactory(Provider<ViewModelProvider.Factory> provider) {
    this.provider = provider;
  }

  @Override
  public PasscodeFragment get() {
    // provider.get() runs on every call, so each fragment gets the factory current at that moment.
    return new PasscodeFragment(provider.get());
  }
}
