/*
 * Declares a class that holds only a private companion string constant named TAG.
 */
package com.yy.dreamer.bottomsheet.model

class MenuInfoLog {

    companion object {
        private const val TAG = "MenuInfo"
    }
}
