package com.duowan.mobile.basemedia.watchlive.newslide

import io.reactivex.Observable

interface LiveDataPager {
    /**
     * next picks the direction, matching hasNext and hasPre.
     */
    fun request(next: Boolean): Observable<Boolean>

    /**
     * next channel is needed
     */
    fun hasNext(): Boolean

    /**
     * previous channel is needed
     */
    fun hasPre(): Boolean
}
