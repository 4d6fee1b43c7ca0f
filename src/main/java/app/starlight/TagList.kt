/*
 * Gson-mapped tag entry read from the keys tag, key, value_type and value, all declared as
 * non-null strings.
 */
package app.starlight

import com.google.gson.annotations.SerializedName

data class TagList(
        @SerializedName("tag")
        val tag: String,

        @SerializedName("key")
        val key: String,

        @SerializedName("value_type")
        val valueType: String,

        @SerializedName("value")
        val value: String
)
