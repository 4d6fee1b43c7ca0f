/*
 * Declares the source of parsers that the register gathers into one list.
 */
package com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser

interface LayoutParserFactory {
    fun onCreateParsers(): List<LayoutParserBase>
}
