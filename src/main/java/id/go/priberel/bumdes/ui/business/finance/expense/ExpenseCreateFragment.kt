/*
 * Records a new expense of type purchase (2) or other (3) from a date, a payee and a list of line
 * items, then sends it through ExpenseViewModel. initView must run once the view exists: it sets
 * today's date and type 2, wires the listeners and starts observing the view model's state. Items
 * live in one mutable list that the RecyclerView adapter shares, and every change goes through
 * notifyExpenseTransactionItemsUpdate to refresh the list, the empty or filled state and the
 * total. Submitting runs validation, which builds the request, then a confirmation dialog, then
 * the view model call chosen by type. State updates drive the progress dialog, the error snackbars
 * and the form reset.
 */
package id.go.priberel.bumdes.ui.business.finance.expense

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.helpers.Calculate
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.toConsumableDate
import id.go.priberel.bumdes.helpers.toIDR
import id.go.priberel.bumdes.helpers.toReadableDate
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.ExpenseTransactionItem
import id.go.priberel.bumdes.repository.FinanceRepository
import id.go.priberel.bumdes.ui.dialog.common.ActionDialog
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
import id.go.priberel.bumdes.ui.dialog.date_time_picker.DatePickerMode
import id.go.priberel.bumdes.ui.dialog.date_time_picker.DateSinglePickerDialog
import id.go.priberel.bumdes.ui.dialog.expense_transaction_item_creator.ExpenseTransactionItemCreatorDialog

import org.threeten.bp.LocalDate

// Expense transaction types: 2 = purchase, 3 = other
class ExpenseCreateFragment : Fragment() {
    /**
     * Built only by isFormValidated, so any read before a successful validation throws;
     * fetchExpenseCreateTransaction is reached only through the confirmation dialog, which appears
     * only after validation passes.
     */
    private lateinit var expenseCreateRequestParams: RequestParams.CreateExpenseTransaction
    private lateinit var expenseTransactionItemCreatorDialog: ExpenseTransactionItemCreatorDialog

    private var date: LocalDate? = LocalDate.now()
    /**
     * The date in the form sent to the server, while readableDate is the form shown in the date
     * field; setDate updates both together.
     */
    private var consumableDate = ""
    private var readableDate = ""
    /**
     * Stays -1 until initView calls setExpenseType(2); fetchExpenseCreateTransaction sends nothing
     * for any value other than 2 or 3.
     */
    private var expenseTransactionType = -1

    /**
     * Read from the text field on every access, so validation and the request both use the text as
     * typed at submit time.
     */
    private val paidTo: String
        get() = requireView().findViewById<TextInputEditText>(R.id.expenseCreatePaidToET).text.toString()

    /**
     * The adapter holds this same list object, so it must be changed in place (add, removeAt,
     * clear) and never reassigned, or the adapter would go on showing the old list.
     */
    private var expenseTransactionItems: MutableList<ExpenseTransactionItem> = mutableListOf()
    /**
     * Built while expenseTransactionType is still -1; setAdapter replaces it with one that carries
     * the real type once a type is set.
     */
    private var expenseTransactionItemAdapter =
        ExpenseTransactionItemAdapter(
            expenseTransactionAdapterMode = EXPENSE_CREATE_ADAPTER_MODE,
            expenseTransactionItems = expenseTransactionItems,
            transactionType = expenseTransactionType,
            onClick = { _, _ -> },
            onRemove = { removeExpenseTransactionItem(it) }
        )

    /**
     * The factory runs lazily on first access and needs requireContext(), so the view model must
     * not be touched before the fragment is attached; its first use here is in initView.
     */
    private val viewModel by viewModels<ExpenseViewModel> {
        ExpenseVMFactory(
            repository = FinanceRepository(
                context = requireContext()
            )
        )
    }

    /**
     * A single instance is reused for every submit: it is shown on FETCH_EXPENSE_CREATE and
     * dismissed by each of the three result states.
     */
    private var progressDialog = ProgressDialog(null)

