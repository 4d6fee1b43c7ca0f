/*
 * Holds one record's seq and its failure count, serialized as seq and times.
 */
package app.starlight.cache

import com.google.gson.annotations.SerializedName

data class UnfinishedRecord(@SerializedName("seq") val seq: String,
                            @SerializedName("times") var retriedTimes: Int)
