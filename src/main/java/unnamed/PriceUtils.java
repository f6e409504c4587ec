/*
 * Formats prices as plain two-decimal text, rounding half up ("1.005" → "1.01").
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtils {
    // Two decimals ("12.5" -> "12.50"); empty or unparsable -> "0.00".
    public static String format(String price) {
        // A null price throws on trim and lands in the catch, so it also gives "0.00"; "1e3" gives
        // "1000.00" through toPlainString.
        try {
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    public static String format(Object price) {
        return format(price == null ? null : String.valueOf(price));
    }
}
