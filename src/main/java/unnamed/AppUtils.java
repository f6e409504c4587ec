/*
 * Returns true when the string holds at least one character in the common CJK ideograph range;
 * null gives false.
 */
package unnamed;

import java.util.regex.Pattern;

public class AppUtils {
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    public static boolean containsChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }
}
