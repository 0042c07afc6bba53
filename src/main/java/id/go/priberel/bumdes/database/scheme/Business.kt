package id.go.priberel.bumdes.database.scheme

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import id.go.priberel.bumdes.model.BusinessCategory
import org.threeten.bp.LocalDateTime

/**
 * The embedded category fills the id and name columns.
 */
@Entity(tableName = "tb_business")
data class Business(
    @PrimaryKey @ColumnInfo(name = "business_id") var id: Int,
    @ColumnInfo(name = "business_name") var name: String,
    @Embedded var category: BusinessCategory,
    @ColumnInfo(name = "business_desc") var description: String,
    @ColumnInfo(name = "created_at") var timestamp: LocalDateTime
)
