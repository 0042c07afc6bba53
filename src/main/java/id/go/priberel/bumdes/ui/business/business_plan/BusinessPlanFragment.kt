/*
 * Shows the list of business plans loaded through BusinessPlanViewModel, switching between a
 * progress bar, the RecyclerView and an info text. The view model reports progress as
 * BusinessPlanViewState values, which setViewState handles. The plans themselves arrive through a
 * separate LiveData whose observer refills the shared businessPlans list. The adapter reads that
 * same list object, so every change is followed by notifyBusinessPlanListUpdate. Fetching starts
 * once when the activity is created and again from the app bar's sync action, while tapping a row
 * or the add button opens the detail or create screen.
 */
package id.go.priberel.bumdes.ui.business.business_plan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.BusinessPlan
import id.go.priberel.bumdes.repository.BusinessPlanRepository
import id.go.priberel.bumdes.ui.business.business_plan.BusinessPlanViewState.*

class BusinessPlanFragment : Fragment() {

    // Created lazily on first access, which happens in onActivityCreated, so requireContext
    // already has a context to give the repository.
    private val viewModel: BusinessPlanViewModel by viewModels {
        BusinessPlanVMFactory(BusinessPlanRepository(requireContext()))
    }

    // Both failure states hide the progress bar, re-show whatever list is already held and then
    // show a snackbar. For example, a failed fetch with no earlier data ends with the empty-plans
    // text plus the failure message. On success only the progress bar is hidden, because the list
    // observer in fetchBusinessPlans chooses between the list and the info text.
    private fun setViewState(viewState: Enum<BusinessPlanViewState>) {
        if(viewState == FETCH_BUSINESS_PLANS) {
            requireView().findViewById<ProgressBar>(R.id.businessPlanPB).visible()
            requireView().findViewById<RecyclerView>(R.id.businessPlanListRV).invisible()
            requireView().findViewById<TextView>(R.id.businessPlanInfoTV).invisible()
        } else if(viewState == SERVER_CONNECTION_FAILED) {
            requireView().findViewById<ProgressBar>(R.id.businessPlanPB).invisible()
            notifyBusinessPlanListUpdate()
            Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.businessPlanRootCL), R.string.info_connect_to_server_failed, Snackbar.LENGTH_LONG).show()
        } else if(viewState == FETCH_BUSINESS_PLANS_FAILED) {
            requireView().findViewById<ProgressBar>(R.id.businessPlanPB).invisible()
            notifyBusinessPlanListUpdate()
            Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.businessPlanRootCL), R.string.info_business_plans_get_failed, Snackbar.LENGTH_LONG).show()
        } else if(viewState == FETCH_BUSINESS_PLANS_SUCCESS) {
            requireView().findViewById<ProgressBar>(R.id.businessPlanPB).invisible()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.business_plan_fragment, container, false)
    }
    
    // Built when the fragment is constructed, before any view exists, and handed to the adapter as
    // the list it displays, so its contents are replaced in place.
    private val businessPlans = mutableListOf<BusinessPlan>()
    private val businessPlanItemAdapter = BusinessPlanItemAdapter(businessPlans) {
        toDetailBusinessPlan(it)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observed with the view's lifecycle, so a re-created view does not add a second observer.
        viewModel.viewState().observe(viewLifecycleOwner, Observer { setViewState(it) })
        // initView runs before the first fetch, so the adapter is attached before the list
        // observer can deliver data.
        initView()
        fetchBusinessPlans()
    }

    private fun initView() {
        setHasOptionsMenu(true)
        requireView().findViewById<RecyclerView>(R.id.businessPlanListRV).adapter = businessPlanItemAdapter
        requireView().findViewById<FloatingActionButton>(R.id.businessPlanCreateNewBTN).setOnClickListener { toCreateBusinessPlan() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.business_plan_appbar_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.businessPlanSyncBTN -> {
                fetchBusinessPlans()
                // Returning true marks the sync item as handled, so the selection is not passed
                // on.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun notifyBusinessPlanListUpdate() {
        // An empty result swaps the list for the info text; otherwise the list is shown and the
        // text hidden.
        if(businessPlans.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.businessPlanListRV).invisible()
            requireView().findViewById<TextView>(R.id.businessPlanInfoTV).visible()
            requireView().findViewById<TextView>(R.id.businessPlanInfoTV).text = getString(R.string.info_business_plans_empty)
        } else {
            requireView().findViewById<RecyclerView>(R.id.businessPlanListRV).visible()
            requireView().findViewById<TextView>(R.id.businessPlanInfoTV).invisible()
        }

        // Rebinds every row, since the whole list is replaced on each update.
        businessPlanItemAdapter.notifyDataSetChanged()
    }

    private fun toCreateBusinessPlan() {
        findNavController().navigate(R.id.action_businessPlanFragment_to_createBusinessPlanFragment)
    }

    private fun toDetailBusinessPlan(businessPlan: BusinessPlan) {
        // Only the plan's id travels to the detail screen, packed as the businessPlanId argument.
        val action = BusinessPlanFragmentDirections.actionBusinessPlanFragmentToDetailBusinessPlanFragment(businessPlan.id)
        findNavController().navigate(action)
    }

    private fun fetchBusinessPlans() {
        // Each call, including every sync tap, registers an observer of a new LiveData, owned by the view.
        viewModel.getBusinessPlans().observe(viewLifecycleOwner, Observer {
            // Cleared and refilled in place because the adapter holds this same list object.
            businessPlans.clear()
            businessPlans.addAll(it)
            notifyBusinessPlanListUpdate()
        })
    }
}
