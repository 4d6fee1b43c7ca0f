// Stand-in for the smart protocol library's SmartParam2 (com.yy.core.yyp.smart): a RequestParam under
// another name.
package com.yy.core.yyp.smart;

public class SmartParam2 extends RequestParam {
    public SmartParam2(int type, String name) {
        super(type, name);
    }
}
