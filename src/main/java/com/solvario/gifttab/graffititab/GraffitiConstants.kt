/*
 * Holds shared constants for the graffiti tab code, including its log tag.
 */
package com.solvario.gifttab.graffititab

object GraffitiConstants {
    const val controllerTag = "ZWBussGraffitiController"

    private const val defaultLimit = 10

}
