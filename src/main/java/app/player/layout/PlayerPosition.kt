/*
 * Size, offset, index and four corner radii; the radii default to zero.
 */
package app.player.layout

open class PlayerPosition(var width: Int, var height: Int, var x: Int, var y: Int,
var index: Int, var ltRadius: Float = 0f,
var rtRadius: Float = 0f,
var rbRadius: Float = 0f,
var lbRadius: Float = 0f) {

}
