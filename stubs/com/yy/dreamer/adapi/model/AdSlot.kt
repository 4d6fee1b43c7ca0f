// Stand-in for the host app's ad slot (com.yy.dreamer.adapi.model.AdSlot): a place in the room ads can show.
package com.yy.dreamer.adapi.model

data class AdSlot(val position: String)
