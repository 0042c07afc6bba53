/*
 * Defines, creates, checks and empties an Android Room SQLite database with eight tables, and
 * hands out one data-access object per table group. Room calls createOpenHelper once. That method
 * wraps a RoomOpenHelper whose delegate creates the tables on first use, drops them when needed
 * and checks each table's real shape after a migration. createInvalidationTracker names the same
 * eight tables so that observers hear about writes to them. The DAO getters build each DAO on
 * first request and share it afterwards. The tables are listed by hand in createAllTables,
 * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables, so adding or
 * renaming a table means editing all five.
 */
package id.go.priberel.bumdes.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import id.go.priberel.bumdes.database.scheme.BusinessDao;
import id.go.priberel.bumdes.database.scheme.BusinessDao_Impl;
import id.go.priberel.bumdes.database.scheme.FundStatementDao;
import id.go.priberel.bumdes.database.scheme.FundStatementDao_Impl;
import id.go.priberel.bumdes.database.scheme.MemberDao;
import id.go.priberel.bumdes.database.scheme.MemberDao_Impl;
import id.go.priberel.bumdes.database.scheme.MemberOrganizationDao;
import id.go.priberel.bumdes.database.scheme.MemberOrganizationDao_Impl;
import id.go.priberel.bumdes.database.scheme.ProposalHelpItemDao;
import id.go.priberel.bumdes.database.scheme.ProposalHelpItemDao_Impl;
import id.go.priberel.bumdes.database.scheme.ScheduleDao;
import id.go.priberel.bumdes.database.scheme.ScheduleDao_Impl;
import id.go.priberel.bumdes.database.scheme.TransactionDao;
import id.go.priberel.bumdes.database.scheme.TransactionDao_Impl;
import id.go.priberel.bumdes.database.scheme.UserDao;
import id.go.priberel.bumdes.database.scheme.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database for AppDB: it holds the schema SQL and eight lazily built DAO instances, and
 * each DAO is created with this object as its database.
 */
@SuppressWarnings("unchecked")
public final class AppDB_Impl extends AppDB {
  /**
   * Each DAO field is volatile because its getter reads it outside any lock; volatile makes a
   * thread that sees a non-null reference also see the fully constructed DAO.
   */
  private volatile UserDao _userDao;

  private volatile BusinessDao _businessDao;

  private volatile MemberOrganizationDao _memberOrganizationDao;

  private volatile TransactionDao _transactionDao;

  private volatile MemberDao _memberDao;

  private volatile ScheduleDao _scheduleDao;

  private volatile FundStatementDao _fundStatementDao;

  private volatile ProposalHelpItemDao _proposalHelpItemDao;

