/*
 * Dagger factory that builds a new PhoneViewModel on each get, passing it the PaymentRepository
 * the provider returns at that call.
 */
package app.phone.lookup;

import app.network.response.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneViewModelFactory implements Factory<PhoneViewModel> {
  public final Provider<PaymentRepository> provider;

  public PhoneViewModelFactory(Provider<PaymentRepository> provider) {
    this.provider = provider;
  }

  @Override
  public PhoneViewModel get() {
    return new PhoneViewModel(provider.get());
  }
}
