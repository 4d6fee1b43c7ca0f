/*
 * Variant 1 of AlvoRiaAbTest; isEnabled always returns true and getName returns a fixed label.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.abtest

import com.duowan.mobile.main.annotation.KindsItemTest

@KindsItemTest(1)
class AlvoRiaAbTest1 : AlvoRiaAbTest() {

    override fun isEnabled(): Boolean {
        return true
    }

    fun getName(): String {
        return "实验组"
    }
}
