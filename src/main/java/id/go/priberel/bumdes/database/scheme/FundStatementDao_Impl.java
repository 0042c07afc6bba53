/*
 * Implements FundStatementDao for tb_fund_statement over the given RoomDatabase. The constructor
 * prepares reusable statements for insert-or-replace, delete by key, update by key and delete-all.
 * Each write is wrapped in its own transaction. getAll builds LiveData that the invalidation
 * tracker refreshes on any change to the table. Reads turn each row back into a FundStatement,
 * with is_deleted read from an integer column.
 */
package id.go.priberel.bumdes.database.scheme;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Hand-written in the shape of Room 2.2's generated DAO code, on AppDB_Impl's table and column names. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FundStatementDao_Impl implements FundStatementDao {
  // Every method uses this database for transactions and for change tracking.
  private final RoomDatabase __db;

  // Used by both insert and updateAll. OR REPLACE overwrites a row whose fund_statement_id is
  // already stored.
  private final EntityInsertionAdapter<FundStatement> __insertionAdapterOfFundStatement;

  private final EntityDeletionOrUpdateAdapter<FundStatement> __deletionAdapterOfFundStatement;

  private final EntityDeletionOrUpdateAdapter<FundStatement> __updateAdapterOfFundStatement;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FundStatementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFundStatement = new EntityInsertionAdapter<FundStatement>(__db) {
      @Override
      public String createQuery() {
        // The bind indices below must follow this column order: 1 id, 2 type, 3 desc, 4 amount, 5
        // date_time, 6 is_deleted.
        return "INSERT OR REPLACE INTO `tb_fund_statement` (`fund_statement_id`,`fund_statement_type`,`fund_statement_desc`,`fund_statement_amount`,`fund_statement_date_time`,`is_deleted`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FundStatement value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        // amount is bound as a long, and the cursor reads it back as an int.
        stmt.bindLong(4, value.getAmount());
        if (value.getDateTime() == null) {
          stmt.bindNull(5);
        } else {
          // dateTime is stored as the plain String it holds, with no converter.
          stmt.bindString(5, value.getDateTime());
        }
        // SQLite has no boolean type: true is stored as 1 and false as 0.
        final int _tmp6 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(6, _tmp6);
      }
    };
    // The delete matches on fund_statement_id alone.
    this.__deletionAdapterOfFundStatement = new EntityDeletionOrUpdateAdapter<FundStatement>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_fund_statement` WHERE `fund_statement_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FundStatement value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFundStatement = new EntityDeletionOrUpdateAdapter<FundStatement>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint breach throw instead of changing any row.
        return "UPDATE OR ABORT `tb_fund_statement` SET `fund_statement_id` = ?,`fund_statement_type` = ?,`fund_statement_desc` = ?,`fund_statement_amount` = ?,`fund_statement_date_time` = ?,`is_deleted` = ? WHERE `fund_statement_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FundStatement value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        stmt.bindLong(4, value.getAmount());
        if (value.getDateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateTime());
        }
        final int _tmp6 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(6, _tmp6);
        // Index 7 is the WHERE key, equal to index 1, so the row keeps its key.
        stmt.bindLong(7, value.getId());
      }
    };
    // A single compiled DELETE for the whole table, reused between calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tb_fund_statement";
      }
    };
  }

  @Override
  public void insert(final FundStatement obj) {
    // Room throws if this is called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFundStatement.insert(obj);
      // Without this line endTransaction rolls back; an exception from insert skips it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends FundStatement> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list, so either every statement is stored or none is. An
      // empty list leaves the table as it was.
      __insertionAdapterOfFundStatement.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FundStatement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A key that matches no row deletes nothing and raises no error.
      __deletionAdapterOfFundStatement.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FundStatement obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFundStatement.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in finally, so the statement is returned even
    // if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  private FundStatement __entityCursorConverterFundStatement(Cursor _cursor) {
    // Columns are found by name, so the SELECT's column order does not matter here.
    return new FundStatement(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "fund_statement_id")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "fund_statement_type")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fund_statement_desc")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "fund_statement_amount")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fund_statement_date_time")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted")) != 0);
  }

  @Override
  public LiveData<List<FundStatement>> getAll() {
    final String _sql = "SELECT * FROM tb_fund_statement";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches tb_fund_statement and runs the Callable again after changes while the LiveData
    // is active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_fund_statement"}, false, new Callable<List<FundStatement>>() {
      @Override
      public List<FundStatement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FundStatement> _result = new ArrayList<FundStatement>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterFundStatement(_cursor));
          }
          return _result;
        } finally {
          // The cursor closes even when reading a row throws.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is collected, since each refresh runs
      // it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
