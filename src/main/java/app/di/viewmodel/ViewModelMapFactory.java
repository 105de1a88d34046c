/*
 * Dagger factory that yields a new MapViewModelFactory on each get, wrapping the
 * view-model-class-to-provider map the injected provider supplies.
 */
package app.di.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelMapFactory implements Factory<MapViewModelFactory> {
  public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider;

  public ViewModelMapFactory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider) {
    this.provider = provider;
  }

  @Override
  public MapViewModelFactory get() {
    // The map is fetched again on every call, so each factory sees whatever map the provider hands
    // out at that moment.
    return new MapViewModelFactory(provider.get());
  }
}
