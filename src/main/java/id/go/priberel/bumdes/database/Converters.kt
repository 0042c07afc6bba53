/*
 * Room calls these converters to move three model types and LocalDateTime in and out of single
 * text columns, with one from/to pair per type.
 */
package id.go.priberel.bumdes.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import id.go.priberel.bumdes.model.BusinessMemberPosition
import id.go.priberel.bumdes.model.BusinessProfile
import id.go.priberel.bumdes.model.CompanyProfile
import org.threeten.bp.LocalDateTime

/**
 * The profiles and the position are kept as their JSON text, dates as ISO text.
 */
class Converters {
    /**
     * One Gson object serves every conversion done by this Converters instance.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromCompanyProfile(value: CompanyProfile): String = gson.toJson(value)

    @TypeConverter
    fun toCompanyProfile(value: String): CompanyProfile = gson.fromJson(value, CompanyProfile::class.java)

    /**
     * Only the business profile may be absent: a null value becomes a NULL column and reads back
     * as null. The other pairs take and return non-null values.
     */
    @TypeConverter
    fun fromBusinessProfile(value: BusinessProfile?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toBusinessProfile(value: String?): BusinessProfile? = value?.let { gson.fromJson(it, BusinessProfile::class.java) }

    @TypeConverter
    fun fromBusinessMemberPosition(value: BusinessMemberPosition): String = gson.toJson(value)

    @TypeConverter
    fun toBusinessMemberPosition(value: String): BusinessMemberPosition = gson.fromJson(value, BusinessMemberPosition::class.java)

    @TypeConverter
    fun fromLocalDateTime(value: LocalDateTime): String = value.toString()

    /**
     * parse accepts exactly what toString wrote, including the shorter form that leaves out
     * seconds when they are zero.
     */
    @TypeConverter
    fun toLocalDateTime(value: String): LocalDateTime = LocalDateTime.parse(value)
}
