package charm

/**
 * The seats' charm values (resetting them all to zero): the room's LantaRen service does it, under
 * this name.
 */
typealias CharmDartsService = app.room.api.LantaRenService
