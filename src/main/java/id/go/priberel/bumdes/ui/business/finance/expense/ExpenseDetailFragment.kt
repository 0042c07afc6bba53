/*
 * Shows one expense transaction as a read-only form with its item list, and lets users other than
 * role 1 delete it. onActivityCreated copies the navigation arguments into fields, builds the
 * list, subscribes to the view model's state stream and then requests the detail. transactionType
 * picks the purchase branch (2) or the other branch (3) for both loading and deleting. Each
 * request pushes states that setViewState turns into a progress dialog, snackbar or info dialog. A
 * successful delete marks the transaction deleted locally, so the delete button switches to its
 * disabled look without a reload.
 */
package id.go.priberel.bumdes.ui.business.finance.expense

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.Calculate
import id.go.priberel.bumdes.helpers.disable
import id.go.priberel.bumdes.helpers.enable
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.toIDR
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.ExpenseTransactionItem
import id.go.priberel.bumdes.repository.FinanceRepository
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
import kotlinx.android.synthetic.main.expense_detail_fragment.view.*

class ExpenseDetailFragment : Fragment() {

    // Assigned in initView, which runs before the fetch observers that call notifyDataSetChanged
    // on it.
    private lateinit var expenseTransactionItemAdapter: ExpenseTransactionItemAdapter

    // Shown in the business field of the form; it comes from the navigation arguments, not from
    // the fetched detail.
    private var businessUnitName = ""
    // Stays -1 until onActivityCreated reads the arguments; a value other than 2 or 3 matches no
    // branch, so nothing is loaded or deleted.
    private var transactionType = -1
    private var transactionId = -1
    // Only 1 counts as deleted; any other value, including this -1 default, leaves the delete
    // button enabled.
    private var isTransactionDeleted = -1
    private var expenseTransactionItems = mutableListOf<ExpenseTransactionItem>()
    // Each loading state replaces this with a new dialog, and the finishing states dismiss
    // whichever instance is current at that moment.
    private var progressDialog = ProgressDialog(null)

    // Created lazily on first use, and requireContext needs the fragment attached by then;
    // onActivityCreated meets that.
    private val viewModel by viewModels<ExpenseViewModel> {
        ExpenseVMFactory(FinanceRepository(requireContext()))
    }

    // View State

