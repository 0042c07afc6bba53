package id.go.priberel.bumdes.database.scheme

import androidx.room.Entity
import androidx.room.PrimaryKey
import id.go.priberel.bumdes.model.BusinessProfile
import id.go.priberel.bumdes.model.CompanyProfile

/**
 * Room cannot store CompanyProfile or BusinessProfile directly, so the database needs type
 * converters for both columns.
 */
@Entity(tableName = "user")
data class User(
    @PrimaryKey
    var userId: Int,
    var accessToken: String,
    var role: Int,
    var isUserCheckupChecked: Boolean,
    var companyProfile: CompanyProfile,
    var businessProfile: BusinessProfile?
)
