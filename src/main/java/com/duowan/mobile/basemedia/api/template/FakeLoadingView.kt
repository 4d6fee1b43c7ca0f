/*
 * Shows or hides fake loading per SceneType and sets its background.
 */
package com.duowan.mobile.basemedia.api.template

interface FakeLoadingView {

    fun showFakeLoading(bizType:SceneType, show:Boolean)

    fun updateFakeLoadingBg(resId: Int?, url: String?)
}
