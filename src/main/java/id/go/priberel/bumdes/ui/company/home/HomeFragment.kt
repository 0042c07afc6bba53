/*
 * Shows the company home dashboard with three widgets: a horizontal business list, up to three
 * organization members and up to three fund statements. onActivityCreated wires the lists, starts
 * observing view states and database LiveData, then asks the view model to fetch all three kinds
 * of data from the API. Database observers refill the backing lists that the adapters share,
 * choose an empty or filled state and refresh the adapter. setViewState switches each widget's
 * progress bar, list and info text on or off. Tapping a business stores it as the user's business
 * profile and opens an action dialog that can navigate away or reset that business's PIN.
 */
package id.go.priberel.bumdes.ui.company.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Business
import id.go.priberel.bumdes.database.scheme.FundStatement
import id.go.priberel.bumdes.database.scheme.MemberOrganization
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.transformToBusinessProfile
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.BusinessRepository
import id.go.priberel.bumdes.repository.FundStatementRepository
import id.go.priberel.bumdes.repository.OrganizationRepository
import id.go.priberel.bumdes.repository.UserRepository
import id.go.priberel.bumdes.ui.dialog.common.BusinessItemActionDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.pin_reset_dialog.PinResetDialog
import kotlinx.android.synthetic.main.home_company_fragment.*

class HomeFragment : Fragment() {

    // The factory runs on first access, and it needs requireContext, so the first use must come
    // after the fragment is attached; here that first use is in onActivityCreated.
    private val viewModel: HomeViewModel by viewModels { HomeVMFactory(
        UserRepository(requireContext()),
        BusinessRepository(requireContext()),
        OrganizationRepository(requireContext()),
        FundStatementRepository(requireContext())
    ) }

    // Guards the business error branch of setViewState so repeated error states open only one
    // InternetErrorDialog; it becomes true when the dialog is shown and false again in
    // getInitialData.
    private var isDialogInternetShow = false

    // The adapter holds this same list object, so the observers change it in place with clear and
    // addAll instead of assigning a new list, and the adapter keeps seeing current data.
    private var businesses = mutableListOf<Business>()
    // On a tap, the business is first saved as the user's business profile through the view model,
    // then the action dialog opens; its four callbacks are, in order, profile screen, finance
    // graph, schedule graph and PIN reset.
    private var businessWidgetItemAdapter =
        BusinessWidgetItemAdapter(businesses) { business ->
            viewModel.setBusinessProfileInUser(business.transformToBusinessProfile())
            val dialog = BusinessItemActionDialog(
                {
                    findNavController().navigate(R.id.action_homeCompanyFragment_to_businessProfileFragment)
                },
                {
                    findNavController().navigate(R.id.action_homeCompanyFragment_to_finance_nav_graph)
                },
                {
                    findNavController().navigate(R.id.action_homeCompanyFragment_to_schedule_nav_graph)
                },
                {
                    showBusinessResetPinDialog(business.id)
                }
            )
            dialog.show(requireFragmentManager(), dialog.tag)
        }

    private val members = mutableListOf<MemberOrganization>()
    // The item click callback is empty, so tapping a member row does nothing here.
    private var organizationMemberItemAdapter =
        OrganizationMembersItemAdapter(members) {

        }

