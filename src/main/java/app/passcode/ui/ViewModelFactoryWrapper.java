package app.passcode.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces PasscodeFragment, not a view model factory; each get builds a new fragment.
 */
public final class ViewModelFactoryWrapper implements Factory<PasscodeFragment> {
  public final Provider<ViewModelProvider.Factory> provider;

  public ViewModelFactoryWrapper(Provider<ViewModelProvider.Factory> provider) {
    this.provider = provider;
  }

  @Override
  public PasscodeFragment get() {
    return new PasscodeFragment(provider.get());
  }
}
