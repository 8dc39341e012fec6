// Stand-in for Material's EndIconDelegate (served only as an AAR): the base of a text field's end icon, keeping its layout.
package ui;

import com.google.android.material.textfield.TextInputLayout;

public class EndIconDelegate {
    public final TextInputLayout textInputLayout;

    public EndIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }
}
