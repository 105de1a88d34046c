/*
 * Click handler that turns every click on its view into an onConfirm call on the ActionCallback
 * given at construction.
 */
package app.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
  public final ActionCallback listener;

  public ConfirmClickListener(String label, boolean enabled, ActionCallback callback) {
    this.listener = callback;
  }

  @Override
  public final void onClick(View view) {
    this.listener.onConfirm();
  }
}
