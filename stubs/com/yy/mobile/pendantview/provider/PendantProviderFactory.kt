// Stand-in for the pendant library's provider factory (com.yy.mobile.pendantview.provider): makes the
// provider that builds the views of one kind of pendant.
package com.yy.mobile.pendantview.provider

import android.content.Context

interface PendantProviderFactory {
    fun createProvider(context: Context, needLoadImmediately: Boolean): PendantProvider
}
