/*
 * Describes a scheduled job assigned to a member, with a completion flag and a completion time.
 */
package id.go.priberel.bumdes.model

import com.google.gson.annotations.SerializedName

/**
 * id, name and date bind to keys equal to their names, while the hour key fills time.
 */
data class Schedule(
        var id: Int,
        var name: String,
        @SerializedName("member_id") var memberInChargeId: Int,
        @SerializedName("member_name") var memberInChargeName: String,
        var date: String,
        @SerializedName("hour") var time: String,
        @SerializedName("is_finished") var isJobDone: Int,
        @SerializedName("finished_at") var jobDoneAt: String
)
