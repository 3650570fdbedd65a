package com.q1.sdk.pay.ui.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the exchange-code field free of whitespace, so a code pasted with spaces or line breaks
 * is sent as typed without them.
 */
public class CodeTextWatcher implements TextWatcher {

    private final EditText editText;

    public CodeTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String code = text.replaceAll("\\s", "");
        if (!code.equals(text)) {
            // Replacing the text calls this watcher again; the second pass finds nothing to strip.
            editText.setText(code);
            editText.setSelection(code.length());
        }
    }
}
