/*
 * Room DAO contract whose single method empties tb_schedule.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ScheduleDao {
    @Query("DELETE FROM tb_schedule")
    fun deleteAll()
}
