// Stand-in for the YY protocol library's container writer (com.yy.mobile.yyprotocol.core):
// writes a map as a Uint32 entry count followed by each key and value, and a list as a Uint32
// count followed by its elements, in the layout UnmarshalContainer reads.
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.Map;

public class MarshalContainer {

    public static void marshalStringMap(Pack pack, Map<String, String> map) {
        pack.pushUint32(new Uint32(map == null ? 0 : map.size()));
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pack.pushString(entry.getKey());
            pack.pushString(entry.getValue());
        }
    }

    public static void marshalUint32StringMap(Pack pack, Map<Uint32, String> map) {
        pack.pushUint32(new Uint32(map == null ? 0 : map.size()));
        if (map == null) {
            return;
        }
        for (Map.Entry<Uint32, String> entry : map.entrySet()) {
            pack.pushUint32(entry.getKey());
            pack.pushString(entry.getValue());
        }
    }

    public static void marshalColMarshallable(Pack pack, Collection<? extends Marshallable> list) {
        pack.pushUint32(new Uint32(list == null ? 0 : list.size()));
        if (list == null) {
            return;
        }
        for (Marshallable element : list) {
            element.marshall(pack);
        }
    }
}
