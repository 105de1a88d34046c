/*
 * Dagger factory that needs no dependencies and builds a new MainViewModel on each get.
 */
package app.sdk.activity;

import dagger.internal.Factory;

public final class MainViewModelFactory implements Factory<MainViewModel> {
  @Override
  public MainViewModel get() {
    return new MainViewModel();
  }

  /**
   * Lazily holds one shared factory instance, since the factory has no state.
   */
  public static final class InstanceHolder {
    public static final MainViewModelFactory INSTANCE = new MainViewModelFactory();
  }
}
