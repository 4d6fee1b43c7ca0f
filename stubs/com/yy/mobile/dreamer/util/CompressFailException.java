// Stand-in for the host app's image compression error (com.yy.mobile.dreamer.util.CompressFailException).
package com.yy.mobile.dreamer.util;

public class CompressFailException extends RuntimeException {
    public CompressFailException(String message) {
        super(message);
    }
}
