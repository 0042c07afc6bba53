/*
 * Room DAO contract for tb_member: a table-watching list of all rows, and a wipe of every row.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import id.go.priberel.bumdes.database.BaseDao

@Dao
interface MemberDao : BaseDao<Member> {
    @Query("SELECT * FROM tb_member")
    fun getAll(): LiveData<List<Member>>

    @Query("DELETE FROM tb_member")
    fun deleteAll()
}
