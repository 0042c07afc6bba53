/*
 * Shows the fund statements and their running total, and lets the user refresh them, delete one
 * after confirmation, or open the create screen with type 1 or 0 from a picker dialog. A database
 * observer refills the fundStatements list in place, and notifyFundStatementListUpdate then
 * recomputes the total and switches between the list and the empty message. Fetches and deletes
 * run through the view model, whose view-state LiveData drives setViewState to toggle the progress
 * bar, snackbars and retry dialogs. The first fetch is guarded by isFundFetched, so it runs once
 * per fragment instance.
 */
package id.go.priberel.bumdes.ui.company.fund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.FundStatement
import id.go.priberel.bumdes.helpers.Calculate
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.toIDR
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.FundStatementRepository
import id.go.priberel.bumdes.ui.company.fund.FundViewState.*
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.FundStatementTypePickerDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog

import kotlinx.android.synthetic.main.fund_fragment.*

class FundFragment : Fragment() {
    // Created lazily on first access, in onActivityCreated, when a context is attached and
    // requireContext succeeds.
    private val viewModel: FundViewModel by viewModels { FundVMFactory(FundStatementRepository(requireContext())) }

    // Lives on the fragment rather than its view, so a view rebuilt on return from the create
    // screen does not fetch again; only a new fragment instance does.
    private var isFundFetched = false
    // Assigned only when a delete confirmation is shown. The DELETE_INTERNET_ERROR retry reads it;
    // a re-created fragment may get that state without it, and its retry then does nothing.
    private lateinit var fundStatementDelete: FundStatement

    // Handed to the adapter below and only cleared and refilled in place by the database observer,
    // never reassigned.
    private var fundStatements = mutableListOf<FundStatement>()
    private var fundStatementItemAdapter = FundStatementItemAdapter(
        fundStatements,
        { fundStatement -> showFundStatementDeleteConfirmationDialog(fundStatement) }
    )

