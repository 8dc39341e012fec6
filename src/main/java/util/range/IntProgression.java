/*
 * Holds an arithmetic range of ints as first, last and a non-zero step, with iteration handed to
 * IntProgressionIterator. The constructor moves last so the iterator lands on it exactly.
 */
package util.range;

import java.util.Iterator;

import numeric.Arithmetic;

public class IntProgression implements Iterable<Integer> {
    public final int first;

    public final int last;

    public final int step;

    public IntProgression(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        // Rejected because the negative-step branch negates the step, and negating this value
        // overflows.
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = first;
        // Align the last element so it is reachable from first by whole steps
        if (step > 0) {
            if (first < last) {
                // Pulls last down to the nearest value congruent to first modulo step: first 0,
                // last 10, step 3 gives 1 minus 0, so last becomes 9.
                last -= Arithmetic.mod(Arithmetic.mod(last, step) - Arithmetic.mod(first, step), step);
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            int negatedStep = -step;
            if (first > last) {
                last += Arithmetic.mod(Arithmetic.mod(first, negatedStep) - Arithmetic.mod(last, negatedStep), negatedStep);
            }
        }
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }
}
