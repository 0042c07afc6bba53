package id.go.priberel.bumdes.ui.company.support

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.ProposalHelpItem
import javax.inject.Inject

/**
 * Shows each help item as a checkbox. onClick gets the item and its new checked state on every
 * toggle.
 */
class ProposalHelpItemAdapter @Inject constructor(
    private var items: List<ProposalHelpItem>,
    private var onClick: (ProposalHelpItem, Boolean) -> Unit
) :
    RecyclerView.Adapter<ProposalHelpItemsViewHolder>() {
    // The items checked so far, so that a recycled row shows the check of the item it now shows.
    private val checkedItems = mutableSetOf<ProposalHelpItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProposalHelpItemsViewHolder {
        return ProposalHelpItemsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.usulan_bantuan_item,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ProposalHelpItemsViewHolder, position: Int) {
        val data = items[position]
        holder.itemName.text = data.name
        // The old listener is dropped before the check is set, so the previous item is not
        // reported. The new one reports toggles for the item the holder now shows.
        holder.itemName.setOnCheckedChangeListener(null)
        holder.itemName.isChecked = data in checkedItems
        holder.itemName.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) checkedItems.add(data) else checkedItems.remove(data)
            onClick(data, isChecked)
        }
    }
}
