/*
 * Callback that supplies a possibly null list of views on request.
 */
package com.yy.dreamer.starlight

import android.view.View

interface ExcludeViewProvider {

    fun onGetExcludeViews(): List<View>?
}
