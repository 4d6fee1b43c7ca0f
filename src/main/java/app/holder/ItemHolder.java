/*
 * Wraps one MicQueueUpdateInfo set at construction; there is no setter, so the reference stays
 * fixed.
 */
package app.holder;

import micqueue.MicQueueUpdateInfo;

public class ItemHolder {
    private MicQueueUpdateInfo item;

    public ItemHolder(MicQueueUpdateInfo item) {
        this.item = item;
    }

    public MicQueueUpdateInfo getItem() {
        return item;
    }
}
