// Stand-in for the host app's store access (com.yy.mobile.dreamer.baseapi.model.store, imported as
// BsUploadResponse): the one Store the app keeps its state in.
package com.yy.mobile.dreamer.baseapi.model.store

object BsUploadResponse {

    @JvmStatic
    fun getStore(): Store = Store.store
}
