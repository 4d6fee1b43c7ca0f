package app.channel.admin

/** The manager tools item of the room menu was clicked. */
class DorteRexToolsClickEvent
