package id.go.priberel.bumdes.database.scheme

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * type 1 is an increase, any other a decrease; a deleted statement stays, marked.
 */
@Entity(tableName = "tb_fund_statement")
data class FundStatement(
    @PrimaryKey @ColumnInfo(name = "fund_statement_id") var id: Int,
    @ColumnInfo(name = "fund_statement_type") var type: Int,
    @ColumnInfo(name = "fund_statement_desc") var desc: String,
    @ColumnInfo(name = "fund_statement_amount") var amount: Int,
    @ColumnInfo(name = "fund_statement_date_time") var dateTime: String,
    @ColumnInfo(name = "is_deleted") var isDeleted: Boolean
)
