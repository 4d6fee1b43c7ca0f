/*
 * Variant 2 of AlvoRiaOptAbTest; isEnabled always returns true and getName returns a fixed label.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.abtest

import com.duowan.mobile.main.annotation.KindsItemTest

@KindsItemTest(2)
class AlvoRiaOptAbTest2 : AlvoRiaOptAbTest() {

    override fun isEnabled(): Boolean {
        return true
    }

    fun getName(): String {
        return "实验组"
    }
}
