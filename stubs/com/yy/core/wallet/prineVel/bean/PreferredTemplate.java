// Stand-in for the wallet core's PreferredTemplate (com.yy.core.wallet.prineVel.bean): the room
// kinds a preferred pay mode is kept for.
package com.yy.core.wallet.prineVel.bean;

public enum PreferredTemplate {
    Love, LiveWorld, Mimi
}
