/*
 * Dagger factory that builds a new RemoteVerificationViewModel on each get, passing it the
 * PaymentRepository obtained from the provider at that call.
 */
package app.passcode.ui;

import app.network.response.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteVerificationViewModelFactory implements Factory<RemoteVerificationViewModel> {
  public final Provider<PaymentRepository> provider;

  public RemoteVerificationViewModelFactory(Provider<PaymentRepository> provider) {
    this.provider = provider;
  }

  @Override
  public RemoteVerificationViewModel get() {
    return new RemoteVerificationViewModel(provider.get());
  }
}
