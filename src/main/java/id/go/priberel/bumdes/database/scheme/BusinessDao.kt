/*
 * getAll's LiveData runs SELECT on tb_business again each time the table changes; deleteAll
 * empties it.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import id.go.priberel.bumdes.database.BaseDao

@Dao
interface BusinessDao : BaseDao<Business> {
    @Query("SELECT * FROM tb_business")
    fun getAll(): LiveData<List<Business>>

    @Query("DELETE FROM tb_business")
    fun deleteAll()
}
