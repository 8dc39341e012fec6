// Stand-in for Material's password toggle end icon (served only as an AAR): the field it masks and its toggle refresh.
package ui;

import android.widget.EditText;

public abstract class PasswordFieldHolder {
    public EditText editText;

    public abstract void refreshToggleState();
}
