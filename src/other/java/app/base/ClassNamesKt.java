/*
 * Returns the part of a dotted name after its last '.', or the whole string when it has none:
 * "a.b.Foo" gives "Foo", and "Foo" stays "Foo".
 */
package app.base;

import checks.NullChecks;

public abstract class ClassNamesKt extends BaseNames {
    public static String simpleName(String str) {
        NullChecks.checkParameter(str, "<this>");
        NullChecks.checkParameter(str, "missingDelimiterValue");
        int lastIndexOf = str.lastIndexOf('.', str.length() - 1);
        if (lastIndexOf == -1) {
            return str;
        }
        String substring = str.substring(lastIndexOf + 1, str.length());
        NullChecks.checkExpression(substring, "this as java.lang.String…ing(startIndex, endIndex)");
        return substring;
    }
}
