/*
 * View binding for a toolbar section made of an app bar layout and an inner constraint layout,
 * with the toolbar and its back button, logo and title views; the constructor receives every view
 * already resolved.
 */
package app.sdk.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

@SuppressWarnings("unused")
public final class ToolbarBinding implements ViewBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView titleText;

    public ToolbarBinding(@NonNull AppBarLayout appBar,
                          @NonNull ConstraintLayout rootView,
                          @NonNull Toolbar toolbar,
                          @NonNull ImageButton backButton,
                          @NonNull ImageView logoImage,
                          @NonNull TextView titleText) {
        this.appBar = appBar;
        this.root = rootView;
        this.toolbar = toolbar;
        this.backButton = backButton;
        this.logoImage = logoImage;
        this.titleText = titleText;
    }

    /**
     * The root returned here is the app bar layout, not the constraint layout stored in root, so
     * code that adds or measures this binding's top view must go through getRoot.
     */
    @Override
    @NonNull
    public View getRoot() {
        return appBar;
    }

}
