/*
 * Lists fund statements as rows of the fund_statement_widget_item layout, each showing a signed
 * amount formatted with toIDR and its description. Sign and colour follow the statement type, and
 * deleted statements are greyed out whatever their type. The context captured in
 * onCreateViewHolder supplies the colour lookups during binding.
 */
package id.go.priberel.bumdes.ui.company.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.FundStatement
import id.go.priberel.bumdes.helpers.toIDR

internal class FundStatementWidgetItemAdapter(
    private val fundStatements: List<FundStatement>,
    private val onClick: (fundStatement: FundStatement) -> Unit
) : RecyclerView.Adapter<FundStatementWidgetItemViewHolder>() {

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FundStatementWidgetItemViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.fund_statement_widget_item, parent, false)
        return FundStatementWidgetItemViewHolder(view)
    }

    override fun getItemCount() = fundStatements.count()

    override fun onBindViewHolder(holder: FundStatementWidgetItemViewHolder, position: Int) {
        val fundStatement = fundStatements[position]

        holder.fundStatementWidgetAmountTV.apply {
            // Type 1 is an incoming fund statement, everything else is outgoing
            if (fundStatement.type == 1) {
                text = "+${fundStatement.amount.toIDR()}"
                // A deleted statement keeps its sign but uses the disabled colour at 0.38 opacity,
                // so a deleted type-1 entry still reads with a leading plus.
                if (fundStatement.isDeleted) {
                    setTextColor(ContextCompat.getColor(context, R.color.color_disabled))
                    alpha = 0.38f
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.color_positive))
                    // Alpha is reset to 1 because a recycled view may still carry the 0.38 fade
                    // from a deleted item bound before.
                    alpha = 1f
                }
            } else {
                // Any type other than 1, such as 0 or 2, gets a minus sign and, when not deleted,
                // the negative colour.
                text = "-${fundStatement.amount.toIDR()}"
                if (fundStatement.isDeleted) {
                    setTextColor(ContextCompat.getColor(context, R.color.color_disabled))
                    alpha = 0.38f
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.color_negative))
                    alpha = 1f
                }
            }
        }

        holder.fundStatementWidgetDescTV.text = fundStatement.desc
    }
}
