// Stand-in for the YY protocol library's ProtoUnmarshal (com.yy.mobile.yyprotocol.core): reads string maps in UnmarshalContainer's layout.
package com.yy.mobile.yyprotocol.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtoUnmarshal {

    /** A Uint32 count of maps, each a string map. */
    public static void unmarshalMapList(Unpack unpack, List<Map<String, String>> out) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            Map<String, String> map = new HashMap<>();
            UnmarshalContainer.unmarshalStringMap(unpack, map);
            out.add(map);
        }
    }

    public static void unmarshalStringMap(Unpack unpack, Map<String, String> out) {
        UnmarshalContainer.unmarshalStringMap(unpack, out);
    }
}
