/*
 * Event argument wrapping an androidx LongSparseArray that maps Long keys to Long values.
 */
package app.channel.bean

import androidx.collection.LongSparseArray

class SyriRelStateMutiListEventArgs(var mMicMutiList: LongSparseArray<Long>)
