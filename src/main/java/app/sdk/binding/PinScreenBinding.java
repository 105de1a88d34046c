/*
 * View binding for a PIN screen. Unlike the constructor-only bindings, it can build itself from an
 * inflated view tree through bind. bind resolves each required child by resource ID in a fixed
 * order and stops at the first one it cannot find, naming that ID in the exception. The resulting
 * object keeps typed references that callers use without further lookups.
 */
package app.sdk.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.valdavo.android.sdk.R;
import com.valdavo.android.sdk.widgets.VerificationWidget;

public final class PinScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final ImageView organisationImage;

    @NonNull
    public final CheckBox termsCheckBox;

    @NonNull
    public final VerificationWidget pinVerificationWidget;

    public PinScreenBinding(@NonNull ConstraintLayout rootView,
                            @NonNull ContentLoadingProgressBar progressBar,
                            @NonNull ImageView organisationImage,
                            @NonNull CheckBox termsCheckBox,
                            @NonNull VerificationWidget pinVerificationWidget, @NonNull ImageView poweredByImg) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.organisationImage = organisationImage;
        this.termsCheckBox = termsCheckBox;
        this.pinVerificationWidget = pinVerificationWidget;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * rootView must be the ConstraintLayout root of the PIN screen layout; a root of any other
     * type fails the cast with a ClassCastException, and only after all lookups have succeeded.
     */
    @NonNull
    public static PinScreenBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block sends every failed lookup to one shared error path, and id is
        // reassigned before each lookup so that path knows which view was missing.
        missingId: {
            id = R.id.generalLoadingPrb;
            ContentLoadingProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.organisationImg;
            ImageView organisationImage = rootView.findViewById(id);
            if (organisationImage == null) {
                break missingId;
            }

            id = R.id.pinTermsCbx;
            CheckBox termsCheckBox = rootView.findViewById(id);
            if (termsCheckBox == null) {
                break missingId;
            }

            id = R.id.pinVerificationWdt;
            VerificationWidget pinVerificationWidget = rootView.findViewById(id);
            if (pinVerificationWidget == null) {
                break missingId;
            }

            id = R.id.poweredByImg;
            ImageView poweredByImg = rootView.findViewById(id);
            if (poweredByImg == null) {
                break missingId;
            }

            return new PinScreenBinding((ConstraintLayout) rootView, progressBar, organisationImage,
                    termsCheckBox, pinVerificationWidget, poweredByImg);
        }
        // Example: if the terms checkbox is absent, id still holds R.id.pinTermsCbx, and
        // getResourceName turns it into that resource's full name, so the message names the view
        // instead of showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
