/*
 * Carries a non-null container ViewGroup, and data-class equality compares that container.
 */
package live.view.event

import android.view.ViewGroup

data class LiveDetachEvent(val container: ViewGroup)
{
  override fun toString(): String
  {
    return "YYOnLiveDetachEvent(container=$container)"
  }
}
