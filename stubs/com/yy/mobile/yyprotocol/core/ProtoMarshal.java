// Stand-in for the YY protocol library's ProtoMarshal (com.yy.mobile.yyprotocol.core): writes a string map in MarshalContainer's layout.
package com.yy.mobile.yyprotocol.core;

import java.util.Map;

public class ProtoMarshal {

    public static void putStringMap(Pack pack, Map<String, String> map) {
        MarshalContainer.marshalStringMap(pack, map);
    }
}
