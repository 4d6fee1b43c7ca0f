package com.yy.mobile.plugin.fennero.ui.components.pendant

/**
 * Drag listener handed to the top-right pendant container. The container is built with
 * draggable(false), so there are no drags to react to.
 */
class PendantDragListener
