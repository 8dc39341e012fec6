/*
 * EndIconDelegate subclass that adds nothing and only passes the TextInputLayout on to its parent
 * constructor.
 */
package ui;

import com.google.android.material.textfield.TextInputLayout;

public class BasicEndIconDelegate extends EndIconDelegate {
    public BasicEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }
}
