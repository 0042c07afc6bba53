/*
 * Shows finance transactions for a date range, together with income and expense totals, starting
 * with the last seven days up to today. onActivityCreated wires the views and observes the view
 * model's state stream. It then calls setDate, which formats the range for display and for the
 * request and starts fetchFinanceTransaction. Each fetch result switches the list between its
 * filled and empty states and refills the shared list that the adapter draws from. Choosing a new
 * range in the picker runs the same setDate path again.
 */
package id.go.priberel.bumdes.ui.business.finance

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.helpers.gone
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.helpers.toConsumableDate
import id.go.priberel.bumdes.helpers.toIDR
import id.go.priberel.bumdes.helpers.toReadableDate
import id.go.priberel.bumdes.helpers.toReadableDateRanged
import id.go.priberel.bumdes.model.FinanceTransaction
import id.go.priberel.bumdes.repository.FinanceRepository
import id.go.priberel.bumdes.ui.business.finance.FinanceViewState.*
import id.go.priberel.bumdes.ui.dialog.common.FinanceTransactionTypePickerDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
import id.go.priberel.bumdes.ui.dialog.date_time_picker.DateRangePickerDialog

import kotlinx.android.synthetic.main.finance_fragment.*

import org.threeten.bp.LocalDate

class FinanceFragment : Fragment() {
    private lateinit var financeItemAdapter: FinanceItemAdapter

    /**
     * The default range ends today and starts seven days earlier, so if today is the 10th the
     * first range is the 3rd to the 10th.
     */
    private var startDate = LocalDate.now().minusDays(7)
    private var endDate = LocalDate.now()

    /**
     * These stay empty until setDate fills them, and fetchFinanceTransaction sends them as the
     * range bounds.
     */
    private var consumableStartDate = ""
    private var consumableEndDate = ""

    private var readableStartDate = ""
    private var readableEndDate = ""

    /**
     * One dialog instance is reused for every fetch. It is shown on the fetch state and dismissed
     * on success, failure or connection failure.
     */
    private var progressDialog = ProgressDialog(null)

    /**
     * bindDataToUI clears and refills this list in place and then notifies the adapter that was
     * built with it.
     */
    private val financesTransactions: MutableList<FinanceTransaction> = arrayListOf()

    /**
     * Built lazily through the factory, so the first access must happen after the fragment is
     * attached, because requireContext is called.
     */
    private val viewModel: FinanceViewModel by viewModels {
        FinanceVMFactory(FinanceRepository(requireContext()))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.finance_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        // The states are observed before setDate starts the first fetch, so the states that fetch
        // produces drive the progress dialog.
        viewModel.viewState().observe(viewLifecycleOwner, Observer { setViewState(it) })
        setDate(startDate, endDate)
    }

    private fun setViewState(viewState: Enum<FinanceViewState>) {
        when (viewState) {
            FINANCE_TRANSACTION_FILLED -> {
                financeTransactionsRV.visible()
                financeTransactionsInfoTV.invisible()
            }

            FINANCE_TRANSACTION_EMPTY -> {
                financeTransactionsRV.invisible()
                financeTransactionsInfoTV.visible()
                financeTransactionsInfoTV.text = getString(R.string.info_finance_transaction_data_empty)
            }

            FETCH_FINANCE_TRANSACTION -> {
                progressDialog.show(requireFragmentManager(), progressDialog.tag)
            }

            FETCH_FINANCE_TRANSACTION_SUCCESS -> {
                // On success the dialog closes after a 700 ms delay, and dismissAllowingStateLoss
                // avoids an exception if the fragment's state was saved in the meantime. Failures
                // close it at once.
                Handler().postDelayed({
                    progressDialog.dismissAllowingStateLoss()
                }, 700)
            }

            FETCH_FINANCE_TRANSACTION_FAILED -> {
                progressDialog.dismiss()
            }

            SERVER_CONNECTION_FAILED -> {
                progressDialog.dismiss()
            }

            else -> {
            }
        }
    }

