/*
 * Control group 2: getGroupId returns 2, matching its KindsItemTest value.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest

import com.duowan.mobile.main.annotation.KindsItemTest

@KindsItemTest(2)
class PreloadAbTest2 : PreloadAbTest() {
    override fun getGroupId(): Int {
        return 2
    }

    fun getName(): String {
        return "对照组"
    }
}
