/*
 * Models one finance transaction parsed from JSON, renaming keys such as data_id to id.
 */
package id.go.priberel.bumdes.model

import com.google.gson.annotations.SerializedName

/**
 * The type and deletion flags stay raw Ints, and createdAt stays an unparsed string.
 */
data class FinanceTransaction(
        @SerializedName("data_id") var id: Int,
        @SerializedName("data_type") var transactionType: Int,
        @SerializedName("deleted") var deletedStatus: Int,
        @SerializedName("name") var businessUnitName: String,
        @SerializedName("amount") var amount: Int,
        @SerializedName("created_at") var createdAt: String
)
