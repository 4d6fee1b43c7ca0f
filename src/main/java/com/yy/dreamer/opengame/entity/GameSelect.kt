/*
 * Mutable data holder for one game entry: numeric id, name, square icon and subtitle.
 */
package com.yy.dreamer.opengame.entity

import androidx.annotation.Keep

@Keep
data class GameSelect(var id : Long,
                      var name : String,
                      var squareIcon : String,
                      var subtitle : String)
