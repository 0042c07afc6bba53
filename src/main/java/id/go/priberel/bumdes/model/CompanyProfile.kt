/*
 * Carries a company profile read from JSON, with each annotated property taking the named key, for
 * example address from office_address.
 */
package id.go.priberel.bumdes.model

import com.google.gson.annotations.SerializedName

/**
 * The four Area properties have no annotation, so Gson binds them to keys spelled like their
 * names.
 */
data class CompanyProfile(
        @SerializedName("bumdes") var name: String,
        @SerializedName("office_address") var address: String,
        var province: Area,
        var city: Area,
        var district: Area,
        var village: Area,
        @SerializedName("classification_score") var badgeScore: String,
        @SerializedName("classification_name") var badgeLabel: String,
        @SerializedName("phone") var adminPhone: String,
        @SerializedName("email") var adminEmail: String,
        @SerializedName("is_verified") var isVerified: Int
)
