// Stand-in for the YY protocol library's message body under the name ListUtils
// (com.yy.mobile.yyprotocol.core): a Pack whose buffer a message reads.
package com.yy.mobile.yyprotocol.core;

public class ListUtils extends Pack {
}
