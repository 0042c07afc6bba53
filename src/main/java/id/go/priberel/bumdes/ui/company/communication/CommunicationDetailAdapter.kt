/*
 * Binds a list of replies to RecyclerView rows held by CommunicationDetailAdapterViewHolder. Each
 * bind shows either the user or the admin bubble for one reply, and shows the date header only
 * when the reply's date differs from the previous item's date.
 */
package id.go.priberel.bumdes.ui.company.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.helpers.toLocalDate
import id.go.priberel.bumdes.helpers.toReadableDate
import javax.inject.Inject

class CommunicationDetailAdapter @Inject constructor(
    private val context: Context,
    private var list: List<ResponseData.DetailCommunication.ReplyData>,
    private var onClick: (ResponseData.DetailCommunication.ReplyData) -> Unit
) : RecyclerView.Adapter<CommunicationDetailAdapterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunicationDetailAdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.communication_item_layout, parent, false)
        return CommunicationDetailAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CommunicationDetailAdapterViewHolder, position: Int) {
        val data = list[position]
        // created_at must hold a date, a space, then a time of at least five characters; the time
        // is cut to hours and minutes, so 09:15:30 becomes 09:15.
        val splitTime = data.created_at.split(" ")
        val time = splitTime[1].substring(0,5)
        // is_admin of 0 shows the user bubble labelled "Anda"; any other value shows the admin
        // bubble.
        if (data.is_admin == 0) {
            holder.layoutUser.visibility = VISIBLE
            holder.layoutAdmin.visibility = GONE
            holder.tvUserName.text = "Anda"
            holder.tvMessageUser.text = data.message
            holder.tvMessageUserTime.text = time
        } else {
            holder.layoutUser.visibility = GONE
            holder.layoutAdmin.visibility = VISIBLE
            holder.tvAdminName.text = data.admin_name
            holder.tvMessageAdmin.text = data.message
            holder.tvMessageAdminTime.text = time
        }
        holder.tvDateCreated.text = toLocalDate(splitTime[0]).toReadableDate()
        // The date card shows on the first row and wherever the date part differs from the
        // previous reply's, so consecutive same-day replies share one header.
        if(position != 0){
            val splitPrevTime = list[position-1].created_at.split(" ")
            if(splitTime[0] == splitPrevTime[0]){
                holder.cardDate.visibility = GONE
            } else {
                holder.cardDate.visibility = VISIBLE
            }
        } else {
            holder.cardDate.visibility = VISIBLE
        }
    }
}
