package id.go.priberel.bumdes.model

import com.google.gson.annotations.SerializedName

/**
 * An "other" expense item has quantity 1.0 and its total as price.
 */
data class ExpenseTransactionItem(
        @SerializedName("name") var name: String,
        @SerializedName("quantity") var quantity: Double,
        @SerializedName("price") var price: Int
)
