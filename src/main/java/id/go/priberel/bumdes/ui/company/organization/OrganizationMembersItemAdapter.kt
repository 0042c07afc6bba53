/*
 * Binds a list of organization members into rows that show each member's name and position name.
 * Tapping a row calls onClick. Admin rows show an admin label instead of a delete button, and only
 * non-admin rows wire that button to onDelete. The list is fixed at construction, and nothing here
 * replaces it or notifies changes.
 */
package id.go.priberel.bumdes.ui.company.organization

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.MemberOrganization
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.visible
import javax.inject.Inject

class OrganizationMembersItemAdapter @Inject constructor(
    private var members : List<MemberOrganization>,
    private var onClick : (MemberOrganization) -> Unit,
    private var onDelete : (MemberOrganization) -> Unit) : RecyclerView.Adapter<OrganizationMembersItemViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationMembersItemViewHolder {
        return OrganizationMembersItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
            R.layout.organization_member_item , parent , false
        ))
    }

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onBindViewHolder(holder: OrganizationMembersItemViewHolder, position: Int) {
        val member = members[position]
        holder.nameMember.text = member.name
        holder.memberPositionName.text = member.position_name
        holder.itemView.setOnClickListener { onClick(member) }

        // Both branches set the visibility of both views because holders are recycled; otherwise a
        // row reused from the other kind would keep the wrong button or label.
        if (member.isAdmin) {
            holder.deleteButton.gone()
            holder.organizationMemberItemAdminStatus.visible()
        } else {
            holder.organizationMemberItemAdminStatus.gone()
            holder.deleteButton.visible()

            holder.deleteButton.setOnClickListener {
                onDelete(member)
            }
        }
    }
}
