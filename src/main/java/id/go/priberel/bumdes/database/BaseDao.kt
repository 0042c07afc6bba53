package id.go.priberel.bumdes.database

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * updateAll stores a whole server list: rows that exist are replaced, new ones are added.
 */
interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: T)

    @Update
    fun update(obj: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateAll(objs: List<T>)

    @Delete
    fun delete(obj: T)
}
