/*
 * Room entity for tb_schedule that holds only an id, stored in the column schedule_id.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tb_schedule")
data class Schedule(
    @PrimaryKey @ColumnInfo(name = "schedule_id") var id: Int
)
