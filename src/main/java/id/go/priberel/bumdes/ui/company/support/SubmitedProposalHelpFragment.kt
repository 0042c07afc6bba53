/*
 * Shows the user's submitted proposal help entries in a list, backed by SupportViewModel. Once the
 * activity is created, the fragment sets up the list and the button, starts observing the view
 * state and the proposal data (both tied to the view lifecycle), and only then asks the view model
 * for the submitted entries. View-state updates switch the loading bar and the list on or off, and
 * report errors through a snackbar or a retry dialog. Data updates replace the list's adapter. The
 * floating button opens the create-proposal screen and hides itself while the list scrolls.
 */
package id.go.priberel.bumdes.ui.company.support

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.repository.ProposalHelpRepository
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog

/**
 * A simple [Fragment] subclass.
 */
class SubmitedProposalHelpFragment : Fragment() {

    /**
     * Holds the list from the latest data update; each update replaces the whole reference rather
     * than changing the list in place.
     */
    private var proposalList: MutableList<ResponseData.SubmitedProposalHelp.Data> = mutableListOf()

    /**
     * The view model is built lazily on first access, and its factory calls requireContext(), so
     * that access must come after the fragment is attached.
     */
    private val viewModel: SupportViewModel by viewModels {
        SupportVMFactory(ProposalHelpRepository(requireContext()))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_submited_proposal_help, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        // Both observers are registered before the request on the last line is made, and they stop
        // when the fragment's view is destroyed.
        viewModel.viewState().observe(viewLifecycleOwner, Observer {
            setViewState(it)
        })

        viewModel.proposalData().observe(viewLifecycleOwner, Observer {
            showSubmitedProposalData(it)
        })

        viewModel.getSubmitedProposalHelp()
    }

    /**
     * Makes the list visible whatever the current view state is, and shows the empty-text label
     * only when the delivered list has no items. A new adapter is built on every delivery, so the
     * list is redrawn in full each time.
     */
    private fun showSubmitedProposalData(proposal: List<ResponseData.SubmitedProposalHelp.Data>?) {
        proposalList = proposal as MutableList<ResponseData.SubmitedProposalHelp.Data>
        Log.d("Proposal", "size = ${proposalList.size} ${proposal.size}")

        requireView().findViewById<RecyclerView>(R.id.proposalHelpListRV).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.proposalHelpEmptyTV).visibility = if (proposal.isEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.proposalHelpListRV).adapter = ProposalHelpSubmitedAdapter(proposalList) {

        }
    }

    /**
     * Uses requireView(), so this works only after onCreateView has returned a view;
     * onActivityCreated calls it at that point.
     */
    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.proposalHelpListRV).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.proposalHelpListRV).addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        requireView().findViewById<FloatingActionButton>(R.id.createProposalFAB).setOnClickListener {
            findNavController().navigate(R.id.action_submitedFragment_to_createProposal)
        }

        requireView().findViewById<RecyclerView>(R.id.proposalHelpListRV).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    requireView().findViewById<FloatingActionButton>(R.id.createProposalFAB).show()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Because && binds tighter than ||, this reads dy > 0 || (dy < 0 && isShown). For
                // example, dy = 5 always hides the button, and dy = -5 hides it only while it is
                // still shown.
                if(dy > 0 || dy < 0 && requireView().findViewById<FloatingActionButton>(R.id.createProposalFAB).isShown)
                    requireView().findViewById<FloatingActionButton>(R.id.createProposalFAB).hide()
            }
        })
    }

    /**
     * Each branch sets the loading bar and the list's visibility; INVISIBLE keeps their layout
     * space. The three failure branches hide both views and then notify the user.
     */
    private fun setViewState(state: Enum<SupportViewState>) {
        when(state) {
            SupportViewState.FETCH_SUPPORT -> {
                requireView().findViewById<ProgressBar>(R.id.proposalHelpLoadingPB).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.proposalHelpListRV).visibility = View.INVISIBLE
            }
            SupportViewState.FETCH_SUPPORT_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.proposalHelpLoadingPB).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.proposalHelpListRV).visibility = View.INVISIBLE

                Snackbar.make(
                    requireView().findViewById<CoordinatorLayout>(R.id.proposalHelpRootCL),
                    getString(R.string.info_fetch_data_failed),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            SupportViewState.SERVER_CONNECTION_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.proposalHelpLoadingPB).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.proposalHelpListRV).visibility = View.INVISIBLE

                Snackbar.make(
                    requireView().findViewById<CoordinatorLayout>(R.id.proposalHelpRootCL),
                    getString(R.string.info_connect_to_server_failed),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            SupportViewState.INTERNET_ERROR -> {
                requireView().findViewById<ProgressBar>(R.id.proposalHelpLoadingPB).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.proposalHelpListRV).visibility = View.INVISIBLE

                // The dialog's retry callback repeats the same request, which starts the cycle of
                // states again.
                InternetErrorDialog {
                    viewModel.getSubmitedProposalHelp()
                }.apply {
                    show(requireFragmentManager(), tag)
                }
            }
            // Success only reveals the list; its rows arrive separately through the proposal data
            // observer.
            SupportViewState.FETCH_SUPPORT_SUCCESS -> {
                requireView().findViewById<ProgressBar>(R.id.proposalHelpLoadingPB).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.proposalHelpListRV).visibility = View.VISIBLE
            }
        }
    }
}
