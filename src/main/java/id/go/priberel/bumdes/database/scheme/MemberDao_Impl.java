/*
 * Moves Member objects between Kotlin and tb_member rows through Room's adapter classes. The
 * constructor builds an insert, a delete and an update adapter, plus one shared DELETE-all
 * statement. Each adapter holds its SQL and the order in which a Member's fields fill the
 * placeholders. Every write method runs one adapter call inside its own transaction on the same
 * RoomDatabase. getAll returns LiveData that rereads the table through the cursor converter
 * whenever tb_member changes.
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Hand-written in the shape of Room 2.2's generated DAO code, on AppDB_Impl's table and column names. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MemberDao_Impl implements MemberDao {
  private final RoomDatabase __db;
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<Member> __insertionAdapterOfMember;

  private final EntityDeletionOrUpdateAdapter<Member> __deletionAdapterOfMember;

  private final EntityDeletionOrUpdateAdapter<Member> __updateAdapterOfMember;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMember = new EntityInsertionAdapter<Member>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row with an existing member_id is swapped for the new one rather than
        // rejected, so saving the same member twice leaves one row for that id.
        return "INSERT OR REPLACE INTO `tb_member` (`member_id`,`member_name`,`member_phone`,`member_position`,`is_admin`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Member value) {
        stmt.bindLong(1, value.getId());
        // Placeholders are numbered from 1 in column order. A null text value goes through
        // bindNull instead of bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        // Position is stored as the text the Converters give back. When they give null,
        // member_position is set to SQL NULL.
        final String _tmp4 = __converters.fromBusinessMemberPosition(value.getPosition());
        if (_tmp4 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp4);
        }
        // Example: isAdmin true binds 1 and false binds 0. The cursor converter reads any non-zero
        // value back as true.
        final int _tmp5 = value.isAdmin() ? 1 : 0;
        stmt.bindLong(5, _tmp5);
      }
    };
    this.__deletionAdapterOfMember = new EntityDeletionOrUpdateAdapter<Member>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so deletion matches on member_id alone and ignores the other
        // fields.
        return "DELETE FROM `tb_member` WHERE `member_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Member value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMember = new EntityDeletionOrUpdateAdapter<Member>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT undoes this statement's change if a constraint fails. The sixth placeholder
        // picks the row to change.
        return "UPDATE OR ABORT `tb_member` SET `member_id` = ?,`member_name` = ?,`member_phone` = ?,`member_position` = ?,`is_admin` = ? WHERE `member_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Member value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        final String _tmp4 = __converters.fromBusinessMemberPosition(value.getPosition());
        if (_tmp4 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp4);
        }
        final int _tmp5 = value.isAdmin() ? 1 : 0;
        stmt.bindLong(5, _tmp5);
        // The id is bound twice. For id 7, placeholders 1 and 6 both get 7, so the key is
        // rewritten to itself and the WHERE finds that row.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tb_member";
      }
    };
  }

  @Override
  public void insert(final Member obj) {
    // Room's guard against running this blocking write from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMember.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on exceptions. If setTransactionSuccessful was not reached, ending the
      // transaction rolls the write back.
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends Member> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each list item goes through the INSERT OR REPLACE adapter in one transaction. An empty
      // list writes nothing, and a failure on any item keeps none of them.
      __insertionAdapterOfMember.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Member obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMember.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Member obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMember.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is taken before the transaction and handed back in finally after the
    // transaction ends, so later calls reuse it.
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

  private Member __entityCursorConverterMember(Cursor _cursor) {
    // Columns are looked up by name, so their table order does not matter. A missing column
    // throws.
    return new Member(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "member_id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "member_name")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "member_phone")),
        __converters.toBusinessMemberPosition(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "member_position"))),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin")) != 0);
  }

  @Override
  public LiveData<List<Member>> getAll() {
    final String _sql = "SELECT * FROM tb_member";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns each time tb_member is invalidated while the LiveData is active. The
    // false flag runs it outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_member"}, false, new Callable<List<Member>>() {
      @Override
      public List<Member> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount sizes the list up front. An empty table yields an empty list, not null.
          final List<Member> _result = new ArrayList<Member>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterMember(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is collected, because the LiveData
        // may rerun it at any time.
        _statement.release();
      }
    });
  }
}
