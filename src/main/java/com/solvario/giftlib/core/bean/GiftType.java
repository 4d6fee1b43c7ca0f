package com.solvario.giftlib.core.bean;

/**
 * The kinds of props the gift panel lists, with the type number the props list is filtered by.
 */
public enum GiftType {
    GIFT(1),
    PACKAGE(2),
    CARD(3),
    UNION(4),
    DAMUGAME(5);

    private final int filterType;

    GiftType(int filterType) {
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }
}
