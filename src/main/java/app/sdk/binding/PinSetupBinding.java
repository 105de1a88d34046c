/*
 * View binding for a PIN setup screen with two verification widgets, an action button, a progress
 * indicator and a logo on a constraint layout root. The constructor receives every view already
 * resolved, and getRoot returns the constraint layout.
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

@SuppressWarnings("unused")
public final class PinSetupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final VerificationWidget firstWidget;

    @NonNull
    public final VerificationWidget secondWidget;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final ImageView logoImage;

    /**
     * Parameter and field names differ: firstInputField becomes firstWidget and secondInputField
     * becomes secondWidget, so the order of the arguments decides which widget is which.
     */
    public PinSetupBinding(@NonNull ConstraintLayout rootView,
                           @NonNull AppCompatButton actionButton,
                           @NonNull VerificationWidget firstInputField,
                           @NonNull VerificationWidget secondInputField,
                           @NonNull ContentLoadingProgressBar progressBar,
                           @NonNull ImageView logoImage) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.firstWidget = firstInputField;
        this.secondWidget = secondInputField;
        this.progressBar = progressBar;
        this.logoImage = logoImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
