/*
 * Dagger module with an empty body, so it contributes no bindings.
 */
package app.di.network;

import dagger.Module;

@Module
public final class FragmentModule {
}
