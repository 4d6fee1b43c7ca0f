package com.solvario.giftlib.uiwrapper

/**
 * Gives access to the skin style API, if there is one.
 */
interface QuadeLioApi {


    /**
     * Returns null when no skin style API is available, so callers must handle null.
     */
    fun getSkinStyleApi(): SkinStyle?

}
