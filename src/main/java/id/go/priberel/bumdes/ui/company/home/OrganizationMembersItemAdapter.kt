/*
 * Shows a list of MemberOrganization entries in a RecyclerView, inflating organization_member_item
 * for each holder and filling in its name and position text. The list and the click callback are
 * fixed at construction, so showing different members needs a new adapter.
 */
package id.go.priberel.bumdes.ui.company.home

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.MemberOrganization

import javax.inject.Inject

class OrganizationMembersItemAdapter @Inject constructor(
        private var members: List<MemberOrganization>,
        private var onClick: (memberOrganization: MemberOrganization) -> Unit
): RecyclerView.Adapter<OrganizationMembersItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationMembersItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.organization_member_item, parent, false
        )
        return OrganizationMembersItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onBindViewHolder(holder: OrganizationMembersItemViewHolder, position: Int) {
        val memberOrganization = members[position]
        holder.nameMember.text = memberOrganization.name
        holder.memberPositionName.text = memberOrganization.position_name
        // A new listener is set on every bind, so a recycled holder reports the member it
        // currently shows.
        holder.itemView.setOnClickListener { onClick(memberOrganization) }
    }
}