    private fun setViewState(state: Enum<ExpenseViewState>) {
        // Each branch handles one state pushed by the view model, covering the loading, failure
        // and success states of both the detail and the delete requests.
        when (state) {
            ExpenseViewState.SERVER_CONNECTION_FAILED -> {
                progressDialog.dismiss()
                Snackbar.make(
                    requireView().expenseDetailSnackbarLayout,
                    getString(R.string.info_connect_to_server_failed),
                    Snackbar.LENGTH_LONG
                ).show()
            }
            ExpenseViewState.FETCH_EXPENSE_DETAIL -> {
                val message = getString(R.string.info_expense_detail_loading)
                progressDialog = ProgressDialog(message)
                progressDialog.show(requireFragmentManager(), progressDialog.tag)
            }
            ExpenseViewState.FETCH_EXPENSE_DETAIL_FAILED -> {
                progressDialog.dismiss()
                val message = getString(R.string.info_expense_detail_failed)
                val textButton = getString(R.string.button_back)
                // The only button leaves the screen, because there is no detail to show after a
                // failed load.
                val infoDialog = InfoDialog(
                    message = message,
                    positiveText = textButton,
                    onPositive = { navigateUp() }
                )
                infoDialog.show(requireFragmentManager(), infoDialog.tag)
            }
            ExpenseViewState.FETCH_EXPENSE_DETAIL_SUCCESS -> {
                // Dismisses after 700 ms; dismissAllowingStateLoss avoids the exception a plain
                // dismiss would throw if state has been saved by then.
                Handler().postDelayed({
                    progressDialog.dismissAllowingStateLoss()
                }, 700)
            }
            ExpenseViewState.FETCH_EXPENSE_DELETE -> {
                val message = getString(R.string.info_expense_delete_loading)
                progressDialog = ProgressDialog(message)
                progressDialog.show(requireFragmentManager(), progressDialog.tag)
            }
            ExpenseViewState.FETCH_EXPENSE_DELETE_FAILED -> {
                progressDialog.dismiss()
                Snackbar.make(
                    requireView().expenseDetailSnackbarLayout,
                    getString(R.string.info_expense_delete_failed),
                    Snackbar.LENGTH_LONG
                ).show()
            }
            ExpenseViewState.FETCH_EXPENSE_DELETE_SUCCESS -> {
                Handler().postDelayed({
                    progressDialog.dismissAllowingStateLoss()
                }, 700)
                // Set here because the detail is not fetched again after a delete.
                isTransactionDeleted = 1
                setDeleteExpenseButtonState(isTransactionDeleted)
                Snackbar.make(
                    requireView().expenseDetailSnackbarLayout,
                    getString(R.string.info_expense_delete_success),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    // Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.expense_detail_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // arguments!! throws if the fragment was opened without arguments, and each of these lines
        // parses the bundle again.
        businessUnitName = ExpenseDetailFragmentArgs.fromBundle(arguments!!).businessUnitName
        transactionId = ExpenseDetailFragmentArgs.fromBundle(arguments!!).transactionId
        isTransactionDeleted = ExpenseDetailFragmentArgs.fromBundle(arguments!!).isDeleted
        transactionType = ExpenseDetailFragmentArgs.fromBundle(arguments!!).transactionType

        initView()
        // Bound to viewLifecycleOwner, so state updates stop reaching setViewState once the view
        // is destroyed.
        viewModel.viewState().observe(viewLifecycleOwner, Observer { setViewState(it) })
        fetchDetailExpenseTransaction()
    }

    // Initiate View

    private fun initView() {
        // The adapter holds this same list, so refilling it in the observers shows up after
        // notifyDataSetChanged. The edit and delete callbacks do nothing, so the items are
        // view-only here.
        expenseTransactionItemAdapter = ExpenseTransactionItemAdapter(
            EXPENSE_DETAIL_ADAPTER_MODE,
            expenseTransactionItems = expenseTransactionItems,
            transactionType = transactionType,
            onClick = { _, _ -> },
            onRemove = { _ -> }
        )

        // The item list is only attached here; the fetch observers fill it later.
        requireView().expenseDetailTransactionItemsRV.adapter = expenseTransactionItemAdapter

        //Check user role; role 1 cannot delete transactions
        if (viewModel.userRole != 1) {
            requireView().expenseDetailDeleteBTN.visible()
            requireView().expenseDetailDeleteBTN.setOnClickListener { showDeleteExpenseConfirmationDialog() }
        } else {
            requireView().expenseDetailDeleteBTN.gone()
        }
    }

    // Also sets the button label, so the text always matches the enabled state.
    private fun setDeleteExpenseButtonState(isDeleted: Int) {
        if (isDeleted != 1) {
            requireView().expenseDetailDeleteBTN.text = getString(R.string.button_delete)
            requireView().expenseDetailDeleteBTN.enable()
        } else {
            requireView().expenseDetailDeleteBTN.text = getString(R.string.button_deleted)
            requireView().expenseDetailDeleteBTN.disable()
        }
    }

    private fun showDeleteExpenseConfirmationDialog(){
        val confirmationDialog = ConfirmationDialog(
            message = getString(R.string.info_expense_delete_confirmation),
            onPositive = { fetchDeleteExpenseTransaction() }
        )
        // The delete request is only sent when the user confirms this dialog.
        confirmationDialog.show(requireFragmentManager(), confirmationDialog.tag)
    }

    // Fetch Data from ViewModel

    private fun fetchDetailExpenseTransaction() {
        // Both branches fill the same form and list, and differ only in the view model call, the
        // payee field and the radio button they check.
        when (transactionType) {
            // Purchase expense
            2 -> {
                // Each emission rewrites all the fields from it.data, and data!! throws if an
                // emission carries no data.
                viewModel.fetchDetailPurchase(transactionId).observe(viewLifecycleOwner, Observer {
                    requireView().expenseDetailBusinessET.setText(businessUnitName)
                    requireView().expenseDetailDateET.setText(it.data!!.date)
                    requireView().expenseDetailPaidToET.setText(it.data!!.paidTo)

                    // The type radio button only shows which kind of expense this is.
                    requireView().expenseDetailPurchaseTypeRB.isChecked = true

                    // Each emission replaces the items, so the list and the total show this detail alone.
                    expenseTransactionItems.clear()
                    expenseTransactionItems.addAll(it.data!!.transactionItems)
                    expenseTransactionItemAdapter.notifyDataSetChanged()


                    // The total is recomputed from the whole list.
                    val totalAmount = Calculate.expenseTransactionItems(expenseTransactionItems)
                    requireView().expenseDetailTotalTV.text = totalAmount.toIDR()

                    // Uses the deleted flag from the arguments, so a transaction that is already
                    // deleted opens with the button disabled.
                    setDeleteExpenseButtonState(isTransactionDeleted)
                })
            }
            // Other expense
            3 -> {
                viewModel.fetchDetailOther(transactionId).observe(viewLifecycleOwner, Observer {
                    requireView().expenseDetailBusinessET.setText(businessUnitName)
                    requireView().expenseDetailDateET.setText(it.data!!.date)
                    // Other expenses show no payee, so the field is hidden rather than left blank.
                    requireView().expenseDetailPaidToET.gone()

                    requireView().expenseDetailOtherTypeRB.isChecked = true

                    expenseTransactionItems.clear()
                    expenseTransactionItems.addAll(it.data!!.transactionItems)
                    expenseTransactionItemAdapter.notifyDataSetChanged()

                    // Computed the same way as in the purchase branch, from the whole refreshed
                    // list.
                    val totalAmount = Calculate.expenseTransactionItems(expenseTransactionItems)
                    requireView().expenseDetailTotalTV.text = totalAmount.toIDR()

                    setDeleteExpenseButtonState(isTransactionDeleted)
                })
            }
        }
    }

    // Unlike the detail fetches, nothing observes a return value here; the outcome only arrives as
    // states through setViewState.
    private fun fetchDeleteExpenseTransaction() {
        when (transactionType) {
            2 -> {
                viewModel.fetchDeletePurchase(transactionId)
            }
            3 -> {
                viewModel.fetchDeleteOther(transactionId)
            }
        }
    }
}
