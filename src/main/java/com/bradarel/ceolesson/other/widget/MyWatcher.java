package com.bradarel.ceolesson.other.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a money input to at most integerDigits digits before the point and decimalDigits after
 * it; -1 means no limit. Extra digits typed are cut off again, and a leading "." becomes "0.".
 * new MyWatcher(-1, 2) lets "12.345" through as "12.34".
 */
public class MyWatcher implements TextWatcher {

    private final int integerDigits;
    private final int decimalDigits;

    public MyWatcher(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit below calls this method again, which then checks the shortened text.
        String text = s.toString();
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int dot = text.indexOf('.');
        if (dot >= 0) {
            if (decimalDigits >= 0 && text.length() - dot - 1 > decimalDigits) {
                s.delete(dot + 1 + decimalDigits, text.length());
            } else if (integerDigits >= 0 && dot > integerDigits) {
                s.delete(integerDigits, dot);
            }
        } else if (integerDigits >= 0 && text.length() > integerDigits) {
            s.delete(integerDigits, text.length());
        }
    }
}
