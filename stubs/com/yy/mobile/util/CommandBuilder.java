// Stand-in for the host's JavaScript command builder (com.yy.mobile.util.CommandBuilder): a
// "javascript:" call of a page function with one string argument, usable with both
// WebView.evaluateJavascript and WebView.loadUrl.
package com.yy.mobile.util;

import org.json.JSONObject;

public final class CommandBuilder {
    private CommandBuilder() {
    }

    public static String buildCommand(String function, String argument) {
        return "javascript:" + function + "(" + JSONObject.quote(argument == null ? "" : argument) + ")";
    }
}
