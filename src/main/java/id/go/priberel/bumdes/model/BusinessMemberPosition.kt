/*
 * Gson data for a business member's position, mapping snake_case keys onto properties.
 */
package id.go.priberel.bumdes.model

import com.google.gson.annotations.SerializedName

data class BusinessMemberPosition(
        @SerializedName("position_id") var positionId: Int,
        @SerializedName("position_name") var positionName: String
)
