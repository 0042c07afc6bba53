/*
 * Binds businesses into rows that show a name and a category label, and filters them by name. It
 * keeps the full list it was given plus a filtered list, which the item count and the rows read.
 * getFilter builds a Filter: performFiltering produces the matching subset and publishResults
 * swaps it in and redraws. A click on a row passes its business to onSelected.
 */
package id.go.priberel.bumdes.ui.dialog.business_picker

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Business
import javax.inject.Inject

class BusinessPickerItemAdapter
@Inject constructor(private var businesses: List<Business>, private var onSelected: (Business) -> Unit): RecyclerView.Adapter<BusinessPickerItemViewHolder>(),
    Filterable {
    // Starts as the full list, so every business shows before any filter has run.
    var businessesFiltered = businesses
    override fun getFilter(): Filter {
        // Copied here on the main thread, so the filter thread never reads the list being refilled.
        val businessesNow = businesses.toList()
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {

                // Case-insensitive match of the business name against the typed text
                val businessesFiltered = if (constraint.toString() == "") {
                    businesses
                } else {
                    val filteredList: MutableList<Business> = mutableListOf()
                    for (business in businessesNow) {
                        // A business with a null name throws here, so names must be set for
                        // filtering to work.
                        if (business.name!!.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredList.add(business)
                        }
                    }
                    filteredList
                }
                return FilterResults().apply { values = businessesFiltered }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // publishResults runs on the main thread, so the visible list and its count change
                // only here.
                businessesFiltered = results?.values as List<Business>
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessPickerItemViewHolder = BusinessPickerItemViewHolder(LayoutInflater.from(parent.context).inflate(
        R.layout.business_picker_item, parent, false))
    // The count follows the filtered list, not the full one.
    override fun getItemCount(): Int = businessesFiltered.size
    override fun onBindViewHolder(holder: BusinessPickerItemViewHolder, position: Int) {
        businessesFiltered[position].let {
            holder.businessPickerItemNameTV.text = it.name
            holder.businessPickerItemCategoryLabelTV.text = it.category.name
            // The listener is set on each bind because holders are reused for other positions.
            holder.itemView.setOnClickListener { _ ->
                onSelected(it)
            }
        }
    }
}
