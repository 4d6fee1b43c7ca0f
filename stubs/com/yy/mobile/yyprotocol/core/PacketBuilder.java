// Stand-in for the YY protocol library's PacketBuilder (com.yy.mobile.yyprotocol.core): a Pack under the builder name its callers use.
package com.yy.mobile.yyprotocol.core;

public class PacketBuilder extends Pack {
}
