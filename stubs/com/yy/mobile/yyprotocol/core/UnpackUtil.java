// Stand-in for the YY protocol library's UnpackUtil (com.yy.mobile.yyprotocol.core): reads a string map in UnmarshalContainer's layout.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class UnpackUtil {

    public static void popStringMap(Unpack unpack, Map<String, String> out) {
        UnmarshalContainer.unmarshalStringMap(unpack, out);
    }
}
