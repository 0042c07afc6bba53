/*
 * Holds the name and phone TextViews of one member row, found once per inflated row so that
 * binding skips the lookups.
 */
package id.go.priberel.bumdes.ui.dialog.member_picker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class MemberPickerItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val memberPickerItemNameTV: TextView = itemView.findViewById(R.id.memberPickerItemNameTV)
    val memberItemPhoneTV: TextView = itemView.findViewById(R.id.memberPickerItemPhoneTV)

}
