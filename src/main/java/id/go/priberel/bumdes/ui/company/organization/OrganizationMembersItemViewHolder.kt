/*
 * Looks up a member row's four views once per holder, so binding does not search the layout each
 * time.
 */
package id.go.priberel.bumdes.ui.company.organization

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class OrganizationMembersItemViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
    /**
     * The !! makes a missing id in the row layout throw as soon as the holder is created.
     */
    val nameMember : TextView = itemView.findViewById<TextView>(R.id.memberOrganizationNameTV)!!
    val memberPositionName : TextView = itemView.findViewById<TextView>(R.id.memberOrganizationPositionNameTV)!!
    val organizationMemberItemAdminStatus : TextView = itemView.findViewById<TextView>(R.id.organizationItemAdminStatusTV)!!
    val deleteButton : TextView = itemView.findViewById<TextView>(R.id.organizationItemDeleteBTN)!!
}
