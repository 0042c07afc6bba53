package id.go.priberel.bumdes.model

import com.google.gson.annotations.SerializedName

/**
 * baseData is 1 for the positions that the sign-up and organization forms offer.
 */
data class CompanyMemberPosition(
        @SerializedName("position_id") var positionId: Int,
        @SerializedName("position_name") var positionName: String?,
        @SerializedName("is_base_data") private var baseData: Int
) {
    fun isBaseData(): Int = baseData
}
