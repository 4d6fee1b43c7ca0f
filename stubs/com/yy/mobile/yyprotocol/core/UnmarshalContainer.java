// Stand-in for the YY protocol library's container reader (com.yy.mobile.yyprotocol.core): reads
// what MarshalContainer writes (a Uint32 count, then the entries) into the caller's collection.
package com.yy.mobile.yyprotocol.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnmarshalContainer {

    public static void unmarshalStringMap(Unpack unpack, Map<String, String> out) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            String key = unpack.popString();
            out.put(key, unpack.popString());
        }
    }

    public static void unmarshalUint32StringMap(Unpack unpack, Map<Uint32, String> out) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            Uint32 key = unpack.popUint32();
            out.put(key, unpack.popString());
        }
    }

    public static void unmarshalMapList(Unpack unpack, List<Map<Uint32, String>> out) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            Map<Uint32, String> map = new HashMap<>();
            unmarshalUint32StringMap(unpack, map);
            out.add(map);
        }
    }

    public static <T extends Marshallable> void unmarshalList(Unpack unpack, Collection<T> out, Class<T> type) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            T element;
            try {
                element = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + type.getName(), e);
            }
            element.unmarshall(unpack);
            out.add(element);
        }
    }

    public static <T extends Marshallable> void unmarshalColMarshallable(Unpack unpack, Collection<T> out, Class<T> type) {
        unmarshalList(unpack, out, type);
    }
}
