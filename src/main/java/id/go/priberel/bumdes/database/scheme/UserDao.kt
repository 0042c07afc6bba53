/*
 * Room DAO for tb_user. Its queries read a whole row or a single column by user id. The open
 * setters load the row with getById, change it in memory and write it back with the update
 * inherited from BaseDao. They throw if no row has that id.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import id.go.priberel.bumdes.database.BaseDao
import id.go.priberel.bumdes.model.BusinessProfile

@Dao
abstract class UserDao : BaseDao<User> {
    /**
     * getById and the column getters block the calling thread, while getByIdAsync and getAll
     * deliver their results through LiveData.
     */
    @Query("SELECT * FROM tb_user WHERE user_id = :userId")
    abstract fun getById(userId: Int): User?

    @Query("SELECT * FROM tb_user WHERE user_id = :userId")
    abstract fun getByIdAsync(userId: Int): LiveData<User?>

    @Query("SELECT * FROM tb_user")
    abstract fun getAll(): LiveData<List<User>>

    @Query("SELECT access_token FROM tb_user WHERE user_id = :userId")
    abstract fun getAccessTokenById(userId: Int): String?

    @Query("SELECT health_checkup_status FROM tb_user WHERE user_id = :userId")
    abstract fun getUserCheckupStatusById(userId: Int): Boolean

    @Query("SELECT role FROM tb_user WHERE user_id = :userId")
    abstract fun getUserRoleById(userId: Int): Int?

    @Query("DELETE FROM tb_user")
    abstract fun deleteAll()

    open fun setUserCheckupCompleteById(userId: Int) {
        // When no row matches, the chain yields null, so the elvis operator throws
        // NullPointerException and update is never called.
        getById(userId)?.apply {
            isUserCheckupChecked = true
        }?.run(::update) ?: throw NullPointerException()
    }

    open fun setUserBusinessProfile(userId: Int, businessProfile: BusinessProfile) {
        getById(userId)?.apply {
            this.businessProfile = businessProfile
        }?.run(::update) ?: throw NullPointerException()
    }

    /**
     * Only the two badge fields inside the stored companyProfile change, but update still writes
     * back the entire row.
     */
    open fun setBadgeById(userId: Int, badgeLabel: String, badgeScore: String) {
        getById(userId)?.apply {
            companyProfile.badgeLabel = badgeLabel
            companyProfile.badgeScore = badgeScore
        }?.run(::update) ?: throw NullPointerException()
    }
}
