package com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser

/**
 * Package-level, so DalteZoParserRegister's log calls resolve TAG to this value.
 */
const val TAG = "DalteZoParserRegister"
