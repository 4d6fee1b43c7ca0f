// Stand-ins for the pendant library's listeners (test.dreamer.mobile.pendantview): told of taps, exposure, drags,
// data answers, size and visibility changes, and asked before a refresh.
package test.dreamer.mobile.pendantview

import com.yy.mobile.pendantview.provider.PendantProvider

interface PendantClickListener {
    fun onClickItem(position: Int, pendant: PendantItem, provider: PendantProvider?) {}
    fun onItemExposed(position: Int, pendant: PendantItem) {}
    fun onFirstPendantCreateSuccess() {}
    fun onPendantDragged(pendant: PendantItem) {}
}

interface PendantEventListener {
    fun onClickItem(position: Int, pendant: PendantInfo, provider: PendantProvider?) {}
    fun onItemExposed(position: Int, pendant: PendantInfo) {}
    fun onFirstPendantCreateSuccess() {}
}

interface PendantDataListener {
    fun onPendantResponse(isSuccess: Boolean, pendantsData: PendantsData?, responseType: ResponseType)
}

interface PendantResponseListener {
    fun onPendantResponse(isSuccess: Boolean, pendantsData: PendantsData?, responseType: ResponseType)
}

interface PendantSizeListener {
    fun onPendantSizeChanged(width: Int, height: Int, isScaledType: Boolean) {}
}

interface PendantVisibleChangeListener {
    fun onPendantVisibleChanged(visible: Boolean) {}
}

interface PendantVisibleListener : PendantSizeListener, PendantVisibleChangeListener

interface PendantInterceptor {
    fun canRefreshPendant(block: Runnable)
}

interface IRefreshInterceptor : PendantInterceptor
