/*
 * Holds a single integer strategy value and defines nothing else.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.strategy

class WatchStrategyType(val strategy: Int)
