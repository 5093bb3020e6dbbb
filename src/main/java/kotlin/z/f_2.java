/*
 * Static forwarding methods over string and character-sequence helpers: every method hands its
 * arguments unchanged to a same-named static method on m, o, n, k_2 or g_2 and returns that
 * result, keeping no state. None of the shown methods calls the superclass q, so which helper
 * class a call reaches depends only on the method chosen here. The overloads share the names a, b,
 * c and f and differ only by parameter types and count, so the static types at the call site pick
 * the target.
 */
package kotlin.z;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.v.d.v;

public final class f_2 extends q {
    /**
     * The two single-String methods, a here and b below, both go to m, and whatever m returns,
     * including null, reaches the caller as is, with no default or unboxing added.
     */
    public static Integer a(String toIntOrNull) {
        return m.a(toIntOrNull);
    }

    /**
     * Differs from the overload that takes a CharSequence other only by taking a char, so passing
     * a char rather than a CharSequence selects a different o.a signature.
     */
    public static boolean a(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
        return o.a(charSequence, ch, ignoreCase, mask, obj);
    }

    public static int b(CharSequence charSequence, char ch, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return o.b(charSequence, ch, startIndex, ignoreCase, mask, obj);
    }

    public static int a(CharSequence charSequence, char ch, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return o.a(charSequence, ch, startIndex, ignoreCase, mask, obj);
    }

    /**
     * Declares IOException; nothing here catches, so any exception from k_2.a reaches the caller
     * unchanged.
     */
    public static <T> void a(Appendable appendTo, T element, Function1<? super T, ? extends CharSequence> transform)
            throws IOException {
        k_2.a(appendTo, element, transform);
    }

    public static Long b(String toLongOrNull) {
        return m.b(toLongOrNull);
    }

    public static int b(CharSequence charSequence, String str, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return o.b(charSequence, str, startIndex, ignoreCase, mask, obj);
    }

    public static int a(CharSequence charSequence, String str, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return o.a(charSequence, str, startIndex, ignoreCase, mask, obj);
    }

    public static String a(String substringBefore, char delimiter, String missingDelimiterValue) {
        return o.a(substringBefore, delimiter, missingDelimiterValue);
    }

    /**
     * Returns whatever Comparator n builds from the given kotlin.v.d.v, without wrapping it.
     */
    public static Comparator<String> a(v comparator) {
        return n.a(comparator);
    }

    public static String a(String str, char oldChar, char newChar, boolean ignoreCase, int mask, Object obj) {
        return n.a(str, oldChar, newChar, ignoreCase, mask, obj);
    }

    public static String a(String replace, String oldValue, String newValue, boolean ignoreCase, int mask, Object obj) {
        return n.a(replace, oldValue, newValue, ignoreCase, mask, obj);
    }

    public static boolean a(CharSequence startsWith, CharSequence prefix, boolean ignoreCase) {
        return o.a(startsWith, prefix, ignoreCase);
    }

    public static boolean a(CharSequence charSequence, CharSequence other, boolean ignoreCase, int mask, Object obj) {
        return o.a(charSequence, other, ignoreCase, mask, obj);
    }

    public static boolean b(String startsWith, String prefix, boolean ignoreCase) {
        return n.b(startsWith, prefix, ignoreCase);
    }

    public static boolean b(String str, String other, boolean ignoreCase, int mask, Object obj) {
        return n.b(str, other, ignoreCase, mask, obj);
    }

    /**
     * Shares its target name with the overload further down that lacks mask and obj; the two n.a
     * methods are distinct, so adding or dropping the trailing pair changes which one runs.
     */
    public static boolean a(String str, String prefix, int startIndex, boolean ignoreCase, int mask, Object obj) {
        return n.a(str, prefix, startIndex, ignoreCase, mask, obj);
    }

    public static boolean c(String endsWith, String suffix, boolean ignoreCase) {
        return n.c(endsWith, suffix, ignoreCase);
    }

    public static boolean a(String str, String other, boolean ignoreCase, int mask, Object obj) {
        return n.a(str, other, ignoreCase, mask, obj);
    }

    public static List a(CharSequence charSequence, char[] delimiters, boolean ignoreCase, int limit, int mask, Object obj) {
        return o.a(charSequence, delimiters, ignoreCase, limit, mask, obj);
    }

    public static CharSequence f(CharSequence trim) {
        return o.f(trim);
    }

    public static String a(String removePrefix, CharSequence prefix) {
        return o.a(removePrefix, prefix);
    }

    public static String a(CharSequence repeat, int count) {
        return n.a(repeat, count);
    }

    public static boolean a(String str, String prefix, int startIndex, boolean ignoreCase) {
        return n.a(str, prefix, startIndex, ignoreCase);
    }

    /**
     * The only method in this class that is routed to g_2.
     */
    public static String a(String str, String prefix, int mask, Object obj) {
        return g_2.a(str, prefix, mask, obj);
    }

    public static String a(String str, String delimiter, String missingDelimiterValue, int mask, Object obj) {
        return o.a(str, delimiter, missingDelimiterValue, mask, obj);
    }
}
