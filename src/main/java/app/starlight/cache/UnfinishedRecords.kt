/*
 * Wraps the record list so it is stored as one JSON object.
 */
package app.starlight.cache

import com.google.gson.annotations.SerializedName

data class UnfinishedRecords(@SerializedName("records") val records: List<UnfinishedRecord>)
