/*
 * Dagger factory that yields a new MapFragmentFactory on each get, wrapping the
 * fragment-class-to-provider map the injected provider supplies.
 */
package app.di.fragment;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class FragmentMapFactory implements Factory<MapFragmentFactory> {
  public final Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> provider;

  public FragmentMapFactory(
      Provider<Map<Class<? extends Fragment>, Provider<Fragment>>> provider) {
    this.provider = provider;
  }

  @Override
  public MapFragmentFactory get() {
    // The map is fetched again on every call, so each factory sees whatever map the provider hands
    // out at that moment.
    return new MapFragmentFactory(provider.get());
  }
}
