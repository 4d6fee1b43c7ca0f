package com.solvario.giftlib.uiwrapper

/** Events about the gift panel's visibility that the panel posts on the app bus. */
object PanelVisibilityEvents {
    /** The panel's visibility changed; the panel posts 1 when it starts hiding. */
    class PanelVisibilityEvent(val state: Int)
}
