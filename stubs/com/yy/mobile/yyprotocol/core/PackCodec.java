// Stand-in for the YY protocol library's PackCodec (com.yy.mobile.yyprotocol.core): reads maps in UnmarshalContainer's layout.
package com.yy.mobile.yyprotocol.core;

import java.util.List;
import java.util.Map;

public class PackCodec {

    public static void readMapList(Unpack unpack, List<Map<Uint32, String>> out) {
        UnmarshalContainer.unmarshalMapList(unpack, out);
    }

    public static void readStringMap(Unpack unpack, Map<String, String> out) {
        UnmarshalContainer.unmarshalStringMap(unpack, out);
    }
}
