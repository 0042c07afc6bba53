/*
 * Maps MemberOrganization objects to tb_member_organization rows and back using Room's adapter
 * classes. The constructor prepares three adapters: insert-or-replace, delete-by-id and
 * update-by-id. insert, updateAll, delete and update each run one of these adapters inside a
 * transaction on the shared RoomDatabase. getAll returns LiveData that rebuilds the full list
 * through the cursor converter whenever the table changes. The admin flag is stored as 1 or 0, and
 * the creation time is stored as text from the Converters.
 */
package id.go.priberel.bumdes.database.scheme;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import id.go.priberel.bumdes.database.Converters;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Hand-written in the shape of Room 2.2's generated DAO code, on AppDB_Impl's table and column names. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MemberOrganizationDao_Impl implements MemberOrganizationDao {
  private final RoomDatabase __db;
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<MemberOrganization> __insertionAdapterOfMemberOrganization;

  private final EntityDeletionOrUpdateAdapter<MemberOrganization> __deletionAdapterOfMemberOrganization;

  private final EntityDeletionOrUpdateAdapter<MemberOrganization> __updateAdapterOfMemberOrganization;

  public MemberOrganizationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemberOrganization = new EntityInsertionAdapter<MemberOrganization>(__db) {
      @Override
      public String createQuery() {
        // Seven columns in this order. The binder below fills placeholders 1 to 7 in the same
        // order, so changing one order without the other puts values in the wrong columns.
        return "INSERT OR REPLACE INTO `tb_member_organization` (`id`,`name`,`phone`,`email`,`position_name`,`is_admin`,`created_at`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberOrganization value) {
        // id is bound as a plain long with no null check. Each text field that is null is bound as
        // SQL NULL.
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
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getPosition_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPosition_name());
        }
        // Example: an admin binds 1 and anyone else binds 0. When reading, any non-zero value
        // counts as true.
        final int _tmp6 = value.isAdmin() ? 1 : 0;
        stmt.bindLong(6, _tmp6);
        // createdAt is turned into text by fromLocalDateTime and read back through
        // toLocalDateTime. A null text result is stored as SQL NULL.
        final String _tmp7 = __converters.fromLocalDateTime(value.getCreatedAt());
        if (_tmp7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp7);
        }
      }
    };
    this.__deletionAdapterOfMemberOrganization = new EntityDeletionOrUpdateAdapter<MemberOrganization>(__db) {
      @Override
      public String createQuery() {
        // Deletion keys on id only, so two objects with the same id delete the same row.
        return "DELETE FROM `tb_member_organization` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberOrganization value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMemberOrganization = new EntityDeletionOrUpdateAdapter<MemberOrganization>(__db) {
      @Override
      public String createQuery() {
        // The eighth placeholder is the WHERE id. OR ABORT undoes this statement's change when a
        // constraint fails.
        return "UPDATE OR ABORT `tb_member_organization` SET `id` = ?,`name` = ?,`phone` = ?,`email` = ?,`position_name` = ?,`is_admin` = ?,`created_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MemberOrganization value) {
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
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getPosition_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPosition_name());
        }
        final int _tmp6 = value.isAdmin() ? 1 : 0;
        stmt.bindLong(6, _tmp6);
        final String _tmp7 = __converters.fromLocalDateTime(value.getCreatedAt());
        if (_tmp7 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp7);
        }
        // For an object with id 12, placeholders 1 and 8 both get 12, so the row keeps its id.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insert(final MemberOrganization obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of REPLACE, inserting an id that already exists overwrites that row instead of
      // failing.
      __insertionAdapterOfMemberOrganization.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends MemberOrganization> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are written in one transaction, so a failure on any item leaves none of the list
      // saved.
      __insertionAdapterOfMemberOrganization.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MemberOrganization obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The DELETE runs for this one object. An id with no row deletes nothing and does not throw.
      __deletionAdapterOfMemberOrganization.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MemberOrganization obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Changes only the row whose id matches. An id with no row updates nothing.
      __updateAdapterOfMemberOrganization.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private MemberOrganization __entityCursorConverterMemberOrganization(Cursor _cursor) {
    // Arguments are positional and follow this order: id, name, phone, email, position_name,
    // is_admin, created_at.
    return new MemberOrganization(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "phone")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "email")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "position_name")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin")) != 0,
        __converters.toLocalDateTime(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "created_at"))));
  }

  @Override
  public LiveData<List<MemberOrganization>> getAll() {
    final String _sql = "SELECT * FROM tb_member_organization";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only tb_member_organization, so writes to other tables do not rerun the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_member_organization"}, false, new Callable<List<MemberOrganization>>() {
      @Override
      public List<MemberOrganization> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MemberOrganization> _result = new ArrayList<MemberOrganization>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterMemberOrganization(_cursor));
          }
          return _result;
        } finally {
          // The cursor is closed even if a converter throws. The query object stays alive for
          // later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when the callable itself is collected.
        _statement.release();
      }
    });
  }
}
