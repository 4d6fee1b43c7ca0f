// Stand-in for the host's JavaScript call helper (com.yy.mobile.util.JsCallUtil), as CommandBuilder.
package com.yy.mobile.util;

public final class JsCallUtil {
    private JsCallUtil() {
    }

    public static String buildCommand(String function, String argument) {
        return CommandBuilder.buildCommand(function, argument);
    }

    public static String callJs(String function, String argument) {
        return CommandBuilder.buildCommand(function, argument);
    }
}
