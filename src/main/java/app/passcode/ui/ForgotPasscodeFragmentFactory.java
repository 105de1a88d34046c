/*
 * Dagger factory that builds a new ForgotPasscodeFragment on each get, passing it the
 * ViewModelProvider.Factory obtained from the provider at that call.
 */
package app.passcode.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasscodeFragmentFactory implements Factory<ForgotPasscodeFragment> {
  public final Provider<ViewModelProvider.Factory> provider;

  public ForgotPasscodeFragmentFactory(Provider<ViewModelProvider.Factory> provider) {
    this.provider = provider;
  }

  @Override
  public ForgotPasscodeFragment get() {
    return new ForgotPasscodeFragment(provider.get());
  }
}
