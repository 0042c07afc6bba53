/*
 * Implements BusinessDao for tb_business over the RoomDatabase it is given. The constructor builds
 * four reusable statements: insert-or-replace, delete by key, update by key and delete-all. Every
 * write runs inside its own transaction. getAll returns LiveData that Room's invalidation tracker
 * refreshes after any write to the table. Rows map to Business by column name, with the embedded
 * category rebuilt from the id and name columns.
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
import id.go.priberel.bumdes.database.Converters;
import id.go.priberel.bumdes.model.BusinessCategory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Hand-written in the shape of Room 2.2's generated DAO code, on AppDB_Impl's table and column names. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessDao_Impl implements BusinessDao {
  // The database whose transactions and invalidation tracker every method here uses.
  private final RoomDatabase __db;
  // Turns created_at between LocalDateTime and text.
  private final Converters __converters = new Converters();

  // Shared by insert and updateAll. OR REPLACE makes an existing business_id get overwritten
  // instead of failing.
  private final EntityInsertionAdapter<Business> __insertionAdapterOfBusiness;

  private final EntityDeletionOrUpdateAdapter<Business> __deletionAdapterOfBusiness;

  private final EntityDeletionOrUpdateAdapter<Business> __updateAdapterOfBusiness;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BusinessDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusiness = new EntityInsertionAdapter<Business>(__db) {
      @Override
      public String createQuery() {
        // The embedded category's id and name come last, and the bind indices below must follow
        // this order: 1 id, 2 name, 3 desc, 4 created_at, 5 category id, 6 category name.
        return "INSERT OR REPLACE INTO `tb_business` (`business_id`,`business_name`,`business_desc`,`created_at`,`id`,`name`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Business value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        // created_at is stored as the converter's ISO text.
        final String _tmp4 = __converters.fromLocalDateTime(value.getTimestamp());
        if (_tmp4 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp4);
        }
        stmt.bindLong(5, value.getCategory().getId());
        if (value.getCategory().getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategory().getName());
        }
      }
    };
    // Matches only on business_id, so the other fields of the object passed in play no part in the
    // delete.
    this.__deletionAdapterOfBusiness = new EntityDeletionOrUpdateAdapter<Business>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_business` WHERE `business_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Business value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBusiness = new EntityDeletionOrUpdateAdapter<Business>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: if the new values break a constraint, the statement aborts and throws. When no
        // row has the key, nothing changes.
        return "UPDATE OR ABORT `tb_business` SET `business_id` = ?,`business_name` = ?,`business_desc` = ?,`created_at` = ?,`id` = ?,`name` = ? WHERE `business_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Business value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        final String _tmp4 = __converters.fromLocalDateTime(value.getTimestamp());
        if (_tmp4 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp4);
        }
        stmt.bindLong(5, value.getCategory().getId());
        if (value.getCategory().getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCategory().getName());
        }
        // Index 7 is the WHERE key and carries the same id as index 1, so an update never moves a
        // row to another key.
        stmt.bindLong(7, value.getId());
      }
    };
    // One compiled DELETE is kept and reused through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tb_business";
      }
    };
  }

  @Override
  public void insert(final Business obj) {
    // Room throws here if the call comes from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBusiness.insert(obj);
      // endTransaction commits only if this line was reached; an exception from insert rolls the
      // change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends Business> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction. For example, with three businesses of which two
      // already exist, two rows are replaced and one is added in a single commit, and rows not in
      // the list stay. An empty list changes nothing.
      __insertionAdapterOfBusiness.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Business obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBusiness.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Business obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBusiness.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released in finally after it ends, so it
    // returns to reuse even when the delete fails.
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

  // getColumnIndexOrThrow throws if a named column is missing from the cursor.
  private Business __entityCursorConverterBusiness(Cursor _cursor) {
    return new Business(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "business_id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "business_name")),
        new BusinessCategory(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")), _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name"))),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "business_desc")),
        __converters.toLocalDateTime(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "created_at"))));
  }

  @Override
  public LiveData<List<Business>> getAll() {
    final String _sql = "SELECT * FROM tb_business";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the query does not run in a transaction. While the LiveData is
    // observed, Room runs the Callable again after each change to tb_business.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_business"}, false, new Callable<List<Business>>() {
      @Override
      public List<Business> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sizing the list from the cursor count avoids growing it row by row.
          final List<Business> _result = new ArrayList<Business>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterBusiness(_cursor));
          }
          return _result;
        } finally {
          // The cursor is closed even if a row fails to convert.
          _cursor.close();
        }
      }

      // The same RoomSQLiteQuery is reused on every re-run, so it goes back to the pool only when
      // the Callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
