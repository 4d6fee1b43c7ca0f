/*
 * Holds a shared list of layout parser factories and builds parser lists from them on demand;
 * callers register factories first, then each getTemplateParsers call collects a new list.
 */
package com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser

import com.yy.mobile.util.log.Logger

object DalteZoParserRegister {

    private var factories: MutableList<LayoutParserFactory> = mutableListOf()

    fun registerFactory(factory: LayoutParserFactory) {
        Logger.i(TAG, "registerFactory :$factory")
        factories.add(factory)
    }

    fun unRegisterFactory(factory: LayoutParserFactory) {
        Logger.i(TAG, "unRegisterFactory :$factory")
        if (factories.contains(factory)) {
            factories.remove(factory)
        }
    }

    fun unRegisterAllFactories(){
        Logger.i(TAG, "unRegisterAllFactory")
        factories.clear()
    }

    fun getTemplateParsers(): MutableList<LayoutParserBase> {
        Logger.i(TAG, "getTemplateParsers")
        val parsers = mutableListOf<LayoutParserBase>()
        // Concatenates each factory's output in registration order, so a factory registered twice
        // contributes its parsers twice.
        factories.forEach{parsers.addAll(it.onCreateParsers())}

        return parsers
    }
}
