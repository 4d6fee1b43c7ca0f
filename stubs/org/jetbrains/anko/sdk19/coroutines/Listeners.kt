// Stand-in for Anko's coroutine listeners (org.jetbrains.anko.sdk19.coroutines), which no registry
// here serves: each event runs its handler in a new coroutine, on the main thread unless another
// context is given.
package org.jetbrains.anko.sdk19.coroutines

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@OptIn(DelicateCoroutinesApi::class)
fun View.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v -> GlobalScope.launch(context) { handler(v) } }
}

@OptIn(DelicateCoroutinesApi::class)
fun View.onFocusChange(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View, hasFocus: Boolean) -> Unit
) {
    onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> GlobalScope.launch(context) { handler(v, hasFocus) } }
}
