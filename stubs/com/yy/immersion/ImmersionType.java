// Stand-in for the host app's immersive layout kinds (com.yy.immersion.ImmersionType): which system bars a view lays
// out under.
package com.yy.immersion;

public enum ImmersionType {
    NONE, STATUS_BAR, ALL
}
