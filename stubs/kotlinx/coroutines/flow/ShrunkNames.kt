// Stand-in for names of kotlinx.coroutines.flow (served and in the pom) that some first-commit
// files use in shrunk form: __4 is the Flow type, and __N() is consumeAsFlow().
package kotlinx.coroutines.flow

import kotlinx.coroutines.channels.ReceiveChannel

typealias __4<T> = Flow<T>

fun <T> ReceiveChannel<T>.__N(): Flow<T> = consumeAsFlow()
