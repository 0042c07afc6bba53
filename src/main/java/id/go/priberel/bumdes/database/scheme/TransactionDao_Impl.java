package id.go.priberel.bumdes.database.scheme;

import androidx.room.RoomDatabase;

/** Hand-written in the shape of Room 2.2's generated DAO code, on AppDB_Impl's table and column names. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransactionDao_Impl implements TransactionDao {
  private final RoomDatabase __db;

  public TransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
