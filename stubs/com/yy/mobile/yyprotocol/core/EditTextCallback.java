// Stand-in for the YY protocol library's container reader under the name EditTextCallback
// (com.yy.mobile.yyprotocol.core): UnmarshalContainer's readers, with the string list and the
// string-to-Uint32 map (a Uint32 count, then the entries).
package com.yy.mobile.yyprotocol.core;

import java.util.List;
import java.util.Map;

public class EditTextCallback extends UnmarshalContainer {

    public static void unmarshalStringList(Unpack unpack, List<String> out) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            out.add(unpack.popString());
        }
    }

    public static void unmarshalUint32Map(Unpack unpack, Map<String, Uint32> out) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            String key = unpack.popString();
            out.put(key, unpack.popUint32());
        }
    }
}
