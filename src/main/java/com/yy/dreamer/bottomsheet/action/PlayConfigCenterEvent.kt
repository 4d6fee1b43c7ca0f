package com.yy.dreamer.bottomsheet.action

/** The play config centre item of the room menu was clicked: a subscriber opens the centre. */
class PlayConfigCenterEvent
