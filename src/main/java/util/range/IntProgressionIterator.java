/*
 * Yields a progression's values one int at a time. It stops when a value equals the final element
 * rather than passing it, so that element must be reachable from first by whole steps.
 */
package util.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int step;

    public final int finalElement;

    public boolean hasNext;

    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean hasElements = true;
        if (step > 0 ? first > last : first < last) {
            hasElements = false;
        }
        this.hasNext = hasElements;
        if (!hasElements) {
            // An empty range parks next on finalElement, so nextInt takes the equality branch and
            // throws.
            first = last;
        }
        this.next = first;
    }

    @Override
    public int nextInt() {
        int i = this.next;
        if (i != this.finalElement) {
            this.next = this.step + i;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return i;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
