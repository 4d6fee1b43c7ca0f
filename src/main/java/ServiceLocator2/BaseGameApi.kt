package ServiceLocator2

/**
 * What every service the registry hands out is: the core and room APIs extend it, so they can be
 * registered and looked up by their interface.
 */
interface BaseGameApi
