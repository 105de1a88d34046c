/*
 * Text watcher that reports the finished text of a field to a Kotlin callback after every change
 * and ignores the before and during events.
 */
package app.sdk.ui.util;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class ForwardingTextWatcher implements TextWatcher {
  public final Function1 callback;

  public ForwardingTextWatcher(Function1 function1) {
    this.callback = function1;
  }

  @Override
  public void afterTextChanged(@Nullable Editable editable) {
    // String.valueOf on a null Editable gives the four-letter text "null", so the callback always
    // gets a non-null string.
    this.callback.invoke(String.valueOf(editable));
  }

  @Override
  public void beforeTextChanged(@Nullable CharSequence text, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(@Nullable CharSequence text, int start, int before, int count) {
  }
}
