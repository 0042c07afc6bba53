/*
 * Room entity for tb_transaction whose columns carry a transaction_ prefix, except is_deleted and
 * created_at.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * createdAt is stored as plain text, not a date type, so Room needs no converter for this field.
 */
@Entity(tableName = "tb_transaction")
data class Transaction(
    @PrimaryKey @ColumnInfo(name = "transaction_id") val id: Int,
    @ColumnInfo(name = "transaction_type") var type: Int,
    @ColumnInfo(name = "transaction_business_unit_name") var businessUnitName: String,
    @ColumnInfo(name = "transaction_amount") var amount: Int,
    @ColumnInfo(name = "is_deleted") var isDeleted: Boolean,
    @ColumnInfo(name = "created_at") var createdAt: String
)
