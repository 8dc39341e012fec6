// Stand-in for Kotlin's progression helper mod: the remainder of a by b, always in 0..b-1 (b > 0).
package numeric;

public final class Arithmetic {
    public static int mod(int a, int b) {
        int r = a % b;
        return r >= 0 ? r : r + b;
    }
}
