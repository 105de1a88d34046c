/*
 * Dagger factory that builds a new PhoneNumberFragment on each get, passing it the
 * ViewModelProvider.Factory obtained from the provider at that call.
 */
package app.phone.lookup;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneNumberFragmentFactory implements Factory<PhoneNumberFragment> {
  public final Provider<ViewModelProvider.Factory> provider;

  public PhoneNumberFragmentFactory(Provider<ViewModelProvider.Factory> provider) {
    this.provider = provider;
  }

  @Override
  public PhoneNumberFragment get() {
    return new PhoneNumberFragment(provider.get());
  }
}
