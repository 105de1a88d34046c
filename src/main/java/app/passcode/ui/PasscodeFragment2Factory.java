package app.passcode.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get returns a fresh PasscodeFragment2; the provider is queried per call, never cached here.
 */
public final class PasscodeFragment2Factory implements Factory<PasscodeFragment2> {
  public final Provider<ViewModelProvider.Factory> provider;

  public PasscodeFragment2Factory(Provider<ViewModelProvider.Factory> provider) {
    this.provider = provider;
  }

  @Override
  public PasscodeFragment2 get() {
    return new PasscodeFragment2(provider.get());
  }
}