  /**
   * Builds the open helper in three steps: a RoomOpenHelper callback carrying the schema delegate
   * and hashes, a helper configuration naming the file, and then the configured factory, which
   * turns that configuration into the helper that opens the database.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version; when the version stored in the file differs,
    // RoomOpenHelper runs migrations and then validateMigration. The two strings after the
    // delegate are the identity hash and a legacy hash, which RoomOpenHelper compares with what
    // room_master_table holds on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL except business_detail, and each table has a single-column
        // primary key; validateMigration expects exactly these types, nullability and keys, so any
        // change here must be repeated there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_user` (`user_id` INTEGER NOT NULL, `access_token` TEXT NOT NULL, `role` INTEGER NOT NULL, `health_checkup_status` INTEGER NOT NULL, `company_detail` TEXT NOT NULL, `business_detail` TEXT, PRIMARY KEY(`user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_business` (`business_id` INTEGER NOT NULL, `business_name` TEXT NOT NULL, `business_desc` TEXT NOT NULL, `created_at` TEXT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`business_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_transaction` (`transaction_id` INTEGER NOT NULL, `transaction_type` INTEGER NOT NULL, `transaction_business_unit_name` TEXT NOT NULL, `transaction_amount` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `created_at` TEXT NOT NULL, PRIMARY KEY(`transaction_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_member` (`member_id` INTEGER NOT NULL, `member_name` TEXT NOT NULL, `member_phone` TEXT NOT NULL, `member_position` TEXT NOT NULL, `is_admin` INTEGER NOT NULL, PRIMARY KEY(`member_id`))");
        // tb_schedule holds only its key column, so a row stores nothing beyond its id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_schedule` (`schedule_id` INTEGER NOT NULL, PRIMARY KEY(`schedule_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_fund_statement` (`fund_statement_id` INTEGER NOT NULL, `fund_statement_type` INTEGER NOT NULL, `fund_statement_desc` TEXT NOT NULL, `fund_statement_amount` INTEGER NOT NULL, `fund_statement_date_time` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, PRIMARY KEY(`fund_statement_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_member_organization` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `position_name` TEXT NOT NULL, `is_admin` INTEGER NOT NULL, `created_at` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_proposal_help` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps the schema's identity hash; INSERT OR REPLACE on a fixed id
        // leaves exactly one row even if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b75dfda4f7ee2db95174af40073ebf57')");
      }

      // Drops the eight entity tables but leaves room_master_table alone; when the tables are
      // created again, the INSERT OR REPLACE in createAllTables overwrites its single row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_user`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_business`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_transaction`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_member`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_schedule`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_fund_statement`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_member_organization`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_proposal_help`");
      }

      // Passes the creation event to each registered callback in list order; the null check covers
      // a database built with no callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set before anything else so that the invalidation tracker and user callbacks,
      // which run next, already see a live database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // The tracker needs the open connection to set up its change tracking before any query
        // runs, so this must come before the user callbacks, which might query.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops Room's FTS sync triggers before migration steps alter tables, so that stale triggers
      // do not fire during or after schema changes.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to run after a migration here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations. For each table it builds the expected TableInfo, reads the actual
      // one with TableInfo.read and throws on the first mismatch, so later tables go unchecked
      // once one fails. Column arguments are name, SQL type, not-null flag and primary-key
      // position: for example user_id is INTEGER, not null, key position 1, while business_detail
      // is TEXT with false because it is the one nullable column.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Initial capacity 6 matches the six columns of tb_user; each table's map below is sized
        // to its own column count.
        final HashMap<String, TableInfo.Column> _columnsTbUser = new HashMap<String, TableInfo.Column>(6);
        _columnsTbUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1));
        _columnsTbUser.put("access_token", new TableInfo.Column("access_token", "TEXT", true, 0));
        _columnsTbUser.put("role", new TableInfo.Column("role", "INTEGER", true, 0));
        _columnsTbUser.put("health_checkup_status", new TableInfo.Column("health_checkup_status", "INTEGER", true, 0));
        _columnsTbUser.put("company_detail", new TableInfo.Column("company_detail", "TEXT", true, 0));
        _columnsTbUser.put("business_detail", new TableInfo.Column("business_detail", "TEXT", false, 0));
        // The empty foreign-key and index sets mean the existing table must also have none, or the
        // equality check fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbUser = new TableInfo("tb_user", _columnsTbUser, _foreignKeysTbUser, _indicesTbUser);
        final TableInfo _existingTbUser = TableInfo.read(_db, "tb_user");
        // TableInfo equality covers table name, columns, foreign keys and indices, so an extra
        // column or a changed nullability is enough to throw; the message prints both shapes for
        // comparison.
        if (!_infoTbUser.equals(_existingTbUser)) {
          throw new IllegalStateException("Migration didn't properly handle tb_user(id.go.priberel.bumdes.database.scheme.User).\n"
                  + " Expected:\n" + _infoTbUser + "\n"
                  + " Found:\n" + _existingTbUser);
        }
        // tb_business has both business_id (key, position 1) and a plain id column (position 0);
        // only business_id is the primary key.
        final HashMap<String, TableInfo.Column> _columnsTbBusiness = new HashMap<String, TableInfo.Column>(6);
        _columnsTbBusiness.put("business_id", new TableInfo.Column("business_id", "INTEGER", true, 1));
        _columnsTbBusiness.put("business_name", new TableInfo.Column("business_name", "TEXT", true, 0));
        _columnsTbBusiness.put("business_desc", new TableInfo.Column("business_desc", "TEXT", true, 0));
        _columnsTbBusiness.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0));
        _columnsTbBusiness.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsTbBusiness.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbBusiness = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbBusiness = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbBusiness = new TableInfo("tb_business", _columnsTbBusiness, _foreignKeysTbBusiness, _indicesTbBusiness);
        final TableInfo _existingTbBusiness = TableInfo.read(_db, "tb_business");
        if (!_infoTbBusiness.equals(_existingTbBusiness)) {
          throw new IllegalStateException("Migration didn't properly handle tb_business(id.go.priberel.bumdes.database.scheme.Business).\n"
                  + " Expected:\n" + _infoTbBusiness + "\n"
                  + " Found:\n" + _existingTbBusiness);
        }
        // tb_transaction stores is_deleted as INTEGER, matching its create statement, and
        // created_at as TEXT.
        final HashMap<String, TableInfo.Column> _columnsTbTransaction = new HashMap<String, TableInfo.Column>(6);
        _columnsTbTransaction.put("transaction_id", new TableInfo.Column("transaction_id", "INTEGER", true, 1));
        _columnsTbTransaction.put("transaction_type", new TableInfo.Column("transaction_type", "INTEGER", true, 0));
        _columnsTbTransaction.put("transaction_business_unit_name", new TableInfo.Column("transaction_business_unit_name", "TEXT", true, 0));
        _columnsTbTransaction.put("transaction_amount", new TableInfo.Column("transaction_amount", "INTEGER", true, 0));
        _columnsTbTransaction.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsTbTransaction.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbTransaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbTransaction = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbTransaction = new TableInfo("tb_transaction", _columnsTbTransaction, _foreignKeysTbTransaction, _indicesTbTransaction);
        final TableInfo _existingTbTransaction = TableInfo.read(_db, "tb_transaction");
        if (!_infoTbTransaction.equals(_existingTbTransaction)) {
          throw new IllegalStateException("Migration didn't properly handle tb_transaction(id.go.priberel.bumdes.database.scheme.Transaction).\n"
                  + " Expected:\n" + _infoTbTransaction + "\n"
                  + " Found:\n" + _existingTbTransaction);
        }
        // tb_member has five columns, so its map is sized 5.
        final HashMap<String, TableInfo.Column> _columnsTbMember = new HashMap<String, TableInfo.Column>(5);
        _columnsTbMember.put("member_id", new TableInfo.Column("member_id", "INTEGER", true, 1));
        _columnsTbMember.put("member_name", new TableInfo.Column("member_name", "TEXT", true, 0));
        _columnsTbMember.put("member_phone", new TableInfo.Column("member_phone", "TEXT", true, 0));
        _columnsTbMember.put("member_position", new TableInfo.Column("member_position", "TEXT", true, 0));
        _columnsTbMember.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbMember = new TableInfo("tb_member", _columnsTbMember, _foreignKeysTbMember, _indicesTbMember);
        final TableInfo _existingTbMember = TableInfo.read(_db, "tb_member");
        if (!_infoTbMember.equals(_existingTbMember)) {
          throw new IllegalStateException("Migration didn't properly handle tb_member(id.go.priberel.bumdes.database.scheme.Member).\n"
                  + " Expected:\n" + _infoTbMember + "\n"
                  + " Found:\n" + _existingTbMember);
        }
        // One key column only, matching the single-column create statement.
        final HashMap<String, TableInfo.Column> _columnsTbSchedule = new HashMap<String, TableInfo.Column>(1);
        _columnsTbSchedule.put("schedule_id", new TableInfo.Column("schedule_id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbSchedule = new TableInfo("tb_schedule", _columnsTbSchedule, _foreignKeysTbSchedule, _indicesTbSchedule);
        final TableInfo _existingTbSchedule = TableInfo.read(_db, "tb_schedule");
        if (!_infoTbSchedule.equals(_existingTbSchedule)) {
          throw new IllegalStateException("Migration didn't properly handle tb_schedule(id.go.priberel.bumdes.database.scheme.Schedule).\n"
                  + " Expected:\n" + _infoTbSchedule + "\n"
                  + " Found:\n" + _existingTbSchedule);
        }
        // tb_fund_statement keeps amount as INTEGER and its date-time as TEXT, both not null.
        final HashMap<String, TableInfo.Column> _columnsTbFundStatement = new HashMap<String, TableInfo.Column>(6);
        _columnsTbFundStatement.put("fund_statement_id", new TableInfo.Column("fund_statement_id", "INTEGER", true, 1));
        _columnsTbFundStatement.put("fund_statement_type", new TableInfo.Column("fund_statement_type", "INTEGER", true, 0));
        _columnsTbFundStatement.put("fund_statement_desc", new TableInfo.Column("fund_statement_desc", "TEXT", true, 0));
        _columnsTbFundStatement.put("fund_statement_amount", new TableInfo.Column("fund_statement_amount", "INTEGER", true, 0));
        _columnsTbFundStatement.put("fund_statement_date_time", new TableInfo.Column("fund_statement_date_time", "TEXT", true, 0));
        _columnsTbFundStatement.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbFundStatement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbFundStatement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbFundStatement = new TableInfo("tb_fund_statement", _columnsTbFundStatement, _foreignKeysTbFundStatement, _indicesTbFundStatement);
        final TableInfo _existingTbFundStatement = TableInfo.read(_db, "tb_fund_statement");
        if (!_infoTbFundStatement.equals(_existingTbFundStatement)) {
          throw new IllegalStateException("Migration didn't properly handle tb_fund_statement(id.go.priberel.bumdes.database.scheme.FundStatement).\n"
                  + " Expected:\n" + _infoTbFundStatement + "\n"
                  + " Found:\n" + _existingTbFundStatement);
        }
        // tb_member_organization uses id as its key and is the only table here with an email
        // column.
        final HashMap<String, TableInfo.Column> _columnsTbMemberOrganization = new HashMap<String, TableInfo.Column>(7);
        _columnsTbMemberOrganization.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbMemberOrganization.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsTbMemberOrganization.put("phone", new TableInfo.Column("phone", "TEXT", true, 0));
        _columnsTbMemberOrganization.put("email", new TableInfo.Column("email", "TEXT", true, 0));
        _columnsTbMemberOrganization.put("position_name", new TableInfo.Column("position_name", "TEXT", true, 0));
        _columnsTbMemberOrganization.put("is_admin", new TableInfo.Column("is_admin", "INTEGER", true, 0));
        _columnsTbMemberOrganization.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbMemberOrganization = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbMemberOrganization = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbMemberOrganization = new TableInfo("tb_member_organization", _columnsTbMemberOrganization, _foreignKeysTbMemberOrganization, _indicesTbMemberOrganization);
        final TableInfo _existingTbMemberOrganization = TableInfo.read(_db, "tb_member_organization");
        if (!_infoTbMemberOrganization.equals(_existingTbMemberOrganization)) {
          throw new IllegalStateException("Migration didn't properly handle tb_member_organization(id.go.priberel.bumdes.database.scheme.MemberOrganization).\n"
                  + " Expected:\n" + _infoTbMemberOrganization + "\n"
                  + " Found:\n" + _existingTbMemberOrganization);
        }
        // Last check; if every table matches, the method returns normally and the migration is
        // accepted.
        final HashMap<String, TableInfo.Column> _columnsTbProposalHelp = new HashMap<String, TableInfo.Column>(2);
        _columnsTbProposalHelp.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbProposalHelp.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbProposalHelp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbProposalHelp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbProposalHelp = new TableInfo("tb_proposal_help", _columnsTbProposalHelp, _foreignKeysTbProposalHelp, _indicesTbProposalHelp);
        final TableInfo _existingTbProposalHelp = TableInfo.read(_db, "tb_proposal_help");
        if (!_infoTbProposalHelp.equals(_existingTbProposalHelp)) {
          throw new IllegalStateException("Migration didn't properly handle tb_proposal_help(id.go.priberel.bumdes.database.scheme.ProposalHelpItem).\n"
                  + " Expected:\n" + _infoTbProposalHelp + "\n"
                  + " Found:\n" + _existingTbProposalHelp);
        }
      }
    }, "b75dfda4f7ee2db95174af40073ebf57", "bf1c33c44e5e6073298b8867d17e1c0a");
    // The name comes from the Room configuration; under SupportSQLiteOpenHelper a null name gives
    // an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the helper type is whatever the builder was
    // given; the callback runs when the helper first opens the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to these eight named tables notify observers; a table left out of this list
    // would change without invalidating observed queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_user","tb_business","tb_transaction","tb_member","tb_schedule","tb_fund_statement","tb_member_organization","tb_proposal_help");
  }

  /**
   * Deletes every row from the eight tables in one transaction, then shrinks the file.
   * room_master_table is not touched, so the identity hash survives. It must not run on the main
   * thread, which assertNotMainThread checks first.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_user`");
      _db.execSQL("DELETE FROM `tb_business`");
      _db.execSQL("DELETE FROM `tb_transaction`");
      _db.execSQL("DELETE FROM `tb_member`");
      _db.execSQL("DELETE FROM `tb_schedule`");
      _db.execSQL("DELETE FROM `tb_fund_statement`");
      _db.execSQL("DELETE FROM `tb_member_organization`");
      _db.execSQL("DELETE FROM `tb_proposal_help`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction rolls back unless setTransactionSuccessful was reached, so a failed DELETE
      // leaves all tables as they were; the checkpoint below still runs either way.
      super.endTransaction();
      // A FULL WAL checkpoint writes logged pages back into the main database file before VACUUM;
      // the query's cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, and this call may sit inside a caller's outer
      // transaction that endTransaction did not close, so it only runs when none is open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the common path reads the volatile field without locking;
   * otherwise it locks on this and checks again, because another thread may have created the DAO
   * while this one waited. Every caller therefore gets the same instance.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as userDao, for BusinessDao.
   */
  @Override
  public BusinessDao businessDao() {
    if (_businessDao != null) {
      return _businessDao;
    } else {
      synchronized(this) {
        if(_businessDao == null) {
          _businessDao = new BusinessDao_Impl(this);
        }
        return _businessDao;
      }
    }
  }

