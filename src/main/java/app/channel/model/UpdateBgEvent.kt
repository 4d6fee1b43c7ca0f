package app.channel.model

/** Posted when the room background has changed, so it is drawn again. */
class UpdateBgEvent
