// Stand-in for the smart protocol library's SmartParam (com.yy.core.yyp.smart): a RequestParam under
// another name.
package com.yy.core.yyp.smart;

public class SmartParam extends RequestParam {
    public SmartParam(int type, String name) {
        super(type, name);
    }
}
