/*
 * Shows a fixed list of Business entries as rows of the business_widget_item layout, filling a
 * BusinessWidgetItemViewHolder with each name and category name and passing the tapped Business to
 * onClick. The context for drawables is captured when a holder is created, so binding relies on
 * RecyclerView creating a holder before binding it.
 */
package id.go.priberel.bumdes.ui.company.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Business
import javax.inject.Inject

internal class BusinessWidgetItemAdapter @Inject constructor(
    private val businesses: List<Business>,
    private var onClick: (business: Business) -> Unit
) : RecyclerView.Adapter<BusinessWidgetItemViewHolder>() {

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessWidgetItemViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.business_widget_item, parent, false)
        return BusinessWidgetItemViewHolder(view)
    }

    override fun getItemCount() = businesses.count()

    override fun onBindViewHolder(holder: BusinessWidgetItemViewHolder, position: Int) {
        val business = businesses[position]

        // Every row gets the same generic other-category icon, and the business's category appears
        // only as text.
        holder.businessWidgetItemLogoIV.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_business_category_other))
        holder.businessWidgetItemNameTV.text = business.name
        holder.businessWidgetItemCategoryTV.text = business.category.name

        // The listener is replaced on each bind, so a recycled row reports the business it now
        // shows.
        holder.itemView.setOnClickListener {
            onClick.invoke(business)
        }
    }
}
