/*
 * Persists User rows in tb_user and serves them in several shapes. Whole rows come back as
 * LiveData lists or single objects, and some single columns are read right away. Writes go through
 * insert, update and delete adapters built in the constructor, each run in its own transaction,
 * and deleteAll reuses one compiled DELETE. Company and business profiles are stored as text
 * through Converters, and the checkup flag is stored as 1 or 0. Each single-user read binds the
 * user id to its one placeholder and uses only the first row returned. When nothing matches, these
 * reads give null, or false for the checkup status.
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
public final class UserDao_Impl extends UserDao {
  private final RoomDatabase __db;
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE swaps any conflicting row for the new one, so saving a User again overwrites
        // all six stored columns, the access token included.
        return "INSERT OR REPLACE INTO `tb_user` (`user_id`,`access_token`,`role`,`health_checkup_status`,`company_detail`,`business_detail`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // role is bound as a plain long and never as NULL on this path. getUserRoleById still
        // handles a NULL role column.
        stmt.bindLong(1, value.getUserId());
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        stmt.bindLong(3, value.getRole());
        // Example: isUserCheckupChecked true stores 1. Both getUserCheckupStatusById and the
        // cursor converter read any non-zero value as true.
        final int _tmp4 = value.isUserCheckupChecked() ? 1 : 0;
        stmt.bindLong(4, _tmp4);
        // Each profile becomes text through Converters. A null result is stored as SQL NULL rather
        // than passed to bindString.
        final String _tmp5 = __converters.fromCompanyProfile(value.getCompanyProfile());
        if (_tmp5 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp5);
        }
        final String _tmp6 = __converters.fromBusinessProfile(value.getBusinessProfile());
        if (_tmp6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp6);
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on user_id alone. The other fields of the passed User are ignored.
        return "DELETE FROM `tb_user` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUserId());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT undoes this statement's change when a constraint fails. The WHERE uses the
        // seventh placeholder.
        return "UPDATE OR ABORT `tb_user` SET `user_id` = ?,`access_token` = ?,`role` = ?,`health_checkup_status` = ?,`company_detail` = ?,`business_detail` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUserId());
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        stmt.bindLong(3, value.getRole());
        final int _tmp4 = value.isUserCheckupChecked() ? 1 : 0;
        stmt.bindLong(4, _tmp4);
        final String _tmp5 = __converters.fromCompanyProfile(value.getCompanyProfile());
        if (_tmp5 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp5);
        }
        final String _tmp6 = __converters.fromBusinessProfile(value.getBusinessProfile());
        if (_tmp6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp6);
        }
        // The user id fills both the SET and the WHERE. For user 3, the row with user_id 3 is
        // rewritten and keeps user_id 3.
        stmt.bindLong(7, value.getUserId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tb_user";
      }
    };
  }

  @Override
  public void insert(final User obj) {
    // Room's guard against running this blocking write from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends User> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each user in the list is written with INSERT OR REPLACE inside one transaction, so any
      // failure rolls back the whole list.
      __insertionAdapterOfUser.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so the single
    // compiled DELETE is reused on the next call.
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

  private User __entityCursorConverterUser(Cursor _cursor) {
    // Arguments are positional, in this order: id, token, role, checkup flag, company profile,
    // business profile. Any column missing from the cursor throws.
    return new User(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "access_token")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "role")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "health_checkup_status")) != 0,
        __converters.toCompanyProfile(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "company_detail"))),
        __converters.toBusinessProfile(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "business_detail"))));
  }

  @Override
  public LiveData<List<User>> getAll() {
    final String _sql = "SELECT * FROM tb_user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits a fresh list after each change to tb_user, for as long as the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_user"}, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterUser(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable is collected, since reruns still
        // need it.
        _statement.release();
      }
    });
  }

  @Override
  public User getById(final int userId) {
    final String _sql = "SELECT * FROM tb_user WHERE user_id = ?";
    // One argument slot is requested for the single placeholder bound on the next line.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first row is converted. When no row matches, the result is null.
      return _cursor.moveToFirst() ? __entityCursorConverterUser(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<User> getByIdAsync(final int userId) {
    final String _sql = "SELECT * FROM tb_user WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    // Reruns whenever anything in tb_user changes, even rows of other users, and emits null once
    // this user's row is gone.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_user"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityCursorConverterUser(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query stays alive for reruns and is released only when the callable is
        // collected.
        _statement.release();
      }
    });
  }

  @Override
  public String getAccessTokenById(final int userId) {
    final String _sql = "SELECT access_token FROM tb_user WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    // Room's guard against running this blocking read from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Reads column 0 of the one-column result. The value is null when no row matches.
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean getUserCheckupStatusById(final int userId) {
    final String _sql = "SELECT health_checkup_status FROM tb_user WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing user and a stored 0 both give false. Any non-zero stored value gives true.
      return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Integer getUserRoleById(final int userId) {
    final String _sql = "SELECT role FROM tb_user WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns a boxed Integer so both empty outcomes can be null: no matching row, or a NULL
      // role column. Example: a stored role of 2 returns 2.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
    } finally {
      _cursor.close();
      // The query is released at once, because its single value was already read.
      _statement.release();
    }
  }
}
