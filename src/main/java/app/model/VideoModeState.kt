/*
 * Immutable flag telling whether video mode is on.
 */
package app.model

class VideoModeState (val isVideoMode:Boolean){
}
