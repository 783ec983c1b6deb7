package app.util;

/**
 * StringBuilder shortcuts used to assemble the privacy policy page.
 */
public class TextUtil {

    public static StringBuilder startWith(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder joinFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
