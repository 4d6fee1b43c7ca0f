/*
 * Carries a single flag saying whether channel sliding should be on or off.
 */
package app.layout.preload

/**
 * channel slide enable/disable event
 */
data class EnableChannelSlideEvent(val enable: Boolean)
{
  override fun toString(): String
  {
    return "EnableChannelSlideEvent(enable=$enable)"
  }
}
