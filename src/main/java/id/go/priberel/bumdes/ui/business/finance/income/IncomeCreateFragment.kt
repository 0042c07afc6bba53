/*
 * Runs an income entry form where the user picks a past date, adds line items through a creator
 * dialog and submits them after a confirmation. Items live in one mutable list that is also handed
 * to the adapter, and every add, remove or clear goes through notifyIncomeTransactionItemsUpdate
 * to refresh the rows, the empty or filled state and the total. Submitting needs a fixed order:
 * isFormValidated builds the request params, the confirmation dialog then calls
 * fetchIncomeCreateTransaction, and the view model's states drive the progress dialog, the
 * snackbars and the reset on success.
 */
package id.go.priberel.bumdes.ui.business.finance.income

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.helpers.Calculate
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.toConsumableDate
import id.go.priberel.bumdes.helpers.toIDR
import id.go.priberel.bumdes.helpers.toReadableDate
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.IncomeTransactionItem
import id.go.priberel.bumdes.repository.FinanceRepository
import id.go.priberel.bumdes.ui.dialog.common.ActionDialog
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
import id.go.priberel.bumdes.ui.dialog.date_time_picker.DatePickerMode
import id.go.priberel.bumdes.ui.dialog.date_time_picker.DateSinglePickerDialog
import id.go.priberel.bumdes.ui.dialog.income_transaction_item_creator.IncomeTransactionItemCreatorDialog

import kotlinx.android.synthetic.main.income_create_fragment.view.*

import org.threeten.bp.LocalDate

class IncomeCreateFragment : Fragment() {

    /**
     * Nullable so isFormValidated can check it, but in this class it is only assigned through
     * setDate, which always passes a non-null date.
     */
    private var date: LocalDate? = LocalDate.now()
    /**
     * Both strings come from the same LocalDate in setDate: consumableDate goes into the request
     * and readableDate is shown in the date field.
     */
    private var consumableDate = ""
    private var readableDate = ""

    /**
     * Changed only by the add, remove and clear helpers below, and each of them calls
     * notifyIncomeTransactionItemsUpdate afterwards so the rows and total stay in step.
     */
    private val incomeTransactionItems = mutableListOf<IncomeTransactionItem>()
    /**
     * The remove callback's Int is used directly as a list index with removeAt.
     */
    private val incomeTransactionItemAdapter = IncomeTransactionItemAdapter(
        incomeTransactionAdapterMode = INCOME_CREATE_ADAPTER_MODE,
        incomeTransactionItems = incomeTransactionItems
    ) { removeIncomeTransactionItem(it) }

    /**
     * A single dialog instance is created with the fragment and shown again on every add-button
     * tap; each item it produces is appended to the list.
     */
    private val incomeTransactionItemCreatorDialog = IncomeTransactionItemCreatorDialog { addIncomeTransactionItem(it) }

    private val progressDialog = ProgressDialog(null)

    /**
     * Assigned only when isFormValidated succeeds, so fetchIncomeCreateTransaction must not run
     * before that or the lateinit access throws.
     */
    private lateinit var incomeCreateRequestParams : RequestParams.CreateIncomeTransaction

    /**
     * Created lazily on first access, and the factory calls requireContext, so the first access
     * must happen while the fragment is attached.
     */
    private val viewModel: IncomeViewModel by viewModels {
        IncomeVMFactory(FinanceRepository(requireContext()))
    }

