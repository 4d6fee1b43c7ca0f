// Stand-in for the pendant library's item (test.dreamer.mobile.pendantview.PendantInfo): a PendantItem.
package test.dreamer.mobile.pendantview

class PendantInfo : PendantItem() {
    fun pendantId(): String = id
}
