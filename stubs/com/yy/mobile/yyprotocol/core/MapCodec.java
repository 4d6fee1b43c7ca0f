// Stand-in for the YY protocol library's MapCodec (com.yy.mobile.yyprotocol.core): writes a string map in MarshalContainer's layout.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class MapCodec {

    public static void writeStringMap(Pack pack, Map<String, String> map) {
        MarshalContainer.marshalStringMap(pack, map);
    }
}
