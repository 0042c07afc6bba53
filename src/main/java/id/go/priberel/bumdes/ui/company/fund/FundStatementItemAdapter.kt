/*
 * Binds a list of fund statements into rows of the fund_statement_item layout, one row for each
 * statement. Each row shows a signed, coloured amount, the description and the date. It also has a
 * delete button that passes that row's statement to the onDelete callback supplied by the owner.
 * Statements already flagged as deleted are drawn greyed out. The list is fixed at construction,
 * and no method here replaces it.
 */
package id.go.priberel.bumdes.ui.company.fund

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.FundStatement
import id.go.priberel.bumdes.helpers.disable
import id.go.priberel.bumdes.helpers.enable
import id.go.priberel.bumdes.helpers.toCurrency

class FundStatementItemAdapter(
        private var fundStatements: List<FundStatement>,
        private var onDelete: (data: FundStatement) -> Unit): RecyclerView.Adapter<FundStatementItemViewHolder>(){

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FundStatementItemViewHolder{
        context = parent.context
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.fund_statement_item, parent, false)

        return FundStatementItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return fundStatements.size
    }

    override fun onBindViewHolder(holder: FundStatementItemViewHolder, position: Int) {
        val data = fundStatements[position]

        // Type 1 is shown as money in, with a plus sign. Every other type value, not just one
        // specific value, is shown as money out, with a minus sign.
        when(data.type){
            1 -> {
                holder.fundStatementAmountTV.text = "+" + (data.amount).toCurrency()

                // Colour and alpha are set in both branches because holders are recycled, so each
                // row must overwrite whatever the previous statement left. Deleted rows get the
                // disabled colour at 38% opacity.
                if (data.isDeleted){
                    holder.fundStatementAmountTV.setTextColor(ContextCompat.getColor(
                        holder.fundStatementAmountTV.context,
                            R.color.color_disabled
                    ))
                    holder.fundStatementAmountTV.alpha = 0.38f
                } else {
                    holder.fundStatementAmountTV.setTextColor(ContextCompat.getColor(
                        holder.fundStatementAmountTV.context,
                            R.color.color_positive
                    ))
                    holder.fundStatementAmountTV.alpha = 1.0f
                }
            }
            else -> {
                holder.fundStatementAmountTV.text = "-" + (data.amount).toCurrency()

                if (data.isDeleted){
                    holder.fundStatementAmountTV.setTextColor(ContextCompat.getColor(
                        holder.fundStatementAmountTV.context,
                            R.color.color_disabled
                    ))
                    holder.fundStatementAmountTV.alpha = 0.38f
                } else {
                    holder.fundStatementAmountTV.setTextColor(ContextCompat.getColor(
                        holder.fundStatementAmountTV.context,
                            R.color.color_negative
                    ))
                    holder.fundStatementAmountTV.alpha = 1.0f
                }
            }
        }

        holder.fundStatementDescTV.text = data.desc
        holder.fundStatementDateTimeTV.text = data.dateTime

        // The listener captures this position's statement, so a click on a recycled holder reaches
        // the statement currently bound to it. The listener is attached even for deleted rows.
        holder.fundStatementDeleteBTN.setOnClickListener {
            onDelete(data)
        }

        // Both enable and disable are called here for the same recycling reason as the colours
        // above.
        if (data.isDeleted){
            holder.fundStatementDescTV.disable()
            holder.fundStatementDateTimeTV.disable()
            holder.fundStatementDeleteBTN.disable()
        } else {
            holder.fundStatementDescTV.enable()
            holder.fundStatementDateTimeTV.enable()
            holder.fundStatementDeleteBTN.enable()
        }
    }

}
