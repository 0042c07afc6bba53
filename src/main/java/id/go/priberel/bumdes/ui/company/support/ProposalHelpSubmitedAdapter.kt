/*
 * Fills each submitted-proposal row with its creation date, upper-cased status name and
 * comma-joined item names, and passes the proposal to onClick when its item text is tapped.
 */
package id.go.priberel.bumdes.ui.company.support

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.ResponseData
import javax.inject.Inject

class ProposalHelpSubmitedAdapter @Inject constructor(
    private var proposals: List<ResponseData.SubmitedProposalHelp.Data>,
    private var onClick: (ResponseData.SubmitedProposalHelp.Data) -> Unit
) :
    RecyclerView.Adapter<ProposalHelpSubmitedAdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProposalHelpSubmitedAdapterViewHolder {
        return ProposalHelpSubmitedAdapterViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.proposal_help_submited_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = proposals.size

    override fun onBindViewHolder(holder: ProposalHelpSubmitedAdapterViewHolder, position: Int) {
        val data = proposals[position]
        holder.dateProposal.text = data.createdAt
        // A null statusName makes the !! throw while the row binds, so every listed proposal needs
        // a status.
        holder.statusProposal.text = data.statusName!!.toUpperCase()

        // Comma-separated list of the proposal's item names
        var itemNames = ""
        // The separator goes after every name but the last, so items A, B, C give "A, B, C"; no
        // items leave the text empty.
        for ((i, item) in data.items.withIndex()) {
            itemNames += item.name
            if (i != data.items.size - 1) itemNames += ", "
        }
        holder.itemsProposal.text = itemNames

        holder.itemsProposal.setOnClickListener {
            onClick(data)
        }
    }
}
