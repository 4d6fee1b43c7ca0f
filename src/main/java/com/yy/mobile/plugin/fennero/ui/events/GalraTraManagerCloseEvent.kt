package com.yy.mobile.plugin.fennero.ui.events

import androidx.annotation.Keep

/**
 * Closes the room manager panels (room manager, room tag selector) once an edit in them is done.
 */
@Keep
class GalraTraManagerCloseEvent
