/*
 * Click handler that dismisses the Snackbar it was built with, for use as that Snackbar's own
 * action or close button.
 */
package app.sdk.ui.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarDismissListener implements View.OnClickListener {
  public final Snackbar snackbar;

  public SnackbarDismissListener(Snackbar snackbar) {
    this.snackbar = snackbar;
  }

  @Override
  public final void onClick(View view) {
    this.snackbar.dismiss();
  }
}
