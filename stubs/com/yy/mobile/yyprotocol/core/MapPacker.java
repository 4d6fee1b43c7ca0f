// Stand-in for the YY protocol library's MapPacker (com.yy.mobile.yyprotocol.core): writes a string map in MarshalContainer's layout.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class MapPacker {

    public static void packMap(Pack pack, Map<String, String> map) {
        MarshalContainer.marshalStringMap(pack, map);
    }

    public static void pushStringMap(Pack pack, Map<String, String> map) {
        MarshalContainer.marshalStringMap(pack, map);
    }
}
