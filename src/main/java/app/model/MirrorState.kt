/*
 * Immutable flag telling whether mirroring is enabled.
 */
package app.model

class MirrorState (val enableMirror: Boolean) {
}
