// Stand-in for JD Kepler's KeplerBufferOverflowException (a checked exception the Kepler calls declare).
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
    public KeplerBufferOverflowException(String message) {
        super(message);
    }
}
