/*
 * Static helpers that each pass their int or b arguments unchanged to the same-named static method
 * of the superclass h_2 and return its result, so the class adds no logic of its own.
 */
package kotlin.w;

public final class e_2 extends h_2 {
    public static int a(int first, int second) {
        return h_2.a(first, second);
    }

    public static b c(int start, int endInclusive) {
        return h_2.c(start, endInclusive);
    }

    public static d_2 d(int endInclusive, int downTo) {
        return h_2.d(endInclusive, downTo);
    }

    public static int b(int first, int second) {
        return h_2.b(first, second);
    }

    public static int a(int first, int second, int bitCount) {
        return h_2.a(first, second, bitCount);
    }

    public static b a(b range, int rangeTo) {
        return h_2.a(range, rangeTo);
    }
}
