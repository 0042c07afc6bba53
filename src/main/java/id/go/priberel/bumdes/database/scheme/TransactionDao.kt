package id.go.priberel.bumdes.database.scheme

import androidx.room.Dao

/**
 * Nothing reads tb_transaction yet.
 */
@Dao
interface TransactionDao
