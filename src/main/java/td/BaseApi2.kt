package td

/**
 * What every room service interface is: the slide, noble, grab-hat, puzzle and other service APIs
 * extend it so they can be registered and looked up by their interface.
 */
interface BaseApi2
