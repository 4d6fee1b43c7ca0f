// Stand-in for the host app's component load levels (com.duowan.mobile.entlive.domain.InitLevel): lower values load
// first.
package com.duowan.mobile.entlive.domain;

public enum InitLevel {
    HIGH(0), NORMAL(1), LOW(2), VERY_LOW(3);

    private final int value;

    InitLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
