// Stand-in for names of RxRelay 2 (com.jakewharton.rxrelay2, served and in the pom) that some
// first-commit files use in shrunk form: __1.__2<T>() makes a PublishRelay, and __2<T> is the Relay
// type. The real relays do the work.
package com.jakewharton.rxrelay2

object __1 {
    @JvmStatic
    fun <T> __2(): PublishRelay<T> = PublishRelay.create()
}

typealias __2<T> = Relay<T>
