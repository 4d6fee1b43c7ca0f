// Stand-in for the pendant library's view provider base (com.yy.mobile.pendantview.provider.PendantProvider): makes
// the view of each pendant.
package com.yy.mobile.pendantview.provider

import android.content.Context

abstract class PendantProvider(protected val context: Context, protected val needLoadImmediately: Boolean)
