package app.dialog;

import org.jetbrains.annotations.NotNull;

/**
 * Implementers get one of three outcomes; onCodeComplete always carries the non-null full code.
 */
public interface ActionCallback {

  void onConfirm();

  void onCodeIncomplete();

  void onCodeComplete(@NotNull String code);

}
