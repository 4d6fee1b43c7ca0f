// Stand-in for the host app's font kinds (com.yy.peiwan.item.FontType).
package com.yy.peiwan.item;

public enum FontType {
    Regular, Bold
}
