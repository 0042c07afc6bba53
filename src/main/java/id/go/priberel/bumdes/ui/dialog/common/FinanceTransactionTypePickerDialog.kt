/*
 * Lets the user pick an income or an expense transaction type in a dialog whose only content is a
 * custom layout with two tappable views. onCreateDialog inflates that layout and wires each view
 * to dismiss the fragment and then run its callback. It then wraps the view in a Material alert
 * with no title or buttons.
 */
package id.go.priberel.bumdes.ui.dialog.common

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import id.go.priberel.bumdes.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FinanceTransactionTypePickerDialog @Inject constructor(
    private var onIncomeTypeSelected: () -> Unit = {},
    private var onExpenseTypeSelected: () -> Unit = {}
) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with a null parent because the alert dialog, not a view group, becomes its
        // container through setView.
        val view = View.inflate(
            requireContext(),
            R.layout.finance_transaction_type_picker_dialog,
            null
        )
        // listen on income button clicked
        view.findViewById<TextView>(R.id.financeTransactionTypeIncomeBTN).setOnClickListener {
            dismiss()
            onIncomeTypeSelected.invoke()
        }
        // listen on expense button clicked
        view.findViewById<TextView>(R.id.financeTransactionTypeExpenseBTN).setOnClickListener {
            dismiss()
            onExpenseTypeSelected.invoke()
        }
        val mBuilder = MaterialAlertDialogBuilder(requireContext())
        mBuilder.setView(view)
        return mBuilder.create()
    }
}
