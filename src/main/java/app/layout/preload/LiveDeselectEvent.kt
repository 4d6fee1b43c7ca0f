/*
 * An event with no fields, so instances carry no data beyond their type.
 */
package app.layout.preload

class LiveDeselectEvent
{
  override fun toString(): String
  {
    return "ValreLinDeSelectEvent()"
  }
}
