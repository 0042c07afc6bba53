package id.go.priberel.bumdes.database.scheme

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * Only isAdmin is renamed for Gson. Other fields use their Kotlin names as JSON keys, so renaming
 * one changes the key it reads.
 */
data class MemberOrganization(
    var id: Int,
    var name: String,
    var phone: String,
    var email: String,
    var position_name: String,
    @SerializedName("is_admin") var isAdmin: Boolean,
    var createdAt: LocalDateTime
)
