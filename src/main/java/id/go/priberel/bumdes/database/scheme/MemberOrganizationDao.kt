/*
 * Room DAO contract for tb_member_organization that adds one query observing all rows as a list.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import id.go.priberel.bumdes.database.BaseDao

@Dao
interface MemberOrganizationDao : BaseDao<MemberOrganization> {
    @Query("SELECT * FROM tb_member_organization")
    fun getAll(): LiveData<List<MemberOrganization>>
}
