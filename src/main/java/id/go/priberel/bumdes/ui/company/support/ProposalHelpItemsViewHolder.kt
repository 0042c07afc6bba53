/*
 * Holds the checkbox of one help-item row, found once per inflated view; the !! throws if the
 * layout lacks it.
 */
package id.go.priberel.bumdes.ui.company.support

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R

class ProposalHelpItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val itemName: AppCompatCheckBox = itemView.findViewById<AppCompatCheckBox>(R.id.usulanBantuanItemNameTV)!!
}
