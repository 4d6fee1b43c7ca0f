package imenter

/**
 * Whether the room shows the entry to the user's IM messages: the flavour config answers it, under
 * this name.
 */
typealias ImMsgEnterService = app.ixridor.GalraTraApi
