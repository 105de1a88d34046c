/*
 * Hand-built dependency graph that creates the network stack, view models and fragments, then
 * injects them into the SDK activity and its nav host fragment. initialize wires the providers in
 * dependency order: Gson feeds Retrofit, Retrofit feeds the repository, and the repository feeds
 * two view-model providers. Those two and the main view model form a class-keyed map behind one
 * cached view-model factory. Each of five fragment providers receives that factory, and the
 * resulting fragment map backs one cached fragment factory, which the nav host fragment's injector
 * hands out.
 */
package app.sdk.di2;

import app.di.fragment.FragmentMapFactory;
import app.di.fragment.MapFragmentFactory;
import app.di.network.ApiServiceFactory;
import app.di.network.BaseUrlModule;
import app.di.network.FragmentModule;
import app.di.network.GsonFactory;
import app.di.network.RetrofitFactory;
import app.di.viewmodel.MapViewModelFactory;
import app.di.viewmodel.ViewModelMapFactory;
import app.network.response.PaymentRepository;
import app.passcode.ui.ForgotPasscodeFragment;
import app.passcode.ui.ForgotPasscodeFragmentFactory;
import app.passcode.ui.PasscodeFragment;
import app.passcode.ui.PasscodeFragmentFactory;
import app.passcode.ui.PasscodeSetupFragment;
import app.passcode.ui.PasscodeSetupFragmentFactory;
import app.passcode.ui.RemoteVerificationViewModel;
import app.passcode.ui.RemoteVerificationViewModelFactory;
import app.payment.model.InjectedNavHostFragment;
import app.phone.lookup.PhoneNumberFragment;
import app.phone.lookup.PhoneNumberFragmentFactory;
import app.phone.lookup.PhoneViewModel;
import app.phone.lookup.PhoneViewModelFactory;
import app.phone.lookup.SmsConfirmFragment;
import app.phone.lookup.SmsConfirmFragmentFactory;
import app.sdk.activity.MainViewModel;
import app.sdk.activity.MainViewModelFactory;
import com.valdavo.android.sdk.feature.main.SdkActivity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppComponent{
  public Provider<Gson> gsonProvider;

  public Provider<Retrofit> retrofitProvider;

  public Provider<PaymentRepository> apiServiceProvider;

  public Provider<RemoteVerificationViewModel> remoteVerificationViewModelProvider;

  public Provider<PhoneViewModel> phoneViewModelProvider;

  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      viewModelFactoryMap;

  public Provider<MapViewModelFactory> mapViewModelFactoryProvider;

  /**
   * Typed as Object and cast when placed in the injector map; each get builds a new
   * FragmentInjectorFactory bound to this component.
   */
  public Provider<Object> fragmentInjectorFactoryProvider;

  public Provider<PasscodeFragment> passcodeFragmentProvider;

  public Provider<PasscodeSetupFragment> passcodeSetupFragmentProvider;

  public Provider<ForgotPasscodeFragment> forgotPasscodeFragmentProvider;

  public Provider<PhoneNumberFragment> phoneNumberFragmentProvider;

  public Provider<SmsConfirmFragment> smsConfirmFragmentProvider;

  public Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> fragmentFactoryMap;

  public Provider<MapFragmentFactory> fragmentFactoryProvider;

  /**
   * Calls initialize so every provider field is assigned before inject or any provider is used.
   */
  public AppComponent(
      FragmentModule fragmentModuleParam,
      BaseUrlModule baseUrlModuleParam) {
    initialize(fragmentModuleParam, baseUrlModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Sets the activity's view-model factory and the injector that its nav host fragment asks for.
   */
  public void inject(SdkActivity instance) {
    // The provider is DoubleCheck-cached, so each inject call on this component hands out the same
    // MapViewModelFactory instance.
    instance.vmFactory = mapViewModelFactoryProvider.get();
    // The class-keyed injector map has one entry, for InjectedNavHostFragment, so only that
    // fragment type can be injected through this activity injector; the string-keyed map is empty.
    instance.activityInjector = DispatchingAndroidInjector_Factory.newInstance(
        Collections.singletonMap(InjectedNavHostFragment.class, cast(fragmentInjectorFactoryProvider)),
        Collections.emptyMap());
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private BaseUrlModule baseUrlModule;

    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder baseUrlModule(BaseUrlModule baseUrlModule) {
      this.baseUrlModule = Preconditions.checkNotNull(baseUrlModule);
      return this;
    }

    public AppComponent build() {
      return new AppComponent(fragmentModule, baseUrlModule);
    }
  }

  @SuppressWarnings("unchecked")
  public final void initialize(
      final FragmentModule fragmentModuleParam, final BaseUrlModule baseUrlModuleParam) {
    // DoubleCheck caches the first result of the wrapped provider, which makes Gson, Retrofit and
    // the repository one instance each per component.
    this.gsonProvider =
        DoubleCheck.provider(
            new GsonFactory(baseUrlModuleParam));
    // Retrofit takes the Gson provider, so gsonProvider must be assigned first; swapping these
    // assignments would hand the factory a null provider.
    this.retrofitProvider =
        DoubleCheck.provider(new RetrofitFactory(baseUrlModuleParam, gsonProvider));
    this.apiServiceProvider =
        DoubleCheck.provider(
            new ApiServiceFactory(fragmentModuleParam, retrofitProvider));
    // The view-model providers are not wrapped in DoubleCheck, so no caching is added at this
    // level, although they share the one cached repository.
    this.remoteVerificationViewModelProvider =
        new RemoteVerificationViewModelFactory(apiServiceProvider);
    this.phoneViewModelProvider = new PhoneViewModelFactory(apiServiceProvider);
    // builder(3) presizes the map for its three entries; MainViewModel uses its factory's shared
    // INSTANCE because that factory takes no providers.
    this.viewModelFactoryMap =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3)
            .put(MainViewModel.class, cast(MainViewModelFactory.InstanceHolder.INSTANCE))
            .put(RemoteVerificationViewModel.class, cast(remoteVerificationViewModelProvider))
            .put(PhoneViewModel.class, cast(phoneViewModelProvider))
            .build();
    // Caching this factory means the activity and every fragment provider below receive the same
    // MapViewModelFactory.
    this.mapViewModelFactoryProvider =
        DoubleCheck.provider(new ViewModelMapFactory(viewModelFactoryMap));
    this.fragmentInjectorFactoryProvider =
        new Provider<Object>() {
          @Override
          public Object get() {
            return new FragmentInjectorFactory();
          }
        };
    // All five fragment providers take the same cached view-model factory provider, so fragments
    // and the activity resolve view models through one factory.
    this.passcodeFragmentProvider = new PasscodeFragmentFactory(cast(mapViewModelFactoryProvider));
    this.passcodeSetupFragmentProvider =
        new PasscodeSetupFragmentFactory(cast(mapViewModelFactoryProvider));
    this.forgotPasscodeFragmentProvider =
        new ForgotPasscodeFragmentFactory(cast(mapViewModelFactoryProvider));
    this.phoneNumberFragmentProvider =
        new PhoneNumberFragmentFactory(cast(mapViewModelFactoryProvider));
    this.smsConfirmFragmentProvider =
        new SmsConfirmFragmentFactory(cast(mapViewModelFactoryProvider));
    this.fragmentFactoryMap =
        MapProviderFactory.<Class<? extends Fragment>, Fragment>builder(5)
            .put(PasscodeFragment.class, cast(passcodeFragmentProvider))
            .put(PasscodeSetupFragment.class, cast(passcodeSetupFragmentProvider))
            .put(ForgotPasscodeFragment.class, cast(forgotPasscodeFragmentProvider))
            .put(PhoneNumberFragment.class, cast(phoneNumberFragmentProvider))
            .put(SmsConfirmFragment.class, cast(smsConfirmFragmentProvider))
            .build();
    // The fragment factory is cached, so every nav host fragment injected by this component gets
    // the same MapFragmentFactory.
    this.fragmentFactoryProvider =
        DoubleCheck.provider(new FragmentMapFactory(fragmentFactoryMap));
  }

  /**
   * Unchecked generic cast that lets the providers fit the map and injector signatures; because of
   * type erasure it performs no runtime check itself.
   */
  private static <T> T cast(Object incorrectType) {
    return (T) incorrectType;
  }

  /**
   * Inner class, so each factory is tied to the component that created it; create rejects a null
   * fragment and returns a fresh FragmentInjector from that component.
   */
  public final class FragmentInjectorFactory implements AndroidInjector.Factory<InjectedNavHostFragment>{
    public final AppComponent component;

    public FragmentInjectorFactory() {
      component = AppComponent.this;
    }

    @Override
    public AndroidInjector<InjectedNavHostFragment> create(InjectedNavHostFragment instance) {
      Preconditions.checkNotNull(instance);
      return component.new FragmentInjector();
    }
  }

  public final class FragmentInjector implements AndroidInjector<InjectedNavHostFragment>{
    public final AppComponent component;

    public FragmentInjector() {
      component = AppComponent.this;
    }

    @Override
    public void inject(InjectedNavHostFragment instance) {
      // Sets only the fragment's daggerFragmentFactory, read from the component's cached fragment
      // factory provider.
      instance.daggerFragmentFactory = component.fragmentFactoryProvider.get();
    }
  }
}
