package id.go.priberel.bumdes.database.scheme

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import id.go.priberel.bumdes.model.BusinessMemberPosition

/**
 * A member of a business unit, as the server lists it and as tb_member keeps it.
 */
@Entity(tableName = "tb_member")
data class Member(
    @PrimaryKey @ColumnInfo(name = "member_id") var id: Int,
    @ColumnInfo(name = "member_name") var name: String,
    @ColumnInfo(name = "member_phone") var phone: String,
    @ColumnInfo(name = "member_position") var position: BusinessMemberPosition,
    @SerializedName("is_admin") @ColumnInfo(name = "is_admin") var isAdmin: Boolean
)
