package app.dialog;

import org.jetbrains.annotations.NotNull;

/**
 * Implementers get one of three outcomes; onError always carries a non-null message.
 */
public interface ActionCallback {

  void onConfirm();

  void onCancel();

  void onError(@NotNull String message);

}