    private var fundStatements = mutableListOf<FundStatement>()
    // As with members, the item click callback is empty.
    private var fundStatementWidgetItemAdapter =
        FundStatementWidgetItemAdapter(fundStatements) {

        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_company_fragment, container, false)
    }

    // initView runs first so every RecyclerView has its layout manager and adapter before database
    // data arrives; the view state observer is registered before getInitialData so the states
    // produced by the fetches reach the UI.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        viewModel.viewState().observe(viewLifecycleOwner, Observer { setViewState(it) })
        listenDataFromDb()

        getInitialData()
    }

    private fun initView() {
        businessWidgetListRV.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        businessWidgetListRV.adapter = businessWidgetItemAdapter

        businessWidgetDetailBTN.setOnClickListener {
            findNavController().navigate(R.id.action_homeCompanyFragment_to_businessFragment)
        }

        organizationWidgetListRV.layoutManager = LinearLayoutManager(requireContext())
        organizationWidgetListRV.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        organizationWidgetListRV.adapter = organizationMemberItemAdapter

        organizationWidgetSeeAllBTN.setOnClickListener {
            findNavController().navigate(R.id.action_homeCompanyFragment_to_organizationFragment)
        }

        fundStatementWidgetListRV.layoutManager = LinearLayoutManager(requireContext())
        fundStatementWidgetListRV.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        fundStatementWidgetListRV.adapter = fundStatementWidgetItemAdapter

        fundStatementWidgetDetailBTN.setOnClickListener {
            findNavController().navigate(R.id.action_homeCompanyFragment_to_fundFragment)
        }
    }

    // Not cancelable, so the only way to close it is the Yes button, which leaves for the user
    // checkup activity.
    private fun showNeedUserCheckupDialog() {
        InfoDialog(
            getString(R.string.info_user_need_user_checkup),
            getString(R.string.button_yes)
        ) {
            toUserCheckup()
        }.apply {
            isCancelable = false
            show(this@HomeFragment.requireFragmentManager(), tag)
        }
    }

    private fun toUserCheckup() {
        findNavController().navigate(R.id.action_homeCompanyFragment_to_userCheckupActivity)
    }

    // Called after the business list has been refilled; the state comes from the list size, then
    // the whole adapter is redrawn.
    private fun notifyBusinessesUpdate() {
        if (businesses.isEmpty()) {
            setViewState(HomeViewState.BUSINESS_EMPTY)
        } else {
            setViewState(HomeViewState.BUSINESS_FILLED)
        }
        businessWidgetItemAdapter.notifyDataSetChanged()
    }

    // Success shows a fixed string, while failure shows whatever message the dialog passes back;
    // both appear as short snackbars on the root layout.
    internal fun showBusinessResetPinDialog(businessUnitId: Int) {
        PinResetDialog(
            businessUnitId,
            {
                Snackbar.make(homeRootCL, getString(R.string.info_business_reset_pin_success), Snackbar.LENGTH_SHORT).show()
            },
            { message ->
                Snackbar.make(homeRootCL, message, Snackbar.LENGTH_SHORT).show()
            }
        ).also {
            it.show(requireFragmentManager(), it.tag)
        }
    }

    // Same pattern as notifyBusinessesUpdate, applied to the trimmed member list.
    private fun notifyMemberOrganizationUpdate() {
        if (members.isEmpty()) {
            setViewState(HomeViewState.ORG_MEMBER_EMPTY)
        } else {
            setViewState(HomeViewState.ORG_FILLED)
        }
        organizationMemberItemAdapter.notifyDataSetChanged()
    }

    // Same pattern, for the trimmed fund statement list.
    private fun notifyFundStatementUpdate() {
        if (fundStatements.isEmpty()) {
            setViewState(HomeViewState.FUND_STATEMENT_EMPTY)
        } else {
            setViewState(HomeViewState.FUND_STATEMENT_FILLED)
        }
        fundStatementWidgetItemAdapter.notifyDataSetChanged()
    }


    // Each observer is bound to viewLifecycleOwner, so it is dropped when the view is destroyed
    // and registered again when the view is recreated.
    private fun listenDataFromDb() {
        viewModel.listenUserData().observe(viewLifecycleOwner, Observer { user ->
            if (user?.isUserCheckupChecked == false) {
                showNeedUserCheckupDialog()
            }
        })
        viewModel.listenBusinessFromDb().observe(viewLifecycleOwner, Observer { list ->
            businesses.clear()
            businesses.addAll(list)
            notifyBusinessesUpdate()
        })
        // The home widgets show at most the first three entries
        viewModel.listenMemberOrganizationData().observe(viewLifecycleOwner, Observer { list ->
            members.clear()
            // For example, a list of 5 fills members with items 0, 1 and 2; a list of 2 copies
            // both; an empty list leaves members empty and leads to ORG_MEMBER_EMPTY.
            if (list.size >= 3) {
                members.add(list[0])
                members.add(list[1])
                members.add(list[2])
            } else {
                members.addAll(list)
            }
            notifyMemberOrganizationUpdate()
        })
        viewModel.listenFundStatementFromDb().observe(viewLifecycleOwner, Observer { list ->
            fundStatements.clear()
            // Same three-entry rule as members: 4 statements give entries 0 to 2, and 1 statement
            // is copied as is.
            if (list.size >= 3) {
                fundStatements.add(list[0])
                fundStatements.add(list[1])
                fundStatements.add(list[2])
            } else {
                fundStatements.addAll(list)
            }
            notifyFundStatementUpdate()
        })
    }

    // Return values from the three loads are not read here; the screen updates only through the
    // observed view states and database LiveData. The guard is cleared last so a retry from the
    // internet dialog can show the dialog again if it fails again.
    private fun getInitialData() {
        viewModel.getBusinessFromApi()
        viewModel.getMemberOrganizationFromApi()
        viewModel.getFundStatementsFromApi()
        isDialogInternetShow = false
    }

    // Each state changes only its own widget's views, and any state not listed leaves the views as
    // they are. A FETCH state hides both list and info text; a later FILLED or EMPTY state shows
    // one of them again.
    private fun setViewState(state: Enum<HomeViewState>) {
        when(state) {
            HomeViewState.FETCH_BUSINESS -> {
                businessWidgetLoadingPB.visible()
                businessWidgetListRV.invisible()
                businessWidgetInfoTV.invisible()
            }

            // A connection failure only stops the spinner; unlike FETCH_BUSINESS_ERROR, it opens
            // no dialog.
            HomeViewState.FETCH_BUSINESS_CONNECTION_FAILED -> {
                businessWidgetLoadingPB.invisible()
            }

            HomeViewState.FETCH_BUSINESS_ERROR -> {
                businessWidgetLoadingPB.invisible()
                // Example: the first error shows the dialog and sets the flag; a second error
                // before retrying is ignored; pressing retry calls getInitialData, which clears
                // the flag.
                if (isDialogInternetShow == false) {
                    InternetErrorDialog {
                        getInitialData()
                    }.apply {
                        show(this@HomeFragment.requireFragmentManager(), tag)
                    }
                    isDialogInternetShow = true
                }
            }

            HomeViewState.FETCH_BUSINESS_COMPLETE -> businessWidgetLoadingPB.invisible()
            HomeViewState.BUSINESS_EMPTY -> {
                businessWidgetListRV.invisible()
                businessWidgetInfoTV.visible()
                businessWidgetInfoTV.text = getString(R.string.info_businesses_empty)
            }

            HomeViewState.BUSINESS_FILLED -> {
                businessWidgetListRV.visible()
                businessWidgetInfoTV.invisible()
            }

            HomeViewState.FETCH_ORG -> {
                organizationWidgetLoadingPB.visible()
                organizationWidgetListRV.invisible()
                organizationWidgetInfoTV.invisible()
            }

            HomeViewState.FETCH_ORG_CONNECTION_FAILED -> {
                organizationWidgetLoadingPB.invisible()
            }

            HomeViewState.FETCH_ORG_COMPLETE -> organizationWidgetLoadingPB.invisible()
            HomeViewState.ORG_MEMBER_EMPTY -> {
                organizationWidgetListRV.invisible()
                organizationWidgetInfoTV.visible()
                organizationWidgetInfoTV.text = getString(R.string.info_org_members_empty)
            }

            HomeViewState.ORG_FILLED -> {
                organizationWidgetListRV.visible()
                organizationWidgetInfoTV.invisible()
            }

            // Only the completion and empty or filled states act on the fund statement widget
            // here.
            HomeViewState.FETCH_FUND_STATEMENT_COMPLETE -> fundStatementWidgetLoadingPB.invisible()
            HomeViewState.FUND_STATEMENT_EMPTY -> {
                fundStatementWidgetListRV.invisible()
                fundStatementWidgetInfoTV.visible()
                fundStatementWidgetInfoTV.text = getString(R.string.info_fund_statements_empty)
            }

            HomeViewState.FUND_STATEMENT_FILLED -> {
                fundStatementWidgetListRV.visible()
                fundStatementWidgetInfoTV.invisible()
            }

        }
    }


}
