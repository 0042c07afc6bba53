package id.go.priberel.bumdes.database.scheme

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import id.go.priberel.bumdes.database.BaseDao

@Dao
interface ProposalHelpItemDao : BaseDao<ProposalHelpItem> {
    @Query("SELECT * FROM tb_proposal_help")
    fun getAll(): LiveData<List<ProposalHelpItem>>

    /**
     * The smallest id of the items made on this device (they count down from -1); 0 when none.
     */
    @Query("SELECT MIN(id) FROM tb_proposal_help WHERE id < 0")
    fun getSmallestId(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveProposalHelpItem(proposalHelpItem: ProposalHelpItem)
}
