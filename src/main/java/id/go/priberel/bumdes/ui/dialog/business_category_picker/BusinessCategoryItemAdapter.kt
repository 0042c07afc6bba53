/*
 * Shows business categories in a RecyclerView and narrows them by a case-insensitive name search.
 * The list passed in is kept by reference, so its owner can refill it and call
 * notifyDataSetChanged. getFilter snapshots that list; performFiltering builds the matches on the
 * filter's worker thread; publishResults then swaps them into businessCategoriesFiltered on the
 * main thread. getItemCount and onBindViewHolder read only businessCategoriesFiltered, and tapping
 * a row passes that row's category to onSelected.
 */
package id.go.priberel.bumdes.ui.dialog.business_category_picker

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.model.BusinessCategory

import java.util.Locale

class BusinessCategoryItemAdapter(
    private var businessCategories: List<BusinessCategory>,
    private var onSelected: (BusinessCategory) -> Unit
) : RecyclerView.Adapter<BusinessCategoryItemViewHolder>(),
    Filterable {

    /**
     * Starts as the same list object as businessCategories, so the owner's refills show here until
     * a filter result replaces it.
     */
    var businessCategoriesFiltered: List<BusinessCategory> = businessCategories

    override fun getFilter(): Filter {
        // Copied here on the main thread, so the filter thread never reads the list being refilled.
        val businessCategoriesNow = businessCategories.toList()
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint.toString()
                val businessCategoriesFiltered: List<BusinessCategory>
                // An empty query hands back the full list object itself rather than the snapshot.
                // This points businessCategoriesFiltered at the owner's list again.
                if (query.isEmpty()) {
                    businessCategoriesFiltered = businessCategories
                } else {
                    val filteredResult = mutableListOf<BusinessCategory>()
                    businessCategoriesNow.forEach {
                        // Both sides are lowercased with the default locale, so the query "agri"
                        // matches both "Agriculture" and "AGRIBUSINESS".
                        if (it.name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) {
                            filteredResult.add(it)
                        }
                    }
                    businessCategoriesFiltered = filteredResult
                }

                return FilterResults().apply {
                    this.values = businessCategoriesFiltered
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Runs on the main thread, so the list swap and the notify happen where the
                // RecyclerView reads the list.
                businessCategoriesFiltered = results?.values as List<BusinessCategory>
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessCategoryItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.business_category_item, parent, false)
        return BusinessCategoryItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return businessCategoriesFiltered.size
    }

    override fun onBindViewHolder(holder: BusinessCategoryItemViewHolder, position: Int) {
        val businessCategory = businessCategoriesFiltered[position]
        holder.businessCategoryLabelTV.text = businessCategory.name
        holder.itemView.setOnClickListener { onSelected.invoke(businessCategory) }
    }
}
