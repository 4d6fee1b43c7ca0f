// Stand-in for the host's noble channels (com.yy.mobile.model.EcologyNobleChannel): the app family
// a super-god noble belongs to.
package com.yy.mobile.model;

public enum EcologyNobleChannel {
    YOMI, DREAMER, LOVE
}
