/*
 * Text watcher that hands the field's text, as a String, to a typed Kotlin callback once each edit
 * is done, leaving the other two events empty.
 */
package app.sdk.ui.util;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class InvokingTextWatcher implements TextWatcher {
  public final Function1<String, Unit> callback;

  public InvokingTextWatcher(Function1<String, Unit> function1) {
    this.callback = function1;
  }

  @Override
  public void onTextChanged(@Nullable CharSequence text, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(@Nullable CharSequence text, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(@Nullable Editable editable) {
    // A null Editable becomes the text "null" through String.valueOf, so the callback never
    // receives a null argument.
    this.callback.invoke(String.valueOf(editable));
  }
}
