// Stand-in for Play services' Preconditions (served only as an AAR): the null check.
package checks;

public final class Checks {
    public static <T> T notNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
