package app.passcode.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get returns a fresh PasscodeSetupFragment; the provider is queried per call, not cached.
 */
public final class PasscodeSetupFragmentFactory implements Factory<PasscodeSetupFragment> {
  public final Provider<ViewModelProvider.Factory> provider;

  public PasscodeSetupFragmentFactory(Provider<ViewModelProvider.Factory> provider) {
    this.provider = provider;
  }

  @Override
  public PasscodeSetupFragment get() {
    // A new fragment per call, each with whatever factory the provider yields right then.
    return new PasscodeSetupFragment(provider.get());
  }
}
