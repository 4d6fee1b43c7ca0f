package audio

/**
 * Posted once the audio denoise library and its AI model have loaded, so that publishing can take
 * up the denoise settings.
 */
class AudioLoadedTask
