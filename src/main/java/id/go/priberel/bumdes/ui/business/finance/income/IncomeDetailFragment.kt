/*
 * Shows one income transaction, loaded by its id, and lets users whose role is not 1 delete it.
 * onActivityCreated reads the id and deleted flag from the arguments, sets up the item list and
 * delete button, subscribes setViewState to the view model's state stream, then requests the
 * detail, which bindDataToUi writes into the fields. Progress dialogs, snackbars and the delete
 * button follow the state values the view model emits. A confirmed delete calls the view model,
 * and the success state marks the button as deleted.
 */
package id.go.priberel.bumdes.ui.business.finance.income

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.helpers.Calculate
import id.go.priberel.bumdes.helpers.disable
import id.go.priberel.bumdes.helpers.enable
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.toIDR
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.IncomeTransactionItem
import id.go.priberel.bumdes.repository.FinanceRepository
import id.go.priberel.bumdes.ui.business.finance.income.IncomeViewState.*
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog

class IncomeDetailFragment : Fragment() {

    private lateinit var incomeTransactionItemAdapter: IncomeTransactionItemAdapter

    /**
     * Stays -1 until onActivityCreated reads the argument; both the detail fetch and the delete
     * send this id.
     */
    private var transactionId = -1
    /**
     * Int flag where 1 means deleted and any other value leaves the delete button enabled; set
     * from the arguments, then to 1 after a successful delete.
     */
    private var isTransactionDeleted = -1
    /**
     * The adapter holds this same list, so it must be changed in place, never reassigned. Each
     * bind refills it.
     */
    private var incomeTransactionItems = mutableListOf<IncomeTransactionItem>()
    /**
     * Replaced by a new dialog in each loading state, so the failure and success states dismiss
     * whichever dialog was shown last.
     */
    private var progressDialog = ProgressDialog(null)
    /**
     * The factory builds its repository from requireContext(), so the view model must first be
     * touched only while the fragment is attached; here that first touch is in initView.
     */
    private val viewModel: IncomeViewModel by viewModels { IncomeVMFactory(FinanceRepository(requireContext())) }

