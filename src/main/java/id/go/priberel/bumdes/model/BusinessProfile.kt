package id.go.priberel.bumdes.model

import com.google.gson.annotations.SerializedName

/**
 * A business unit as the server sends it; it carries what a Business row needs.
 */
data class BusinessProfile(
        var id: Int,
        @SerializedName("name") var businessName: String,
        @SerializedName("category_id") var businessCategoryId: Int,
        @SerializedName("category_name") var businessCategoryName: String,
        var description: String,
        @SerializedName("created_at") var createdAt: String
)
