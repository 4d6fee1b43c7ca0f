/*
 * Event holding one strategy as a bare integer code and nothing else.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.strategy

class LiveStrategyEvent(val strategy: Int)
