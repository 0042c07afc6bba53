/*
 * Stores and reads ProposalHelpItem rows in tb_proposal_help, each holding an id and a name.
 * insert, updateAll, delete and update each run one prepared adapter in its own transaction.
 * getAll watches the table through LiveData. getSmallestId reads the lowest negative id right away
 * on the calling thread. saveProposalHelpItem forwards to insert, so it follows the same
 * replace-on-conflict rule.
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Hand-written in the shape of Room 2.2's generated DAO code, on AppDB_Impl's table and column names. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProposalHelpItemDao_Impl implements ProposalHelpItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProposalHelpItem> __insertionAdapterOfProposalHelpItem;

  private final EntityDeletionOrUpdateAdapter<ProposalHelpItem> __deletionAdapterOfProposalHelpItem;

  private final EntityDeletionOrUpdateAdapter<ProposalHelpItem> __updateAdapterOfProposalHelpItem;

  public ProposalHelpItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProposalHelpItem = new EntityInsertionAdapter<ProposalHelpItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE swaps out a row with the same id instead of rejecting the insert.
        return "INSERT OR REPLACE INTO `tb_proposal_help` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProposalHelpItem value) {
        // Placeholder 1 takes the id and placeholder 2 the name. A null name is bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfProposalHelpItem = new EntityDeletionOrUpdateAdapter<ProposalHelpItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_proposal_help` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProposalHelpItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProposalHelpItem = new EntityDeletionOrUpdateAdapter<ProposalHelpItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT undoes this statement's change when a constraint fails.
        return "UPDATE OR ABORT `tb_proposal_help` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProposalHelpItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The id fills both the SET and the WHERE. For id -2, placeholders 1 and 3 both get -2, so
        // only the name changes.
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(final ProposalHelpItem obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert and its commit flag sit inside try, so any exception reaches endTransaction
      // without success set and is rolled back.
      __insertionAdapterOfProposalHelpItem.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends ProposalHelpItem> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item is written with INSERT OR REPLACE in a single transaction. An empty list
      // commits nothing.
      __insertionAdapterOfProposalHelpItem.insert(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ProposalHelpItem obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches on id alone. A missing row deletes nothing.
      __deletionAdapterOfProposalHelpItem.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProposalHelpItem obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProposalHelpItem.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private ProposalHelpItem __entityCursorConverterProposalHelpItem(Cursor _cursor) {
    // Arguments follow the constructor order: id first, then name.
    return new ProposalHelpItem(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
  }

  @Override
  public LiveData<List<ProposalHelpItem>> getAll() {
    final String _sql = "SELECT * FROM tb_proposal_help";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns the query whenever tb_proposal_help is invalidated while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tb_proposal_help"}, false, new Callable<List<ProposalHelpItem>>() {
      @Override
      public List<ProposalHelpItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ProposalHelpItem> _result = new ArrayList<ProposalHelpItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverterProposalHelpItem(_cursor));
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The query object is kept for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query once the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public int getSmallestId() {
    // Example: with ids 5, -1 and -3, the WHERE keeps -1 and -3 and MIN gives -3. Positive ids
    // never take part.
    final String _sql = "SELECT MIN(id) FROM tb_proposal_help WHERE id < 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Blocks the calling thread until the single result row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An aggregate without GROUP BY returns one row, so the 0 after the colon is taken only when
      // the cursor has no row at all.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      // The query is released at once here, because the result is read before the method returns.
      _statement.release();
    }
  }

  @Override
  public void saveProposalHelpItem(final ProposalHelpItem proposalHelpItem) {
    // Takes the same path as insert: one transaction with INSERT OR REPLACE, so an item with an
    // existing id overwrites that row.
    insert(proposalHelpItem);
  }
}
