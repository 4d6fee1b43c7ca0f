// Stand-in for a shrunk name of RxRelay 2 (com.jakewharton.rxrelay2, served and in the pom) that
// some first-commit files call: __1.__2() makes a PublishRelay. The real relay does the work.
package com.jakewharton.rxrelay2;

public final class __1 {
    private __1() {
    }

    public static <T> PublishRelay<T> __2() {
        return PublishRelay.create();
    }
}
