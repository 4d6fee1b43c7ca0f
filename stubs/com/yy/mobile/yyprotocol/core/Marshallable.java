// Stand-in for the YY protocol library's Marshallable (com.yy.mobile.yyprotocol.core): a value
// that writes itself into a Pack and reads itself back from an Unpack.
package com.yy.mobile.yyprotocol.core;

public interface Marshallable {
    void marshall(Pack pack);

    void unmarshall(Unpack unpack);
}
