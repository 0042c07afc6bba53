/*
 * getAll's LiveData runs SELECT on tb_fund_statement again each time the table changes; deleteAll
 * removes every row.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import id.go.priberel.bumdes.database.BaseDao

@Dao
interface FundStatementDao : BaseDao<FundStatement> {
    @Query("SELECT * FROM tb_fund_statement")
    fun getAll(): LiveData<List<FundStatement>>

    @Query("DELETE FROM tb_fund_statement")
    fun deleteAll()
}
