/*
 * Holds the four views of one row, found once when the holder is built so that binding needs no
 * lookups. Each !! throws at creation if the inflated layout lacks that view.
 */
package id.go.priberel.bumdes.ui.company.communication

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.proposal_help_submited_item.view.*

class CommunicationListAdapterViewHolder (itemView : View)
    : RecyclerView.ViewHolder(itemView) {

    val dateProposal : TextView = itemView.proposalHelpDateTV!!
    val statusProposal : TextView = itemView.proposalHelpStatusTV!!
    val itemsProposal : TextView = itemView.proposalHelpItemsTV!!
    val parent : LinearLayout = itemView.layoutParentItem!!

}
