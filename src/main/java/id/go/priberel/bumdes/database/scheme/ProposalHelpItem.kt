/*
 * Room entity for tb_proposal_help that holds id and name pairs keyed by id.
 */
package id.go.priberel.bumdes.database.scheme

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tb_proposal_help")
data class ProposalHelpItem(
    @PrimaryKey var id: Int,
    var name: String
)
