package chatrole

/**
 * Whether the chat shows each sender's role in the channel: the flavour config answers it, under
 * this name.
 */
typealias ChatRoleSupport = app.ixridor.GalraTraApi
