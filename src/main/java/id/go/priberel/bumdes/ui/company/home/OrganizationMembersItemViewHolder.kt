/*
 * Looks up and keeps the two TextViews of an organization member item; the !! makes construction
 * fail at once if the layout lacks either id.
 */
package id.go.priberel.bumdes.ui.company.home

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R

class OrganizationMembersItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val nameMember = itemView.findViewById<TextView>(R.id.memberOrganizationNameTV)!!
    val memberPositionName = itemView.findViewById<TextView>(R.id.memberOrganizationPositionNameTV)!!

}
