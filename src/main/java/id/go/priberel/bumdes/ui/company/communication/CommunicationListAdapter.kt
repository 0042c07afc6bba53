/*
 * Binds each communication item to a row layout and reports taps through the onClick callback. It
 * keeps the list reference it was given, so getItemCount and binding read whatever the list holds
 * at that moment. Callers change the list in place and then notify.
 */
package id.go.priberel.bumdes.ui.company.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.ResponseData
import javax.inject.Inject

class CommunicationListAdapter @Inject constructor (
    private val context: Context,
    private var list:  List<ResponseData.CommunicationResponse.Data>,
    private var onClick : (ResponseData.CommunicationResponse.Data) -> Unit
):  RecyclerView.Adapter<CommunicationListAdapterViewHolder>(){

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommunicationListAdapterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CommunicationListAdapterViewHolder(
            inflater.inflate(
                R.layout.proposal_help_submited_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CommunicationListAdapterViewHolder, position: Int) {
        val data = list[position]
        holder.dateProposal.text = data.title
        holder.itemsProposal.text = data.createdAt
        // Only an open value of exactly 0 counts as closed. Any other number is shown as open in
        // the positive color.
        if(data.open == 0){
            holder.statusProposal.text = context.getString(R.string.closed)
            holder.statusProposal.setTextColor(ContextCompat.getColor(context, R.color.color_negative))
        }else{
            holder.statusProposal.text = context.getString(R.string.open)
            holder.statusProposal.setTextColor(ContextCompat.getColor(context, R.color.color_positive))
        }
        // The listener is set again on every bind, so a recycled row reports the item now bound to
        // it and not the one it first showed.
        holder.parent.setOnClickListener { onClick(data) }
    }
}
