/*
 * Bundles video positions, player position and background bitmap for one layout.
 */
package app.player.layout

import android.graphics.Bitmap

class PlayerParam(var videoPosition: Array<PlayerPosition>? = null,
var playerBgBitmap: Bitmap? = null,
var playerPosition: PlayerPosition? = null) {

}
