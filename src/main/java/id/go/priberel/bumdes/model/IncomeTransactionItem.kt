/*
 * Holds one item line from JSON: a Double quantity, which allows fractions such as 1.5, and an Int
 * price.
 */
package id.go.priberel.bumdes.model

import com.google.gson.annotations.SerializedName

data class IncomeTransactionItem(
        @SerializedName("name") var name: String,
        @SerializedName("quantity") var quantity: Double,
        @SerializedName("price") var price: Int
)
