/*
 * Backs the position picker list: it binds each position name to a row and reports a tapped
 * position through the given callback. A text filter narrows the rows by case-insensitive
 * substring match on the position name. The owner refills companyMemberPositions in place and then
 * calls the filter again, and publishResults swaps the list that the rows read from and redraws.
 */
package id.go.priberel.bumdes.ui.dialog.company_member_position_picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.model.CompanyMemberPosition

import java.util.Locale

import javax.inject.Inject

class CompanyPositionItemAdapter @Inject constructor(
    private var companyMemberPositions: MutableList<CompanyMemberPosition>,
    private var onCompanyPositionSelected: (CompanyMemberPosition) -> Unit
) : RecyclerView.Adapter<CompanyPositionItemViewHolder>(), Filterable {

    /**
     * Starts as the same list object as companyMemberPositions, so items the owner adds show up
     * after a notify, even before any filtering has run.
     */
    private var companyPositionsFiltered = companyMemberPositions

    override fun getFilter(): Filter {
        // Copied here on the main thread, so the filter thread never reads the list being refilled.
        val companyMemberPositionsNow = companyMemberPositions.toList()
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint.toString()
                // An empty query returns the live list itself rather than the snapshot, so the
                // rows keep following the owner's refills until a non-empty query is typed.
                val companyPositionsFiltered = if (query.isEmpty()) {
                    companyMemberPositions
                } else {
                    // Both sides are lowercased with the default locale, so the query "ea" matches
                    // a position named "Head".
                    companyMemberPositionsNow.filter {
                        it.positionName!!.lowercase(Locale.getDefault())
                            .contains(query.lowercase(Locale.getDefault()))
                    }.toMutableList()
                }

                val filterResult = FilterResults()
                filterResult.values = companyPositionsFiltered
                return filterResult
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                companyPositionsFiltered = results?.values as MutableList<CompanyMemberPosition>
                notifyDataSetChanged()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyPositionItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.position_item, parent, false)
        return CompanyPositionItemViewHolder(
            view
        )
    }

    override fun getItemCount() = companyPositionsFiltered.size

    override fun onBindViewHolder(holder: CompanyPositionItemViewHolder, position: Int) {
        val companyPosition = companyPositionsFiltered[position]

        holder.companyPositionNameTV.text = companyPosition.positionName

        holder.itemView.setOnClickListener {
            onCompanyPositionSelected.invoke(companyPosition)
        }
    }

}
