/*
 * Mutable wrapper around a LongSparseArray mapping Long keys to Long values.
 */
package app.channel.admin

import androidx.collection.LongSparseArray

class MicMutiListHolder(
    var mMicMutiList: LongSparseArray<Long>
)
