// Stand-in for names of kotlinx.coroutines.channels (served and in the pom) that some first-commit
// files use in shrunk form: __a, _a and k are the ReceiveChannel type.
package kotlinx.coroutines.channels

typealias __a<E> = ReceiveChannel<E>

typealias _a<E> = ReceiveChannel<E>

typealias k<E> = ReceiveChannel<E>
