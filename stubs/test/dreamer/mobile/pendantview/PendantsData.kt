// Stand-in for the pendant library's data answer (test.dreamer.mobile.pendantview.PendantsData): the pendants to show.
package test.dreamer.mobile.pendantview

class PendantsData(val pendantList: MutableList<PendantItem> = mutableListOf()) {
    val pendants: MutableList<PendantItem>
        @JvmName("pendantsValue") get() = pendantList

    val items: MutableList<PendantItem>
        get() = pendantList

    fun getPendants(): MutableList<PendantItem> = pendantList
}