    // The first callback opens the create screen with fundStatementType 1 and the second with 0;
    // CreateFundStatementFragmentArgs carries that value across.
    private var fundStatementTypePickerDialog = FundStatementTypePickerDialog(
        {
            val directions = FundFragmentDirections.actionFundFragmentToCreateFundStatementFragment(1)
            findNavController().navigate(directions)
        },
        {
            val directions = FundFragmentDirections.actionFundFragmentToCreateFundStatementFragment(0)
            findNavController().navigate(directions)
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fund_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs before the observers are attached, so the adapter and click listener exist before
        // any state or data arrives.
        initView()
        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed and are
        // attached again when a new view is created.
        viewModel.viewState().observe(viewLifecycleOwner, Observer { setViewState(it) })
        listenFundStatementInDB()
        if (!isFundFetched) {
            getFundStatements()
        }
    }

    // Sets the flag even if the fetch later fails; the INTERNET_ERROR retry calls this again.
    private fun getFundStatements() {
        viewModel.getFundStatements()
        isFundFetched = true
    }

    private fun initView() {
        // Without this call, onCreateOptionsMenu is not invoked and the sync button never appears.
        setHasOptionsMenu(true)
        fundListRV.adapter = fundStatementItemAdapter
        fundCreateStatementBTN.setOnClickListener { fundStatementTypePickerDialog.show(requireFragmentManager(), fundStatementTypePickerDialog.tag) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fund_appbar_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // let { true } starts a fetch and reports the item as handled; unlike
            // getFundStatements it leaves isFundFetched unchanged.
            R.id.fundsSyncBTN -> viewModel.getFundStatements().let { true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Stores the statement for the DELETE_INTERNET_ERROR retry, while the confirm action itself
    // deletes the parameter directly.
    private fun showFundStatementDeleteConfirmationDialog(fundStatement: FundStatement) {
        fundStatementDelete = fundStatement
        val fundStatementDeleteConfirmationDialog =
            ConfirmationDialog(getString(R.string.info_fund_statement_delete_confirmation), { viewModel.deleteFundStatement(fundStatement) })
        fundStatementDeleteConfirmationDialog.show(requireFragmentManager(), fundStatementDeleteConfirmationDialog.tag)
    }

    // Each failure and success state hides the progress bar and calls
    // notifyFundStatementListUpdate, which brings back the list or empty message that the two
    // loading states hid. Any other value is ignored.
    private fun setViewState(viewState: Enum<FundViewState>) {
        when (viewState) {
            SERVER_CONNECTION_FAILED -> {
                fundPB.invisible()
                notifyFundStatementListUpdate()
                showConnectToServerFailedSnackbar()
            }
            FETCH_FUND_STATEMENTS -> {
                showFetchFundStatementLoadingProgressBar()
                hideFundStatementListRecyclerView()
                hideFundStatementInfoTextView()
            }
            FETCH_FUND_STATEMENTS_FAILED -> {
                fundPB.invisible()
                notifyFundStatementListUpdate()
                showFetchFundStatementFailedSnackbar()
            }
            INTERNET_ERROR -> {
                fundPB.invisible()
                notifyFundStatementListUpdate()
                // Retrying goes through getFundStatements, so the flag is set again.
                val internetErrorDialog = InternetErrorDialog(actionTryAgain = { getFundStatements() })
                internetErrorDialog.show(requireFragmentManager(), internetErrorDialog.tag)
            }
            FETCH_FUND_STATEMENTS_SUCCESS -> {
                fundPB.invisible()
                notifyFundStatementListUpdate()
            }
            FETCH_DELETE_FUND_STATEMENT -> {
                showFetchFundStatementLoadingProgressBar()
                hideFundStatementListRecyclerView()
                hideFundStatementInfoTextView()
            }
            FETCH_DELETE_FUND_STATEMENT_FAILED -> {
                fundPB.invisible()
                notifyFundStatementListUpdate()
                showFetchDeleteFundStatementFailedSnackbar()
            }
            DELETE_INTERNET_ERROR -> {
                fundPB.invisible()
                notifyFundStatementListUpdate()
                val internetErrorDialog = InternetErrorDialog(actionTryAgain = {
                    if (::fundStatementDelete.isInitialized) viewModel.deleteFundStatement(fundStatementDelete)
                })
                internetErrorDialog.show(requireFragmentManager(), internetErrorDialog.tag)
            }
            // The list itself is refreshed by the database observer; this only updates visibility
            // and the total for the current contents.
            FETCH_DELETE_FUND_STATEMENT_SUCCESS -> {
                fundPB.invisible()
                notifyFundStatementListUpdate()
                showFundStatementDeleteSuccessSnackbar()
            }
            else -> {
            }
        }
    }

    private fun showFundStatementDeleteSuccessSnackbar() = Snackbar.make(fundRootCL, R.string.info_fund_statement_delete_success, Snackbar.LENGTH_LONG).show()
    private fun showConnectToServerFailedSnackbar() = Snackbar.make(fundRootCL, R.string.info_connect_to_server_failed, Snackbar.LENGTH_LONG).show()
    private fun hideFundStatementInfoTextView() = fundInfoTV.invisible()
    private fun hideFundStatementListRecyclerView() = fundListRV.invisible()
    private fun showFetchDeleteFundStatementFailedSnackbar() = Snackbar.make(fundRootCL, R.string.info_fund_statement_delete_failed, Snackbar.LENGTH_LONG).show()
    private fun showFetchFundStatementFailedSnackbar() = Snackbar.make(fundRootCL, R.string.info_fund_statements_failed, Snackbar.LENGTH_LONG).show()
    private fun showFetchFundStatementLoadingProgressBar() = fundPB.visible()

    // Each emission replaces the whole list, so after a fetch or delete the screen shows whatever
    // the view model's database LiveData emits.
    private fun listenFundStatementInDB() {
        viewModel.fundStatementsFromDb().observe(viewLifecycleOwner, Observer { fundStatementsFromDb ->
            fundStatements.clear()
            fundStatements.addAll(fundStatementsFromDb)
            notifyFundStatementListUpdate()
        })
    }

    private fun notifyFundStatementListUpdate() {
        // Recomputed from the full list on every call, including an empty one, and formatted with
        // toIDR.
        fundAmountReportTV.text = Calculate.currentFundStatement(fundStatements).toIDR()
        // Exactly one of the list and the info text is made visible; the empty message is written
        // only in this branch.
        if (fundStatements.isEmpty()) {
            hideFundStatementListRecyclerView()
            showFundStatementInfoTextView()
            setFundStatementEmptyInfoTextView()
        } else {
            showFundStatementListRecyclerView()
            hideFundStatementInfoTextView()
        }
        // Redraws every row, since the list may have been wholly replaced.
        fundStatementItemAdapter.notifyDataSetChanged()
    }

    private fun showFundStatementInfoTextView() = fundInfoTV.visible()
    private fun showFundStatementListRecyclerView() = fundListRV.visible()
    private fun setFundStatementEmptyInfoTextView() {
        fundInfoTV.text = getString(R.string.info_fund_statements_empty)
    }
}
