package ui.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.dorrilio.locationfinder.locator.R;

/**
 * A property wrapper around <code>setAlpha</code> for view groups that applies that alpha to its
 * children without affecting the group itself.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    /**
     * Shared property instance for animators.
     */
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
            new ChildrenAlphaProperty("childrenAlpha");

    public ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup object) {
        // The group's own alpha is never changed, so the last value set is kept in a view tag. A
        // group that was never set reads as fully opaque (1).
        Float tag = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        return tag != null ? tag : 1f;
    }

    @Override
    public void set(ViewGroup object, Float value) {
        float alpha = value;
        object.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
        // Only the current children are updated. Children added later keep their own alpha.
        for (int i = 0, count = object.getChildCount(); i < count; i++) {
            object.getChildAt(i).setAlpha(alpha);
        }
    }
}
