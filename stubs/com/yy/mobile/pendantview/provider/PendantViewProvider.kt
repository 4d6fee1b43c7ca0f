// Stand-in for the pendant library's typed view provider (com.yy.mobile.pendantview.provider.PendantViewProvider):
// makes the view of each pendant, binds it, and is told when it shows.
package com.yy.mobile.pendantview.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import test.dreamer.mobile.pendantview.PendantItem

abstract class PendantViewProvider<V : View>(context: Context, needLoadImmediately: Boolean) :
    PendantProvider(context, needLoadImmediately) {
    abstract fun createView(container: ViewGroup, pendantItem: PendantItem): V

    open fun bindView(position: Int, view: V, pendantItem: PendantItem) {}

    open fun onViewShown(position: Int, view: V, pendantItem: PendantItem) {}

    /** Lets go of every view made. */
    open fun recycleAll() {}

    /** Hands a pendant's page the data its server pushed. */
    open fun setPayload(pendantId: String?, payload: String?, uid: Long?) {}
}
