/*
 * View binding for a form screen on a constraint layout. It keeps typed references to the progress
 * bar, logo, submit button, text input and title, so callers need no findViewById lookups. The
 * constructor is the only way to build one here, and it receives every view already resolved.
 * getRoot hands back the constraint layout so it can serve as the screen's content view.
 */
package app.sdk.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("unused")
public final class FormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final AppCompatButton submitButton;

    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * The caller must resolve every view beforehand; the constructor does no lookups or null
     * checks of its own and relies only on the non-null annotations.
     */
    public FormBinding(@NonNull ConstraintLayout rootView,
                       @NonNull ContentLoadingProgressBar progressBar,
                       @NonNull ImageView logoImage,
                       @NonNull AppCompatTextView phoneMaskText,
                       @NonNull AppCompatButton submitButton,
                       @NonNull ConstraintLayout phoneMaskCont,
                       @NonNull TextInputEditText inputField,
                       @NonNull AppCompatTextView titleText,
                       @NonNull TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.logoImage = logoImage;
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