    private fun initView() {
        financeDateTV.setOnClickListener {
            showRangeDatePickerDialog()
        }

        // Role 1 may not create transactions
        if (viewModel.userRole == 1) {
            financeCreateTransactionBTN.gone()
        } else {
            financeCreateTransactionBTN.visible()
            financeCreateTransactionBTN.setOnClickListener {
                showTransactionTypePickerDialog()
            }
        }

        financeItemAdapter = FinanceItemAdapter(
            financesTransactions,
            onTransactionClick = {
                when (it.transactionType) {
                    // Transaction type 1 opens the income detail. Every other type opens the
                    // expense detail, which also receives the type and the business unit name.
                    1 -> {
                        val toIncomeDetail = FinanceFragmentDirections
                            .actionFinanceFragmentToIncomeDetailFragment(it.id, it.deletedStatus)
                        findNavController().navigate(toIncomeDetail)
                    }
                    else -> {
                        val toExpenseDetail = FinanceFragmentDirections
                            .actionFinanceFragmentToExpenseDetailFragment(
                                it.id,
                                it.deletedStatus,
                                it.transactionType,
                                it.businessUnitName
                            )
                        findNavController().navigate(toExpenseDetail)
                    }
                }

            })

        // A vertical divider is drawn between the rows.
        financeTransactionsRV.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        financeTransactionsRV.adapter = financeItemAdapter
    }

    /**
     * The consumable strings must be set before fetchFinanceTransaction reads them. Storing the
     * range in the fields lets the next picker open with it.
     */
    private fun setDate(startDate: LocalDate, endDate: LocalDate) {
        consumableStartDate = toConsumableDate(startDate)
        readableStartDate = toReadableDate(startDate)

        consumableEndDate = toConsumableDate(endDate)
        readableEndDate = toReadableDate(endDate)

        financeDateTV.text = toReadableDateRanged(startDate, endDate)

        this.startDate = startDate
        this.endDate = endDate

        fetchFinanceTransaction()
    }

    private fun showRangeDatePickerDialog() {
        // The picker is seeded with the current range, and its result goes through setDate, which
        // triggers a new fetch.
        DateRangePickerDialog(startDate, endDate) { startDate, endDate ->
            setDate(startDate, endDate)
        }.run {
            show(this@FinanceFragment.requireFragmentManager(), this.tag)
        }
    }

    private fun showTransactionTypePickerDialog() {
        // The first callback leads to income creation and the second to expense creation.
        FinanceTransactionTypePickerDialog(
            { findNavController().navigate(R.id.action_financeFragment_to_incomeCreateFragment) },
            { findNavController().navigate(R.id.action_financeFragment_to_expenseCreateFragment) }
        ).run {
            show(this@FinanceFragment.requireFragmentManager(), this.tag)
        }
    }

    private fun bindDataToUI(financeData: ResponseData.Finance) {
        // Assumes the response carries data; a null data field throws here.
        financeIncomeTV.text = financeData.data!!.amountRevenue.toIDR()
        financeExpenseTV.text = financeData.data!!.amountExpense.toIDR()

        financesTransactions.clear()
        financesTransactions.addAll(financeData.data!!.transactions)

        financeItemAdapter.notifyDataSetChanged()
    }

    private fun fetchFinanceTransaction() {
        viewModel.fetchFinanceTransaction(consumableStartDate, consumableEndDate)
            .observe(viewLifecycleOwner, Observer {
                // The empty or filled state is chosen from the transaction count, and the data is
                // still bound either way, so the totals update even when the list is empty.
                if (it.data!!.transactions.isNotEmpty()) {
                    setViewState(FINANCE_TRANSACTION_FILLED)
                } else {
                    setViewState(FINANCE_TRANSACTION_EMPTY)
                }
                bindDataToUI(it)
            })
    }
}
