/*
 * Binds business plans to rows that show each plan's name and type, and hands a tapped row's plan
 * to the onClick callback. It keeps the list it is given rather than a copy, so the owner's later
 * changes appear after a notify call.
 */
package id.go.priberel.bumdes.ui.business.business_plan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.model.BusinessPlan
import javax.inject.Inject

class BusinessPlanItemAdapter @Inject constructor(private val businessPlans: List<BusinessPlan>, private val onClick: (BusinessPlan) -> Unit) : RecyclerView.Adapter<BusinessPlanItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusinessPlanItemViewHolder {
        return BusinessPlanItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.business_plan_item, parent, false))
    }

    override fun getItemCount(): Int = businessPlans.size

    override fun onBindViewHolder(holder: BusinessPlanItemViewHolder, position: Int) {
        val businessPlan = businessPlans[position]

        holder.businessPlanItemNameTV.text = businessPlan.name
        holder.businessPlanItemTypeTV.text = businessPlan.type

        // Set on every bind so a recycled row always reports the plan at its current position.
        holder.itemView.setOnClickListener { onClick(businessPlan) }
    }
}
