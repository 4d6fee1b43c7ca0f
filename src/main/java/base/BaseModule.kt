package base

/**
 * What every plug-in module interface is: the room, message, game-centre and other module APIs
 * extend it so they can be registered and looked up by their interface.
 */
interface BaseModule
