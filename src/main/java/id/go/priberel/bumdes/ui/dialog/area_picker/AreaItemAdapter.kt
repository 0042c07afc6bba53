/*
 * Shows a list of areas in a RecyclerView and narrows it by a case-insensitive name match. The
 * adapter keeps the full list it was given and a separate list of rows on screen. getFilter builds
 * a Filter: performFiltering works out the matches, and publishResults swaps them into the
 * on-screen list and redraws. Item counts and row binding both read the on-screen list, and
 * tapping a row passes that row's area to the constructor callback.
 */
package id.go.priberel.bumdes.ui.dialog.area_picker

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.model.Area

import javax.inject.Inject

class AreaItemAdapter @Inject constructor(
    private var areas: List<Area>,
    private var onAreaSelected: (area: Area) -> Unit
): RecyclerView.Adapter<AreaItemViewHolder>(), Filterable {
    /**
     * Starts as the very same list object as areas, so until a filter has published, changes the
     * caller makes to that list show up directly in the rows.
     */
    private var areasFiltered: List<Area> = areas
    override fun getFilter(): Filter {
        // Copied here on the main thread, so the filter thread never reads the list being refilled.
        val areasNow = areas.toList()
        return object : Filter() {
            override fun performFiltering(key: CharSequence?): FilterResults {
                // An empty key gives back the full list. Otherwise a name matches when its
                // lower-cased form contains the lower-cased key, so the key "Ban" matches
                // "Kabupaten Bandung" through "ban".
                val areasFiltered = if (key.toString().isEmpty()) areas
                else {
                    areasNow.filter { area ->
                        area.name.toLowerCase().contains(key.toString().toLowerCase())
                    }
                }

                val filterResults = FilterResults()
                filterResults.values = areasFiltered
                return filterResults
            }

            override fun publishResults(key: CharSequence?, filterResults: FilterResults?) {
                // Filter calls this on the main thread after performFiltering finishes. Replacing
                // the list before notifying keeps getItemCount and onBindViewHolder reading the
                // same data.
                areasFiltered = filterResults?.values as List<Area>
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaItemViewHolder {
        return AreaItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.area_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return areasFiltered.size
    }

    override fun onBindViewHolder(holder: AreaItemViewHolder, position: Int) {
        val area = areasFiltered[position]
        holder.areaNameTV.text = area.name
        // Set again on every bind, so a recycled holder reports the area it now shows rather than
        // the one it showed before.
        holder.itemView.setOnClickListener {
            onAreaSelected(area)
        }
    }
}
