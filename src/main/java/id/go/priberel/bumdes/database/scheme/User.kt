/*
 * Room entity for tb_user, keyed by user_id, that holds an access token, a role code, a checkup
 * flag and two profile objects.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import id.go.priberel.bumdes.model.BusinessProfile
import id.go.priberel.bumdes.model.CompanyProfile

/**
 * Each profile is a whole object in one column, so Room needs converters for them; businessProfile
 * may be null.
 */
@Entity(tableName = "tb_user")
data class User(
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    var userId: Int,
    @ColumnInfo(name = "access_token")
    var accessToken: String,
    var role: Int,
    @ColumnInfo(name = "health_checkup_status")
    var isUserCheckupChecked: Boolean,
    @ColumnInfo(name = "company_detail")
    var companyProfile: CompanyProfile,
    @ColumnInfo(name = "business_detail")
    var businessProfile: BusinessProfile?
)
