package id.go.priberel.bumdes.database.scheme

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "transaction")
data class Transaction(
    @PrimaryKey val id: Int,
    var type: Int,
    var businessUnitName: String,
    var amount: Int,
    var isDeleted: Boolean,
    var createdAt: String
)