  /**
   * The method is named organizationDao but returns the MemberOrganizationDao cached in
   * _memberOrganizationDao.
   */
  @Override
  public MemberOrganizationDao organizationDao() {
    if (_memberOrganizationDao != null) {
      return _memberOrganizationDao;
    } else {
      synchronized(this) {
        if(_memberOrganizationDao == null) {
          _memberOrganizationDao = new MemberOrganizationDao_Impl(this);
        }
        return _memberOrganizationDao;
      }
    }
  }

  /**
   * Lazily creates and then reuses one TransactionDao, with the same locking as userDao.
   */
  @Override
  public TransactionDao transactionDao() {
    if (_transactionDao != null) {
      return _transactionDao;
    } else {
      synchronized(this) {
        if(_transactionDao == null) {
          _transactionDao = new TransactionDao_Impl(this);
        }
        return _transactionDao;
      }
    }
  }

  /**
   * Lazily creates and then reuses one MemberDao.
   */
  @Override
  public MemberDao memberDao() {
    if (_memberDao != null) {
      return _memberDao;
    } else {
      synchronized(this) {
        if(_memberDao == null) {
          _memberDao = new MemberDao_Impl(this);
        }
        return _memberDao;
      }
    }
  }

  /**
   * Lazily creates and then reuses one ScheduleDao.
   */
  @Override
  public ScheduleDao scheduleDao() {
    if (_scheduleDao != null) {
      return _scheduleDao;
    } else {
      synchronized(this) {
        if(_scheduleDao == null) {
          _scheduleDao = new ScheduleDao_Impl(this);
        }
        return _scheduleDao;
      }
    }
  }

  /**
   * Lazily creates and then reuses one FundStatementDao.
   */
  @Override
  public FundStatementDao fundStatementDao() {
    if (_fundStatementDao != null) {
      return _fundStatementDao;
    } else {
      synchronized(this) {
        if(_fundStatementDao == null) {
          _fundStatementDao = new FundStatementDao_Impl(this);
        }
        return _fundStatementDao;
      }
    }
  }

  /**
   * The method is named proposalHelpDao and returns the ProposalHelpItemDao held in
   * _proposalHelpItemDao, created once under the lock like the others.
   */
  @Override
  public ProposalHelpItemDao proposalHelpDao() {
    if (_proposalHelpItemDao != null) {
      return _proposalHelpItemDao;
    } else {
      synchronized(this) {
        if(_proposalHelpItemDao == null) {
          _proposalHelpItemDao = new ProposalHelpItemDao_Impl(this);
        }
        return _proposalHelpItemDao;
      }
    }
  }
}
