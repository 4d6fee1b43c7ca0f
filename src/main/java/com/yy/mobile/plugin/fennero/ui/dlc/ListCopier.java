package com.yy.mobile.plugin.fennero.ui.dlc;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshots of the dynamic-load lists, so a batch handed to observers is not changed when the
 * pending list is cleared or added to afterwards.
 */
final class ListCopier {
    private ListCopier() {
    }

    /** A new list with the same items in the same order; empty for null. */
    static <T> List<T> copy(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }
}