    /**
     * Takes any Enum, but only the ExpenseViewState values listed here have an effect; any other
     * value falls through the when and is ignored.
     */
    private fun setViewState(state: Enum<*>) {
        when (state) {
            ExpenseViewState.EXPENSE_TRANSACTION_ITEM_EMPTY -> {
                requireView().findViewById<RecyclerView>(R.id.expenseCreateTransactionItemsRV).invisible()
                requireView().findViewById<TextView>(R.id.expenseCreateTransactionItemsInfoTV).visible()
                requireView().findViewById<TextView>(R.id.expenseCreateTransactionItemsInfoTV).text =
                    getString(R.string.info_expense_create_transaction_item_empty)
            }

            ExpenseViewState.EXPENSE_TRANSACTION_ITEM_FILLED -> {
                requireView().findViewById<RecyclerView>(R.id.expenseCreateTransactionItemsRV).visible()
                requireView().findViewById<TextView>(R.id.expenseCreateTransactionItemsInfoTV).invisible()
            }

            // The fragment manager is taken when the state arrives, so this state is expected only
            // while the fragment is attached.
            ExpenseViewState.FETCH_EXPENSE_CREATE -> {
                progressDialog.show(
                    requireFragmentManager(),
                    progressDialog.tag
                )
            }

            ExpenseViewState.FETCH_EXPENSE_CREATE_SUCCESS -> {
                progressDialog.dismiss()
                // Clearing before the dialog opens means the form is reset whichever button the
                // user then picks.
                clearForm()
                showExpenseCreateTransactionSuccessDialog()
            }

            ExpenseViewState.FETCH_EXPENSE_CREATE_FAILED -> {
                progressDialog.dismiss()
                Snackbar.make(
                    requireView().findViewById<TextView>(R.id.expenseCreateSnackbarLayout),
                    R.string.info_expense_create_transaction_failed, Snackbar.LENGTH_LONG
                ).show()
            }

            ExpenseViewState.SERVER_CONNECTION_FAILED -> {
                progressDialog.dismiss()
                Snackbar.make(
                    requireView().findViewById<TextView>(R.id.expenseCreateSnackbarLayout),
                    R.string.info_connect_to_server_failed, Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.expense_create_fragment, container, false)
    }

    /**
     * The views are looked up with requireView(), so setup waits until the view has been created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
    }

    private fun initView() {
        date = LocalDate.now()
        setDate(date!!)
        setExpenseType(2)

        requireView().findViewById<TextInputEditText>(R.id.expenseCreateDateET)
            .setOnClickListener {
                showDateSinglePickerDialog()
            }

        requireView().findViewById<RadioButton>(R.id.expenseCreatePurchaseTypeRB)
            .setOnClickListener {
                // When items are already in the list, the type does not change until the user
                // answers the warning dialog.
                if (!expenseTransactionItems.isEmpty()) showWarningResetCartItemDialog(
                    2
                )
                else
                    setExpenseType(2)
            }

        requireView().findViewById<RadioButton>(R.id.expenseCreateOtherTypeRB)
            .setOnClickListener {
                if (!expenseTransactionItems.isEmpty()) showWarningResetCartItemDialog(
                    3
                )
                else
                    setExpenseType(3)
            }

        requireView().findViewById<TextView>(R.id.expenseCreateAddTransactionItemBTN)
            .setOnClickListener {
                showExpenseTransactionItemCreatorDialog()
            }

        requireView().findViewById<MaterialButton>(R.id.expenseCreateSubmitBTN)
            .setOnClickListener {
                if (isFormValidated()) {
                    showExpenseCreateTransactionConfirmationDialog()
                }
            }

        viewModel.viewState().observe(this, Observer { viewState -> setViewState(viewState) })
    }

    /**
     * type is the newly requested type, 2 or 3; the positive action switches to it and then
     * empties the items.
     */
    private fun showWarningResetCartItemDialog(type: Int) {
        val actionDialog = ActionDialog(
            getString(R.string.info_expense_create_will_reset_cart_item),
            getString(R.string.button_yes),
            getString(R.string.button_no),
            {
                setExpenseType(type)

                clearItemOnCart()
            },
            {
                // Keep the previously selected type checked
                when (type) {
                    2 ->
                        setExpenseType(
                            3
                        )

                    3 ->
                        setExpenseType(
                            2
                        )
                }
            }
        )
        actionDialog.show(requireFragmentManager(), actionDialog.tag)
    }

    /**
     * The picker opens on the current date and is limited to past dates in its PAST mode; a picked
     * date goes through setDate.
     */
    private fun showDateSinglePickerDialog() {
        val datePicker = DateSinglePickerDialog(
            datePickerMode = DatePickerMode.PAST,
            date = date,
            onDateSelected = {
                setDate(it)
            }
        )
        datePicker.show(requireFragmentManager(), datePicker.tag)
    }

    private fun setDate(selectedDate: LocalDate) {
        readableDate = selectedDate.toReadableDate()
        consumableDate = selectedDate.toConsumableDate()
        requireView().findViewById<TextInputEditText>(R.id.expenseCreateDateET)
            .setText(readableDate)

        date = selectedDate
    }

    /**
     * A new dialog is made on each tap so it gets the current expenseTransactionType.
     */
    private fun showExpenseTransactionItemCreatorDialog() {
        expenseTransactionItemCreatorDialog =
            ExpenseTransactionItemCreatorDialog(expenseTransactionType) { addExpenseTransactionItem(it) }

        expenseTransactionItemCreatorDialog.show(
            requireFragmentManager(),
            expenseTransactionItemCreatorDialog.tag
        )
    }

    private fun addExpenseTransactionItem(expenseTransactionItem: ExpenseTransactionItem) {
        expenseTransactionItems.add(expenseTransactionItem)
        notifyExpenseTransactionItemsUpdate()
    }

    /**
     * position comes from the adapter's remove callback and must be a valid index, or removeAt
     * throws IndexOutOfBoundsException.
     */
    private fun removeExpenseTransactionItem(position: Int) {
        expenseTransactionItems.removeAt(position)
        notifyExpenseTransactionItemsUpdate()
    }

    private fun clearExpenseTransactionItems() {
        expenseTransactionItems.clear()
        notifyExpenseTransactionItemsUpdate()
    }

    private fun clearItemOnCart() {
        expenseTransactionItems.clear()
        notifyExpenseTransactionItemsUpdate()
    }

    /**
     * The radio button is checked only when it is not already checked, and setting isChecked this
     * way does not call its click listener, so this cannot loop back into
     * showWarningResetCartItemDialog.
     */
    private fun setExpenseType(expenseType: Int) {
        expenseTransactionType = expenseType

        when (expenseType) {
            2 -> {
                if (!requireView().findViewById<RadioButton>(R.id.expenseCreatePurchaseTypeRB).isChecked) requireView().findViewById<RadioButton>(
                    R.id.expenseCreatePurchaseTypeRB
                ).isChecked =
                    true
            }

            3 -> {
                if (!requireView().findViewById<RadioButton>(R.id.expenseCreateOtherTypeRB).isChecked) requireView().findViewById<RadioButton>(
                    R.id.expenseCreateOtherTypeRB
                ).isChecked =
                    true
            }
        }

        // The adapter takes the type only when it is built, so it has to be rebuilt on every type
        // change.
        setAdapter()
    }

    /**
     * The new adapter wraps the same expenseTransactionItems list, so items kept across the
     * rebuild stay on screen.
     */
    private fun setAdapter() {
        expenseTransactionItemAdapter =
            ExpenseTransactionItemAdapter(
                expenseTransactionAdapterMode = EXPENSE_CREATE_ADAPTER_MODE,
                expenseTransactionItems = expenseTransactionItems,
                transactionType = expenseTransactionType,
                onClick = { _, _ -> },
                onRemove = { removeExpenseTransactionItem(it) }
            )

        requireView().findViewById<RecyclerView>(R.id.expenseCreateTransactionItemsRV).adapter =
            expenseTransactionItemAdapter
    }

    /**
     * Every change to the items list goes through here, so the RecyclerView, the empty or filled
     * state and the total always match the list.
     */
    private fun notifyExpenseTransactionItemsUpdate() {
        expenseTransactionItemAdapter.notifyDataSetChanged()

        if (expenseTransactionItems.size != 0) {
            setViewState(
                ExpenseViewState.EXPENSE_TRANSACTION_ITEM_FILLED
            )
            // The total is computed again from the whole list on every change and formatted by
            // toIDR; for example, adding a third item adds that item's amount to the sum of the
            // first two.
            requireView().findViewById<TextView>(R.id.expenseCreateTotalTV).text =
                Calculate.expenseTransactionItems(expenseTransactionItems).toIDR()
        } else {
            setViewState(
                ExpenseViewState.EXPENSE_TRANSACTION_ITEM_EMPTY
            )
            // "-" stands in for the total when no items are left, for example after the last item
            // is removed or after clearForm.
            requireView().findViewById<TextView>(R.id.expenseCreateTotalTV).text =
                "-"
        }
    }

    private fun showExpenseCreateTransactionConfirmationDialog() {
        val confirmationDialog = ConfirmationDialog(
            message = getString(
                R.string.info_expense_create_transaction_confirmation
            ),
            onPositive = {
                fetchExpenseCreateTransaction()
            }
        )
        confirmationDialog.show(requireFragmentManager(), confirmationDialog.tag)
    }

    private fun showExpenseCreateTransactionSuccessDialog() {
        // Close (positive) does nothing and leaves the user on the now cleared form to enter
        // another expense, while Back (negative) leaves the screen.
        val successDialog = ActionDialog(
            message = getString(R.string.info_expense_create_success),
            positiveText = getString(R.string.button_close),
            negativeText = getString(R.string.button_back),
            onPositive = {

            },
            onNegative = {
                navigateBack()
            }
        )
        successDialog.show(requireFragmentManager(), successDialog.tag)
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Both errors are cleared first, then the checks run in order and stop at the first failure,
     * so only one error shows at a time.
     */
    private fun isFormValidated(): Boolean {
        requireView().findViewById<TextInputLayout>(R.id.expenseCreateDateTIL).clearError()
        requireView().findViewById<TextInputLayout>(R.id.expenseCreatePaidToTIL).clearError()

        when {
            date == null -> {
                requireView().findViewById<TextInputLayout>(R.id.expenseCreateDateTIL).error =
                    getString(R.string.error_input_empty)
                return false
            }

            paidTo.isEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.expenseCreatePaidToTIL).error =
                    getString(R.string.error_input_empty)
                return false
            }

            // With no items, the empty-list info text is replaced by the error message instead of
            // showing an error on a field.
            expenseTransactionItems.isEmpty() -> {
                requireView().findViewById<TextView>(R.id.expenseCreateTransactionItemsInfoTV).text =
                    getString(R.string.error_input_empty)
                return false
            }
        }
        // Reached only when all checks pass; the request takes the date in server form, the payee
        // text and the current items list.
        expenseCreateRequestParams =
            RequestParams.CreateExpenseTransaction(consumableDate, paidTo, expenseTransactionItems)
        return true
    }

    /**
     * Only the date and the items are reset; the payee text and the selected type are left as they
     * are.
     */
    private fun clearForm() {
        date = LocalDate.now()
        setDate(date!!)
        clearExpenseTransactionItems()
    }


    /**
     * The two ifs are exclusive because the type is either 2 or 3; the result comes back through
     * the viewState observer, not through a return value.
     */
    private fun fetchExpenseCreateTransaction() {
        if (expenseTransactionType == 2) viewModel.fetchCreatePurchase(
            expenseCreateRequestParams
        )

        if (expenseTransactionType == 3) viewModel.fetchCreateOther(
            expenseCreateRequestParams
        )
    }
}
