// Stand-in for the smart protocol library's RequestParam (com.yy.core.yyp.smart): the type and
// name of one request argument.
package com.yy.core.yyp.smart;

public class RequestParam {
    public int type;
    public String name;

    public RequestParam(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
