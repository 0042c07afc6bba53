/*
 * Holds the single Room database file, bumdes.db, with eight entity tables and one DAO getter for
 * each. getInstance builds the database on its first call and returns the same object after that.
 * The DAO getters then hand out table access. Converters supplies the text form of the date and
 * profile columns.
 */
package id.go.priberel.bumdes.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import id.go.priberel.bumdes.database.scheme.Business
import id.go.priberel.bumdes.database.scheme.BusinessDao
import id.go.priberel.bumdes.database.scheme.FundStatement
import id.go.priberel.bumdes.database.scheme.FundStatementDao
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.database.scheme.MemberDao
import id.go.priberel.bumdes.database.scheme.MemberOrganization
import id.go.priberel.bumdes.database.scheme.MemberOrganizationDao
import id.go.priberel.bumdes.database.scheme.ProposalHelpItem
import id.go.priberel.bumdes.database.scheme.ProposalHelpItemDao
import id.go.priberel.bumdes.database.scheme.Schedule
import id.go.priberel.bumdes.database.scheme.ScheduleDao
import id.go.priberel.bumdes.database.scheme.Transaction
import id.go.priberel.bumdes.database.scheme.TransactionDao
import id.go.priberel.bumdes.database.scheme.User
import id.go.priberel.bumdes.database.scheme.UserDao

/**
 * AppDB_Impl (checked in) is the schema. The repositories read it on the main thread.
 */
@Database(
    entities = [User::class, Business::class, Transaction::class, Member::class, Schedule::class,
        FundStatement::class, MemberOrganization::class, ProposalHelpItem::class],
    version = 1,
    exportSchema = false
)
/**
 * Room uses these converters for every LocalDateTime, profile and position field in the entities
 * listed above.
 */
@TypeConverters(Converters::class)
abstract class AppDB : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun businessDao(): BusinessDao
    abstract fun organizationDao(): MemberOrganizationDao
    abstract fun transactionDao(): TransactionDao
    abstract fun memberDao(): MemberDao
    abstract fun scheduleDao(): ScheduleDao
    abstract fun fundStatementDao(): FundStatementDao
    abstract fun proposalHelpDao(): ProposalHelpItemDao

    companion object {
        @Volatile
        private var instance: AppDB? = null

        /**
         * Double-checked: the fast path skips the lock once the instance exists, and the second
         * check inside synchronized stops two threads from each building a database.
         */
        fun getInstance(context: Context): AppDB? =
            instance ?: synchronized(this) {
                // applicationContext keeps the singleton from holding an Activity.
                // allowMainThreadQueries stops Room from throwing when a DAO is called on the main
                // thread.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDB::class.java, "bumdes.db")
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }
    }
}
