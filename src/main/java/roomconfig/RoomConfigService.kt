package roomconfig

/**
 * The room's configuration (whether anonymous users may share it, subscriptions to config keys such
 * as the leave guide) is the flavour config's: the same registered service under this name.
 */
typealias RoomConfigService = app.ixridor.GalraTraApi