    /**
     * Maps each emitted state to UI work; a null state or any value not listed matches no branch
     * and changes nothing.
     */
    private fun setViewState(state: Enum<IncomeViewState>?) {
        when (state) {
            SERVER_CONNECTION_FAILED -> {
                progressDialog.dismiss()
                Snackbar.make(
                    requireView().findViewById(R.id.incomeDetailSnackbarLayout),
                    getString(R.string.info_connect_to_server_failed),
                    Snackbar.LENGTH_LONG
                )
                    .show()
            }
            FETCH_INCOME_DETAIL -> {
                progressDialog =
                    ProgressDialog(getString(R.string.info_income_detail_loading))
                progressDialog.show(requireFragmentManager(), progressDialog.tag)
            }
            FETCH_INCOME_DETAIL_FAILED -> {
                progressDialog.dismiss()
                // The info dialog's button runs navigateUp, so a failed load leaves this screen
                // instead of showing empty fields.
                val infoDialog = InfoDialog(
                    getString(R.string.info_income_detail_failed),
                    getString(R.string.button_back),
                    ::navigateUp
                )
                infoDialog.show(requireFragmentManager(), infoDialog.tag)
            }
            FETCH_INCOME_DETAIL_SUCCESS -> {
                // Dismissal waits 700 ms; dismissAllowingStateLoss lets it run even if the
                // fragment's state was saved during that delay.
                Handler().postDelayed({
                    progressDialog.dismissAllowingStateLoss()
                }, 700)
            }
            FETCH_INCOME_DELETE -> {
                progressDialog =
                    ProgressDialog(getString(R.string.info_income_delete_loading))
                progressDialog.show(requireFragmentManager(), progressDialog.tag)
            }
            FETCH_INCOME_DELETE_FAILED -> {
                progressDialog.dismiss()
                Snackbar.make(
                    requireView().findViewById(R.id.incomeDetailSnackbarLayout),
                    getString(R.string.info_income_delete_failed),
                    Snackbar.LENGTH_LONG
                ).show()
            }
            FETCH_INCOME_DELETE_SUCCESS -> {
                Handler().postDelayed({
                    progressDialog.dismissAllowingStateLoss()
                }, 700)
                // The field is updated as well as the button, so a later bindDataToUi, which
                // reapplies the field, keeps the button disabled.
                isTransactionDeleted = 1
                setDeleteIncomeButtonState(isTransactionDeleted)
                Snackbar.make(
                    requireView().findViewById(R.id.incomeDetailSnackbarLayout),
                    getString(R.string.info_income_delete_success),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.income_detail_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // arguments!! throws if the fragment was created without arguments, and fromBundle throws
        // if either key is missing.
        transactionId = IncomeDetailFragmentArgs.fromBundle(arguments!!).transactionId
        isTransactionDeleted = IncomeDetailFragmentArgs.fromBundle(arguments!!).isDeleted
        initView()
        // Bound to the view lifecycle, so state updates stop reaching setViewState once the view
        // is destroyed.
        viewModel.viewState().observe(viewLifecycleOwner, Observer(::setViewState))
        fetchDetailIncomeTransaction()
    }

    private fun initView() {
        // The click callback is empty, so tapping an item does nothing on this screen.
        incomeTransactionItemAdapter = IncomeTransactionItemAdapter(INCOME_DETAIL_ADAPTER_MODE, incomeTransactionItems) {}
        requireView().findViewById<RecyclerView>(R.id.incomeDetailTransactionItemsRV).adapter =
            incomeTransactionItemAdapter
        // Role 1 may not delete transactions
        if (viewModel.userRole == 1) {
            requireView().findViewById<TextView>(R.id.incomeDetailDeleteBTN).gone()
        } else {
            requireView().findViewById<TextView>(R.id.incomeDetailDeleteBTN).visible()
            requireView().findViewById<TextView>(R.id.incomeDetailDeleteBTN)
                .setOnClickListener { showDeleteIncomeConfirmationDialog() }
        }
    }

    private fun bindDataToUi(incomeTransactionDetail: ResponseData.IncomeDetail) {
        // data!! throws when the response has no data. The items replace any already in the list.
        incomeTransactionItems.clear()
        incomeTransactionItems.addAll(incomeTransactionDetail.data!!.transactionItems)
        incomeTransactionItemAdapter.notifyDataSetChanged()
        requireView().findViewById<TextInputEditText>(R.id.incomeDetailBusinessET)
            .setText(incomeTransactionDetail.data!!.businessUnitName)
        requireView().findViewById<TextInputEditText>(R.id.incomeDetailDateET)
            .setText(incomeTransactionDetail.data!!.date)
        // The total is recomputed over the whole list.
        requireView().findViewById<TextView>(R.id.incomeDetailTotalTV)
            .setText(toIDR(Calculate.incomeTransactionItems(incomeTransactionItems)))
        // The deleted flag is reapplied on each bind, so reloading after a delete still shows the
        // disabled button.
        setDeleteIncomeButtonState(isTransactionDeleted)
    }

    /**
     * 1 shows the deleted label and disables the button; any other value, including the -1
     * default, shows the delete label and enables it.
     */
    private fun setDeleteIncomeButtonState(isTransactionDeleted: Int) {
        when (isTransactionDeleted) {
            1 -> {
                requireView().findViewById<TextView>(R.id.incomeDetailDeleteBTN)
                    .setText(getString(R.string.button_deleted))
                requireView().findViewById<TextView>(R.id.incomeDetailDeleteBTN).disable()
            }
            else -> {
                requireView().findViewById<TextView>(R.id.incomeDetailDeleteBTN)
                    .setText(getString(R.string.button_delete))
                requireView().findViewById<TextView>(R.id.incomeDetailDeleteBTN).enable()
            }
        }
    }

    private fun showDeleteIncomeConfirmationDialog() {
        // Deletion starts only from the dialog's confirm callback. Its outcome comes back as the
        // FETCH_INCOME_DELETE states handled in setViewState.
        val confirmationDialog = ConfirmationDialog(getString(R.string.info_income_delete_confirmation),
            ::fetchDeleteIncomeTransaction)
        confirmationDialog.show(requireFragmentManager(), confirmationDialog.tag)
    }

    private fun fetchDetailIncomeTransaction() {
        // it!! throws on a null emission. Every call registers another observer, owned by the view.
        viewModel.fetchDetailIncome(transactionId)
            .observe(viewLifecycleOwner, Observer { bindDataToUi(it!!) })
    }

    private fun fetchDeleteIncomeTransaction() {
        viewModel.fetchDeleteIncome(transactionId)
    }
}
