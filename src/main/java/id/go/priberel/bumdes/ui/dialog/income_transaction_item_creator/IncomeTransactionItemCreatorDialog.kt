/*
 * Shows a bottom sheet where the user enters one income item's name, quantity and price, validates
 * them, and passes the resulting IncomeTransactionItem to onSubmit. onViewCreated calls initView
 * to wire the cancel and submit buttons. The submit button runs isFormValidated, which sets the
 * lateinit item only when every field passes. After that the sheet dismisses and then runs the
 * callback.
 */
package id.go.priberel.bumdes.ui.dialog.income_transaction_item_creator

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
import id.go.priberel.bumdes.helpers.onlyNumber
import id.go.priberel.bumdes.model.IncomeTransactionItem
import javax.inject.Inject
import javax.inject.Singleton

const val INCOME_TRANSACTION_CREATE_MODE = "income-transaction-create-mode"
const val INCOME_TRANSACTION_EDIT_MODE = "income-transaction-edit-mode"

/**
 * onSubmit defaults to a no-op, so an instance built without it validates and closes but delivers
 * the item nowhere.
 */
@Singleton
class IncomeTransactionItemCreatorDialog @Inject constructor(
    private var onSubmit: (incomeTransactionItem: IncomeTransactionItem) -> Unit = {}
) : BottomSheetDialogFragment() {

    // Holds a value only after a successful isFormValidated call, which is the one path that leads
    // to onSubmit reading it.
    private lateinit var incomeTransactionItem: IncomeTransactionItem

    private fun getItemNameValue() =
        requireView().findViewById<TextInputEditText>(R.id.incomeTransactionItemCreatorNameET).text.toString()

    // Quantity accepts decimals: "1.5" parses to 1.5, and blank or non-numeric text gives null.
    private fun getItemQtyValue() =
        requireView().findViewById<TextInputEditText>(R.id.incomeTransactionItemCreatorQtyET).text.toString()
            .toDoubleOrNull()

    // Price must reduce, after onlyNumber, to a whole Int; anything else, including an empty
    // field, becomes null.
    private fun getItemPriceValue() =
        requireView().findViewById<TextInputEditText>(R.id.incomeTransactionItemCreatorPriceET).text.toString()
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
            R.layout.income_transaction_item_creator_dialog,
            container
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<TextInputEditText>(R.id.incomeTransactionItemCreatorPriceET)
            .currencyFormatted()
        requireView().findViewById<MaterialButton>(R.id.incomeTransactionItemCreatorCancelBTN)
            .setOnClickListener { dismiss() }
        requireView().findViewById<Button>(R.id.incomeTransactionItemCreatorSubmitBTN)
            .setOnClickListener {
                // The form is validated and the item is built in the same call, so the item passed
                // on always matches the fields as they were at this tap.
                if (isFormValidated()) {
                    dismiss()
                    onSubmit(incomeTransactionItem)
                }
            }
    }

    // Errors from a previous tap are removed before the checks run. The checks go name, quantity,
    // price, and only the first failing field gets error_input_empty.
    private fun isFormValidated(): Boolean {
        requireView().findViewById<TextInputLayout>(R.id.incomeTransactionItemCreatorNameTIL)
            .clearError()
        requireView().findViewById<TextInputLayout>(R.id.incomeTransactionItemCreatorQtyTIL)
            .clearError()
        requireView().findViewById<TextInputLayout>(R.id.incomeTransactionItemCreatorPriceTIL)
            .clearError()
        if (getItemNameValue().isEmpty()) {
            requireView().findViewById<TextInputLayout>(R.id.incomeTransactionItemCreatorNameTIL).error =
                getString(R.string.error_input_empty)
            return false
        }
        if (getItemQtyValue() == null) {
            requireView().findViewById<TextInputLayout>(R.id.incomeTransactionItemCreatorQtyTIL).error =
                getString(R.string.error_input_empty)
            return false
        }
        if (getItemPriceValue() == null) {
            requireView().findViewById<TextInputLayout>(R.id.incomeTransactionItemCreatorPriceTIL).error =
                getString(R.string.error_input_empty)
            return false
        }
        // Each value is read again from its field; all three were non-null in the checks above, so
        // the !! operators do not throw here.
        incomeTransactionItem = IncomeTransactionItem(
            getItemNameValue(),
            getItemQtyValue()!!,
            getItemPriceValue()!!
        )
        return true
    }

}
