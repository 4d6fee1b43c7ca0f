// Stand-in for a shrunk name of RxRelay 2 (com.jakewharton.rxrelay2, served and in the pom) that
// some first-commit files use: __2<T> is the Relay type.
package com.jakewharton.rxrelay2

typealias __2<T> = Relay<T>
