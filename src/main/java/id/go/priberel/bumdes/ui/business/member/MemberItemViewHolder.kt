/*
 * Looks up a member row's child views once per holder so binding does not search the layout again;
 * each `!!` throws at creation if the inflated row lacks that id.
 */
package id.go.priberel.bumdes.ui.business.member

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.member_item.view.*

class MemberItemViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    val memberItemNameTV : TextView = itemView.memberItemNameTV!!
    val memberItemPhoneTV : TextView = itemView.memberItemPhoneTV!!
    val memberItemAdminStatusTV : TextView = itemView.memberItemAdminStatusTV!!
    val memberItemDecorArrowIV : ImageView = itemView.memberItemArrowBTN!!
}
