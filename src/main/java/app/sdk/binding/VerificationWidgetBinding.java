/*
 * View binding for the verification widget layout. inflate creates the layout, optionally attaches
 * it to a parent, then resolves the forgot link, PIN input, status and title views by ID. If any
 * of them is absent it throws with the missing view's resource name. The resulting object gives
 * the widget typed access to those children.
 */
package app.sdk.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valdavo.android.sdk.R;
import com.chaos.view.PinView;

public final class VerificationWidgetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView forgotText;

    @NonNull
    public final PinView pinView;

    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final AppCompatTextView titleText;

    public VerificationWidgetBinding(@NonNull LinearLayout rootView,
                                     @NonNull AppCompatTextView forgotText,
                                     @NonNull PinView pinView,
                                     @NonNull AppCompatTextView statusText,
                                     @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.forgotText = forgotText;
        this.pinView = pinView;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null whenever attachToParent is true, because it is then used for
     * addView; with attachToParent false it may be null.
     */
    @NonNull
    public static VerificationWidgetBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own top view rather than the
        // parent, and that view is later cast to LinearLayout; the parent, when given, still
        // supplies the layout parameters.
        View root = inflater.inflate(R.layout.view_widget_verification, parent, false);
        // Attaching happens before the child lookups, so a missing view throws after root has
        // already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        int id;
        // Each failed lookup breaks out of the labelled block while id keeps the last ID tried, so
        // the error names the first missing view in the order forgot text, PIN view, status,
        // title.
        missingId: {
            id = R.id.verificationWidgetForgotTxt;
            AppCompatTextView forgotText = root.findViewById(id);
            if (forgotText == null) {
                break missingId;
            }

            id = R.id.verificationWidgetPinView;
            PinView pinView = root.findViewById(id);
            if (pinView == null) {
                break missingId;
            }

            id = R.id.verificationWidgetStatusTxt;
            AppCompatTextView statusText = root.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.verificationWidgetTitleTxt;
            AppCompatTextView titleText = root.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new VerificationWidgetBinding((LinearLayout) root, forgotText, pinView,
                    statusText, titleText);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
