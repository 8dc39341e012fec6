package ui;

import com.google.android.material.textfield.a_2;

/**
 * Adds no behaviour of its own and only hands the layout to the base delegate.
 */
public class BasicEndIconDelegate extends EndIconDelegate {
    public BasicEndIconDelegate(a_2 textInputLayout) {
        super(textInputLayout);
    }
}
