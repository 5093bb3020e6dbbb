/*
 * A static forwarding layer over the superclass i_2: each method hands its Sequence and other
 * arguments unchanged to the i_2 method of the same name and returns that result, keeping no
 * state.
 */
package kotlin.y;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class d_2 extends i_2 {
    /**
     * The trailing mask and obj arguments are passed through exactly as given, so whatever i_2
     * does with them applies unchanged to callers of this method.
     */
    public static String a(Sequence joinTo, CharSequence charSequence, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object obj) {
        return i_2.a(joinTo, charSequence, prefix, postfix, limit, truncated, transform, mask, obj);
    }

    public static <T, R> Sequence<R> a(Sequence<? extends T> map, Function1<? super T, ? extends R> transform) {
        return i_2.a(map, transform);
    }

    public static <T> Sequence<T> a(Sequence<? extends T> drop, int count) {
        return i_2.a(drop, count);
    }

    public static <T> Iterable<T> a(Sequence<? extends T> asIterable) {
        return i_2.a(asIterable);
    }

    public static <T> List<T> b(Sequence<? extends T> toList) {
        return i_2.b(toList);
    }
}
