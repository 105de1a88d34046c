/*
 * View binding that pairs a coordinator layout root with the binding of its toolbar section;
 * getRoot returns that coordinator layout, and toolbar views are reached through toolbarBinding.
 */
package app.sdk.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class CoordinatorBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final ToolbarBinding toolbarBinding;

    public CoordinatorBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout container,
                              @NonNull ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
