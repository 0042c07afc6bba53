/*
 * Binds each business to a row that shows its name and category name, and forwards row taps and
 * delete-button taps to the two callbacks given at construction. The adapter reads the caller's
 * list on every count and bind, so changes to that list appear only after the owner calls a notify
 * method.
 */
package id.go.priberel.bumdes.ui.company.business

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Business

class BusinessItemAdapter(private var businesses: List<Business>, private var onClick: (business: Business) -> Unit, private var onDelete: (business: Business) -> Unit) : RecyclerView.Adapter<BusinessItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessItemViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.business_item, parent, false).run {
            BusinessItemViewHolder(this)
        }
    }

    /**
     * The count is read live from the shared list, so it follows the owner's clear and addAll
     * without keeping a copy here.
     */
    override fun getItemCount(): Int = this.businesses.size

    override fun onBindViewHolder(holder: BusinessItemViewHolder, position: Int) {
        this.businesses[position].run {
            holder.businessItemNameTV.text = this.name
            holder.businessItemCategoryLabelTV.text = this.category.name

            // Holders are recycled, so the listeners are set again on every bind. That keeps them
            // tied to the business now shown, not an earlier one.
            holder.itemView.setOnClickListener { this@BusinessItemAdapter.onClick(this) }
            holder.businessItemDeleteBTN.setOnClickListener { this@BusinessItemAdapter.onDelete(this) }
        }
    }
}
