// Stand-in for the host app's text input listener (com.yy.mobile.plugin.dreamerhome.me.NoticeChangeListener): told the
// text entered, with the tag the input was opened for.
package com.yy.mobile.plugin.dreamerhome.me

interface NoticeChangeListener {
    fun onGetText(text: String, tag: String?)
}
