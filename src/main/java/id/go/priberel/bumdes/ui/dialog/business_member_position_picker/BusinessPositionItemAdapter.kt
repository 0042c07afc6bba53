/*
 * Lists member positions in a RecyclerView, narrows them by a typed name and reports the tapped
 * one to a callback. The filter from getFilter computes matches in performFiltering.
 * publishResults then swaps them into the shown list and redraws every row, so the adapter always
 * binds from the filtered list, not the full one.
 */
package id.go.priberel.bumdes.ui.dialog.business_member_position_picker

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.model.BusinessMemberPosition

class BusinessPositionItemAdapter(
        private var businessMemberPositions: List<BusinessMemberPosition>,
        private var onBusinessPositionSelected: (position: BusinessMemberPosition) -> Unit
) : RecyclerView.Adapter<BusinessPositionItemViewHolder>(), Filterable {
    /**
     * Starts as the full list so every position shows before any query.
     */
    private var businessPositionsFiltered: List<BusinessMemberPosition> =
            businessMemberPositions

    override fun getFilter(): Filter {
        // Copied here on the main thread, so the filter thread never reads the list being refilled.
        val businessMemberPositionsNow = businessMemberPositions.toList()
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val query = charSequence.toString()
                val businessPositionsFiltered: List<BusinessMemberPosition>
                // An empty or cleared query restores the full list.
                if (query.isEmpty()) {
                    businessPositionsFiltered = businessMemberPositions
                } else {
                    val positions: MutableList<BusinessMemberPosition> = arrayListOf()
                    businessMemberPositionsNow.forEach { businessMemberPosition ->
                        if (businessMemberPosition.positionName.toLowerCase().contains(query.toLowerCase())) {
                            positions.add(businessMemberPosition)
                        }
                    }
                    businessPositionsFiltered = positions
                }
                val filterResults = FilterResults()
                filterResults.values = businessPositionsFiltered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                @Suppress("UNCHECKED_CAST")
                businessPositionsFiltered = filterResults?.values as List<BusinessMemberPosition>
                // The whole list is refreshed because filtering can change both the size and the
                // content of the shown list.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessPositionItemViewHolder {
        return BusinessPositionItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.position_item, parent, false))
    }

    override fun getItemCount(): Int = businessPositionsFiltered.size

    override fun onBindViewHolder(holder: BusinessPositionItemViewHolder, position: Int) {
        val currentPosition = businessPositionsFiltered[position]
        holder.businessPositionNameTV.text = currentPosition.positionName
        // The listener is set again on each bind, so a reused row reports the item it now shows.
        holder.itemView.setOnClickListener {
            onBusinessPositionSelected(currentPosition)
        }
    }
}
