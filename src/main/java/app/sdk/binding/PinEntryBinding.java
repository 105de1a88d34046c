/*
 * View binding for a PIN entry screen: a constraint layout root plus its progress indicator, logo,
 * confirm button and PIN verification widget, all passed in ready-made through the constructor.
 * getRoot returns the constraint layout so the whole screen can be attached as one view.
 */
package app.sdk.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.valdavo.android.sdk.widgets.VerificationWidget;

public final class PinEntryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final AppCompatButton confirmButton;

    @NonNull
    public final VerificationWidget pinWidget;

    /**
     * Stores each resolved view exactly as given; nothing is looked up or validated here.
     */
    public PinEntryBinding(@NonNull ConstraintLayout rootView,
                           @NonNull ContentLoadingProgressBar progressBar,
                           @NonNull ImageView logoImage,
                           @NonNull AppCompatButton confirmButton,
                           @NonNull VerificationWidget pinWidget) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.logoImage = logoImage;
        this.confirmButton = confirmButton;
        this.pinWidget = pinWidget;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
