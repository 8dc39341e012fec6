// Stand-in for Material's TextInputLayout (served only as an AAR): a vertical layout showing its error under the field.
package com.google.android.material.textfield;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    TextView errorView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    // An empty error hides the error line.
    public void setError(CharSequence error) {
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(0xFFB00020);
            addView(errorView);
        }
        errorView.setText(error);
        errorView.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    public CharSequence getError() {
        return errorView == null || TextUtils.isEmpty(errorView.getText()) ? null : errorView.getText();
    }
}
