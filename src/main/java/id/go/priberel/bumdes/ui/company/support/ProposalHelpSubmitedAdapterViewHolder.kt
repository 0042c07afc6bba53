/*
 * Caches the date, status and items text views of one submitted-proposal row when the holder is
 * made, so each bind reuses them; a missing id throws.
 */
package id.go.priberel.bumdes.ui.company.support

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class ProposalHelpSubmitedAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val dateProposal: TextView = itemView.findViewById<TextView>(R.id.proposalHelpDateTV)!!
    val statusProposal: TextView = itemView.findViewById<TextView>(R.id.proposalHelpStatusTV)!!
    val itemsProposal: TextView = itemView.findViewById<TextView>(R.id.proposalHelpItemsTV)!!
}
