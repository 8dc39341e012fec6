package calbenix;

import java.util.function.Predicate;

import familymodel.Child;

/**
 * Matches the kid with the given id.
 */
public class KidIdMatcher implements Predicate<Child> {
    public final String kidId;

    public KidIdMatcher(String kidId) {
        this.kidId = kidId;
    }

    @Override
    public boolean test(Child child) {
        return child.id.equals(kidId);
    }
}
