/*
 * Tells whether text parses as an int; null or out-of-range text gives false.
 */
package unnamed;

public class EmptyUtils {
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