    /**
     * Handles both the list display states and the network states; each network outcome dismisses
     * the progress dialog shown by FETCH_INCOME_CREATE.
     */
    private fun setViewState(state: Enum<IncomeViewState>){
        when(state) {
            IncomeViewState.SERVER_CONNECTION_FAILED -> {
                progressDialog.dismiss()
                Snackbar.make(
                    requireView().incomeCreateSnackbarLayout,
                    R.string.info_connect_to_server_failed,
                    Snackbar.LENGTH_LONG
                ).show()
            }
            IncomeViewState.INCOME_TRANSACTION_ITEM_EMPTY -> {
                requireView().incomeCreateTransactionItemsRV.invisible()
                requireView().incomeCreateTransactionItemsInfoTV.visible()
                requireView().incomeCreateTransactionItemsInfoTV.text = getString(R.string.info_income_create_transaction_item_empty)
            }
            IncomeViewState.INCOME_TRANSACTION_ITEM_FILLED -> {
                requireView().incomeCreateTransactionItemsRV.visible()
                requireView().incomeCreateTransactionItemsInfoTV.invisible()
            }
            IncomeViewState.FETCH_INCOME_CREATE -> progressDialog.show(requireFragmentManager(),progressDialog.tag)
            IncomeViewState.FETCH_INCOME_CREATE_FAILED -> {
                progressDialog.dismiss()
                Snackbar.make(requireView().incomeCreateSnackbarLayout,R.string.info_income_create_transaction_failed,Snackbar.LENGTH_LONG).show()
            }
            IncomeViewState.FETCH_INCOME_CREATE_SUCCESS -> {
                progressDialog.dismiss()
                // The form is cleared before the success dialog appears, so it is reset whichever
                // button the user then presses.
                clearForm()
                showIncomeCreateTransactionSuccessDialog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.income_create_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The views are wired before observing, because every state handler reads views through
        // requireView.
        initView()

        viewModel.viewState().observe(this) { setViewState(it) }
    }

    private fun initView(){
        setDate(LocalDate.now())

        requireView().incomeCreateTransactionItemsRV.adapter = incomeTransactionItemAdapter
        // Shows the empty or filled state and the total for whatever the list holds at this point.
        notifyIncomeTransactionItemsUpdate()

        requireView().incomeCreateAddTransactionItemBTN.setOnClickListener {
            showIncomeTransactionItemCreatorDialog()
        }

        requireView().incomeCreateDateET.setOnClickListener { showDateSinglePickerDialog() }

        requireView().incomeCreateSubmitBTN.setOnClickListener {
            // The confirmation dialog opens only after validation has passed and built the request
            // params it relies on.
            if (isFormValidated()) {
                showIncomeCreateTransactionConfirmationDialog()
            }
        }
    }

    private fun setDate(inputDate: LocalDate) {
        readableDate = toReadableDate(inputDate)
        consumableDate = toConsumableDate(inputDate)

        requireView().incomeCreateDateET.setText(readableDate)
        date = inputDate
    }

    private fun showDateSinglePickerDialog() {
        // The picker opens on the currently chosen date, and a selection goes back through setDate
        // so the text field and both date strings update together.
        DateSinglePickerDialog(DatePickerMode.PAST,
            date,
            onDateSelected = {
                setDate(it)
            }).also { it.show(requireFragmentManager(),it.tag) }
    }

    private fun showIncomeTransactionItemCreatorDialog() {
        incomeTransactionItemCreatorDialog.show(
            requireFragmentManager(),
            incomeTransactionItemCreatorDialog.tag
        )
    }

    private fun addIncomeTransactionItem(incomeTransactionItem: IncomeTransactionItem) {
        incomeTransactionItems.add(incomeTransactionItem)
        notifyIncomeTransactionItemsUpdate()
    }

    private fun removeIncomeTransactionItem(position: Int) {
        incomeTransactionItems.removeAt(position)
        notifyIncomeTransactionItemsUpdate()
    }

    private fun clearIncomeTransactionItems() {
        incomeTransactionItems.clear()
        notifyIncomeTransactionItemsUpdate()
    }

    private fun notifyIncomeTransactionItemsUpdate(){
        incomeTransactionItemAdapter.notifyDataSetChanged()

        // With at least one item, the total is the result of Calculate.incomeTransactionItems
        // formatted by toIDR; with none, a dash is shown in its place.
        if (incomeTransactionItems.size != 0) {
            setViewState(IncomeViewState.INCOME_TRANSACTION_ITEM_FILLED)
            requireView().incomeCreateTotalTV.text = toIDR(Calculate.incomeTransactionItems(incomeTransactionItems))
        } else {
            setViewState(IncomeViewState.INCOME_TRANSACTION_ITEM_EMPTY)
            requireView().incomeCreateTotalTV.text = "-"

        }
    }

    private fun showIncomeCreateTransactionConfirmationDialog() {
        ConfirmationDialog(
            message = getString(R.string.info_income_create_transaction_confirmation),
            onPositive = { fetchIncomeCreateTransaction() }
        ).also { it.show(requireFragmentManager(), it.tag) }
    }

    private fun showIncomeCreateTransactionSuccessDialog() {
        ActionDialog(
            message = getString(R.string.info_income_create_transaction_success),
            positiveText = getString(R.string.button_close),
            negativeText = getString(R.string.button_back),
            onPositive = {},
            onNegative = { navigateBack()  }
        ).also { it.show(requireFragmentManager(),it.tag) }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * The checks run in order and the first failure sets its error text and returns false, so an
     * empty item list is reported only once a date is set.
     */
    private fun isFormValidated(): Boolean {
        if (date == null) {
            requireView().incomeCreateDateTIL.error = getString(R.string.error_input_empty)
            return false
        }

        if (incomeTransactionItems.isEmpty()) {
            // The error is shown in the same info text that the empty state displays in place of
            // the item list.
            requireView().incomeCreateTransactionItemsInfoTV.text = getString(R.string.error_input_empty)
            return false
        }

        // The date string is taken as it stands now, so a later change of date needs validating
        // again before it reaches the request.
        incomeCreateRequestParams = RequestParams.CreateIncomeTransaction(
            date = consumableDate,
            products = incomeTransactionItems
        )

        return true
    }

    /**
     * Resets the form to a fresh start: today's date and no items, which also sets the empty state
     * and a dash for the total.
     */
    private fun clearForm() {
        setDate(LocalDate.now())
        clearIncomeTransactionItems()
    }

    /**
     * Uses the params from the last successful validation, so it must be called only after
     * isFormValidated has returned true.
     */
    private fun fetchIncomeCreateTransaction() = viewModel.fetchCreateIncome(incomeCreateRequestParams)
}
