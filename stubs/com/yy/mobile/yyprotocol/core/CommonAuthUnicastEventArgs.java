// Stand-in for the protocol library's container marshalling (com.yy.mobile.yyprotocol.core,
// imported as CommonAuthUnicastEventArgs): MarshalContainer's maps, and lists of strings.
package com.yy.mobile.yyprotocol.core;

import java.util.List;

public class CommonAuthUnicastEventArgs extends MarshalContainer {

    /** Writes the list's size, then each string. */
    public static void marshalStringList(Pack pack, List<String> list) {
        pack.push(new Uint32(list == null ? 0 : list.size()));
        if (list != null) {
            for (String s : list) {
                pack.push(s);
            }
        }
    }
}
