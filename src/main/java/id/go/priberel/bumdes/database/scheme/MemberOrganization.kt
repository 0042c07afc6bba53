/*
 * Room entity for tb_member_organization that Gson also parses, mapping the JSON key is_admin onto
 * isAdmin.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * Room can store createdAt as a LocalDateTime only through a registered type converter.
 */
@Entity(tableName = "tb_member_organization")
data class MemberOrganization(
    @PrimaryKey var id: Int,
    var name: String,
    var phone: String,
    var email: String,
    var position_name: String,
    @SerializedName("is_admin") @ColumnInfo(name = "is_admin") var isAdmin: Boolean,
    @ColumnInfo(name = "created_at") var createdAt: LocalDateTime
)
