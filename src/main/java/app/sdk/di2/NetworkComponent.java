/*
 * Builds the same network chain as AppComponent, namely Gson, Retrofit and the repository, each
 * cached by DoubleCheck so that one instance of each exists per component.
 */
package app.sdk.di2;

import app.di.network.ApiServiceFactory;
import app.di.network.BaseUrlModule;
import app.di.network.FragmentModule;
import app.di.network.GsonFactory;
import app.di.network.RetrofitFactory;
import app.network.response.PaymentRepository;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkComponent{
  public Provider<Gson> gsonProvider;

  public Provider<Retrofit> retrofitProvider;

  public Provider<PaymentRepository> apiServiceProvider;

  public NetworkComponent(
      FragmentModule fragmentModuleParam,
      BaseUrlModule baseUrlModuleParam) {
    initialize(fragmentModuleParam, baseUrlModuleParam);
  }

  @SuppressWarnings("unchecked")
  public final void initialize(
      final FragmentModule fragmentModuleParam, final BaseUrlModule baseUrlModuleParam) {
    this.gsonProvider =
        DoubleCheck.provider(
            new GsonFactory(baseUrlModuleParam));
    // Retrofit needs the Gson provider and the repository needs Retrofit, so these three
    // assignments must keep this order.
    this.retrofitProvider =
        DoubleCheck.provider(new RetrofitFactory(baseUrlModuleParam, gsonProvider));
    this.apiServiceProvider =
        DoubleCheck.provider(
            new ApiServiceFactory(fragmentModuleParam, retrofitProvider));
  }

}
