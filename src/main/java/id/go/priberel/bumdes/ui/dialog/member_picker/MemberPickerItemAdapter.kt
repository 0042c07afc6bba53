/*
 * Binds members to rows and narrows them by name as a Filterable adapter. The unfiltered list
 * comes in by reference, and membersFiltered, which rows are drawn from, starts as that same list.
 * getFilter builds a new Filter on each call, and that filter's result replaces membersFiltered
 * and refreshes every row.
 */
package id.go.priberel.bumdes.ui.dialog.member_picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Member
import javax.inject.Inject

class MemberPickerItemAdapter @Inject constructor(
    private var members: List<Member>,
    private var onSelected: (Member) -> Unit
): RecyclerView.Adapter<MemberPickerItemViewHolder>(), Filterable {

    var membersFiltered: List<Member> = members

    override fun getFilter(): Filter {
        // Copied here on the main thread, so the filter thread never reads the list being refilled.
        val membersNow = members.toList()
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val search = constraint.toString()
                // Matching is a case-insensitive substring test: typing "ab" keeps "Abc" and "xAB"
                // but drops "Axb". An empty text skips the loop and publishes the unfiltered list
                // itself rather than a copy.
                val membersFiltered = if (search.isEmpty()) {
                    members
                } else {
                    val membersFiltered = mutableListOf<Member>()
                    for (member in membersNow) {
                        if (member.name.toLowerCase().contains(search.toLowerCase())) {
                            membersFiltered.add(member)
                        }
                    }
                    membersFiltered
                }
                val filterResults = FilterResults()
                filterResults.values = membersFiltered
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                membersFiltered = results?.values as List<Member>
                notifyDataSetChanged()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberPickerItemViewHolder
            = MemberPickerItemViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.member_picker_item, parent, false))

    /**
     * Counts the filtered list, so the positions passed to onBindViewHolder index membersFiltered,
     * not members.
     */
    override fun getItemCount(): Int = membersFiltered.size

    override fun onBindViewHolder(holder: MemberPickerItemViewHolder, position: Int) {
        val member = membersFiltered[position]
        holder.memberPickerItemNameTV.text = member.name
        holder.memberItemPhoneTV.text = member.phone
        // The listener captures the member bound here, so a reused holder reports the member it
        // currently shows.
        holder.itemView.setOnClickListener {
            onSelected.invoke(member)
        }
    }

}
