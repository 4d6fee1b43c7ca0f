/*
 * Experiment group 1: getGroupId returns 1, matching its KindsItemTest value.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest

import com.duowan.mobile.main.annotation.KindsItemTest

@KindsItemTest(1)
class PreloadAbTest1: PreloadAbTest() {

    override fun getGroupId(): Int {
        return 1
    }

    fun getName(): String {
        return "实验组"
    }
}
