// Stand-in for the YY protocol library's MapUnpacker (com.yy.mobile.yyprotocol.core): reads a string map in UnmarshalContainer's layout.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class MapUnpacker {

    public static void unpackMap(Unpack unpack, Map<String, String> out) {
        UnmarshalContainer.unmarshalStringMap(unpack, out);
    }
}
