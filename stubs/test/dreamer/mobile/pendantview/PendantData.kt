// Stand-in for the pendant library's request data (test.dreamer.mobile.pendantview.PendantData): what a
// room's pendants are requested for (the room, its business identity ...).
package test.dreamer.mobile.pendantview

interface PendantData
