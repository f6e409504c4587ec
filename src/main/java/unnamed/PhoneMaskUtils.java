/*
 * Decodes a Base64 phone field as UTF-8 and masks its middle four digits.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

// 服务端的 sign* 字段是 Base64 编码的完整手机号
public class PhoneMaskUtils {
    /**
     * A null sign or invalid Base64 gives "" instead of an exception; surrounding whitespace is
     * trimmed first.
     */
    public static String decode(String sign) {
        if (sign == null) return "";
        try {
            return new String(Base64.getDecoder().decode(sign.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    // 138****8000
    public static String mask(String sign) {
        String mobile = decode(sign);
        // Text that is not 11 chars long, including "", is returned unmasked; for 11 chars,
        // indexes 3 to 6 become ****.
        if (mobile.length() != 11) return mobile;
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
