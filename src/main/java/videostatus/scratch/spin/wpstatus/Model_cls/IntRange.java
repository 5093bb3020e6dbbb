/*
 * Holds an integer range by start and length, with an inclusive end.
 */
package videostatus.scratch.spin.wpstatus.Model_cls;

public class IntRange {

    public int getLength() {
        return length;
    }
    public int getStart() {
        return start;
    }
    /**
     * Start 5 and length 3 give end 7, so contains accepts 5 to 7; length 0 gives end 4 and
     * contains nothing.
     */
    public int getEnd() {
        return getStart() + getLength() - 1;
    }
    private int start;
    private int length;
    public IntRange() {
        this(0, 0);
    }
    public IntRange(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public boolean contains(int i) {
        return i >= getStart()
                && i <= getEnd();
    }
}
