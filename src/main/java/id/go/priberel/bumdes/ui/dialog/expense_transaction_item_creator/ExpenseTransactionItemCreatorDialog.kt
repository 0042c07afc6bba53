/*
 * Shows a bottom sheet where the user enters one expense item and hands the built
 * ExpenseTransactionItem to the onSubmit callback. For type 3 the form asks only for a name and a
 * payment total; for any other type it asks for a name, a quantity and a unit price. onViewCreated
 * calls initView, which adapts the form to the constructor's type and wires the buttons. The
 * submit button runs isFormValidated, which fills the lateinit item field only when every check
 * passes, and only then does the sheet dismiss and call onSubmit.
 */
package id.go.priberel.bumdes.ui.dialog.expense_transaction_item_creator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.helpers.currencyFormatted
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.onlyNumber
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.ExpenseTransactionItem
import javax.inject.Inject
import javax.inject.Singleton

/**
 * expenseTransactionType picks both the form layout in initView and the validation branch in
 * isFormValidated. Both parameters have defaults, so a bare instance shows the quantity form and
 * passes its result to a no-op callback.
 */
@Singleton
class ExpenseTransactionItemCreatorDialog @Inject constructor(
    private val expenseTransactionType: Int = 0,
    private var onSubmit: (expenseTransactionItem: ExpenseTransactionItem) -> Unit = {}
) : BottomSheetDialogFragment() {

    // Assigned only inside isFormValidated, just before it returns true, and read only by the
    // submit listener after that call succeeds, so it is never read before it is set.
    private lateinit var expenseTransactionItem: ExpenseTransactionItem

    // Each getter looks up the view again on every call, so requireView() limits them to the time
    // the view exists; isFormValidated calls them once to check and again to build the item.
    private fun getItemNameValue() =
        requireView().findViewById<TextInputEditText>(R.id.expenseTransactionItemCreatorNameET).text.toString()

    private fun getItemQtyValue() =
        requireView().findViewById<TextInputEditText>(R.id.expenseTransactionItemCreatorQtyET).text.toString()
            .toDoubleOrNull()

    // The text goes through onlyNumber and then toIntOrNull, so any result that is not an Int, an
    // empty field included, gives null and fails validation.
    private fun getItemPriceValue() =
        requireView().findViewById<TextInputEditText>(R.id.expenseTransactionItemCreatorPriceET).text.toString()
            .onlyNumber().toIntOrNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.expense_transaction_item_creator_dialog,
            container
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Type 3 only takes a payment total, so the quantity field is hidden
        if (expenseTransactionType == 3) {
            requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorQtyTIL).gone()
            requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorPriceTIL).hint =
                getString(R.string.hint_transaction_item_creator_payment_total)
        } else {
            requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorQtyTIL).visible()
            requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorPriceTIL).hint =
                getString(R.string.hint_transaction_item_creator_payment_unit_total)
        }
        requireView().findViewById<TextInputEditText>(R.id.expenseTransactionItemCreatorPriceET)
            .currencyFormatted()
        requireView().findViewById<MaterialButton>(R.id.expenseTransactionItemCreatorCancelBTN)
            .setOnClickListener { dismiss() }
        // On a failed check the sheet stays open with the error shown on its field; on success it
        // dismisses first and then passes the item that was just assigned.
        requireView().findViewById<Button>(R.id.expenseTransactionItemCreatorSubmitBTN)
            .setOnClickListener {
                if (isFormValidated()) {
                    dismiss()
                    onSubmit(expenseTransactionItem)
                }
            }
    }

    // Old errors are cleared first, then the fields are checked top to bottom and the method
    // returns at the first failure, so at most one field shows an error per tap. For example, an
    // empty name together with a bad price marks only the name.
    private fun isFormValidated(): Boolean {
        return if (expenseTransactionType == 3) {
            requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorNameTIL)
                .clearError()
            requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorPriceTIL)
                .clearError()
            // isEmpty does not trim, so a name made only of spaces passes.
            if (getItemNameValue().isEmpty()) {
                requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorNameTIL).error =
                    getString(R.string.error_input_empty)
                return false
            }
            if (getItemPriceValue() == null) {
                requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorPriceTIL).error =
                    getString(R.string.error_input_empty)
                return false
            }
            // The quantity is fixed at 1.0, so the entered total becomes the price; a total of
            // 50000 gives ExpenseTransactionItem(name, 1.0, 50000).
            expenseTransactionItem = ExpenseTransactionItem(
                getItemNameValue(),
                1.0,
                getItemPriceValue()!!
            )
            true
        } else {
            requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorNameTIL)
                .clearError()
            requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorQtyTIL)
                .clearError()
            requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorPriceTIL)
                .clearError()
            if (getItemNameValue().isEmpty()) {
                requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorNameTIL).error =
                    getString(R.string.error_input_empty)
                return false
            }
            if (getItemQtyValue() == null) {
                requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorQtyTIL).error =
                    getString(R.string.error_input_empty)
                return false
            }
            if (getItemPriceValue() == null) {
                requireView().findViewById<TextInputLayout>(R.id.expenseTransactionItemCreatorPriceTIL).error =
                    getString(R.string.error_input_empty)
                return false
            }
            // The checks above have already returned on every null, so the values read again here
            // are non-null for the !! operators.
            expenseTransactionItem = ExpenseTransactionItem(
                getItemNameValue(),
                getItemQtyValue()!!,
                getItemPriceValue()!!
            )
            true
        }
    }

}
