/*
 * Signals an upcoming channel slide and carries the video container, which may be null.
 */
package app.layout.preload

import android.view.ViewGroup

/**
 * pre slide channel event
 */
data class PreSlideChannelEvent(val videoContainer: ViewGroup?)
{
  override fun toString(): String
  {
    return "PreSlideChannelEvent(videoContainer=$videoContainer)"
  }
}
