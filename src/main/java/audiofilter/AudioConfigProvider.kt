package audiofilter

/**
 * Serves the audio file filter configured for the music library (which files may be added);
 * without a provider the validator keeps its defaults.
 */
interface AudioConfigProvider {
    fun getAudioFilterConfig(): FilterConfig?
}
