/*
 * Binds each member to a row showing name and phone, with admins marked by a label and others by
 * an arrow and a click callback. The fragment passes its own mutable list, so this adapter reads
 * whatever that list holds when RecyclerView asks for counts and bindings.
 */
package id.go.priberel.bumdes.ui.business.member

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible

class MemberItemAdapter(
    private var members : List<Member>,
    private var onClick : (member: Member) -> Unit
) : RecyclerView.Adapter<MemberItemViewHolder>() {

    /**
     * Set when a holder is created and read in onBindViewHolder; RecyclerView creates a holder
     * before binding it, so the value exists by then.
     */
    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberItemViewHolder {
        this.context = parent.context
        return MemberItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.member_item, parent, false)
        )
    }

    override fun getItemCount() = members.size

    override fun onBindViewHolder(holder: MemberItemViewHolder, position: Int) {
        val data = members[position]
        with(holder) {
            memberItemNameTV.text = data.name
            memberItemPhoneTV.text = data.phone
        }
        // Both branches set visibility, text and listener, because recycled holders keep whatever
        // the previous member left on them.
        if (data.isAdmin.not()) {
            holder.memberItemDecorArrowIV.visible()
            holder.memberItemAdminStatusTV.invisible()
            holder.memberItemAdminStatusTV.text = context.getString(R.string.info_empty_text)
            holder.itemView.setOnClickListener {
                onClick(data)
            }
        } else {
            // Admin rows are not clickable; clear any listener left by a recycled row
            holder.itemView.setOnClickListener(null)
            holder.memberItemDecorArrowIV.invisible()
            holder.memberItemAdminStatusTV.visible()
            holder.memberItemAdminStatusTV.text = context.getString(R.string.label_admin)
        }

    }

}
