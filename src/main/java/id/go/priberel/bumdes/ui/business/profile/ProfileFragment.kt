/*
 * Shows a business unit's name, category and member list, and lets the user manage members, change
 * the PIN and sign out, with the options shown depending on the user's role. After the activity is
 * created, initView observes the user data, and each non-null user sets the role-based controls,
 * builds the member adapter and starts observing the member rows in the local database. A separate
 * observer turns each BusinessProfileViewState from the ViewModel into changes to the progress
 * bar, list and info text, a snackbar, or navigation. The members list is passed to the adapter
 * and refilled from the database, and the first list update also requests members from the server
 * once. Dialogs chain from member actions and the PIN update, and the success dialogs end in
 * sign-out.
 */
package id.go.priberel.bumdes.ui.business.profile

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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.MemberRepository
import id.go.priberel.bumdes.ui.business.member.MemberItemAdapter
import id.go.priberel.bumdes.ui.dialog.business_member_item_set_admin_dialog.BusinessMemberItemSetAdminDialog
import id.go.priberel.bumdes.ui.dialog.common.BusinessMemberItemActionDialog
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.pin_update_dialog.PinUpdateDialog

class ProfileFragment : Fragment() {

    /**
     * Replaced by a new instance on each user emission whose role is 1 or 2; for any other role it
     * keeps its previous value.
     */
    private var memberItemAdapter: MemberItemAdapter? = null

    /**
     * The factory lambda runs only when viewModel is first read, so the fragment must already be
     * attached; the !! throws a NullPointerException if AppDB.getInstance returns null.
     */
    private val viewModel: ProfileViewModel by viewModels {
        val memberRepository = MemberRepository(requireContext())
        val db = AppDB.getInstance(requireContext())!!
        ProfileVMFactory(memberRepository, db)
    }
    /**
     * A plain field, so it resets when the fragment is recreated and the next list update requests
     * members again.
     */
    private var isMemberFetched = false

    /**
     * This same list object is given to each adapter, so it is refilled in place rather than
     * replaced.
     */
    private val members = mutableListOf<Member>()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
           savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.business_profile_fragment, container, false)
    }

    /**
     * Called only after setHasOptionsMenu(true), which initView sets for role 2 alone, so role 1
     * users get no sign-out entry.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.business_profile_appbar_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Only asks for confirmation here; leaving the screen waits for the SIGN_OUT_SUCCESS
            // state.
            R.id.businessSignOutBTN -> {
                showSignOutConfirmationDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Both observers use viewLifecycleOwner, so callbacks only run while the view exists and
     * requireView() inside them does not throw.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        viewModel.listenViewState().observe(viewLifecycleOwner, {
                viewState ->

            setViewState(viewState)

        })
    }

    /**
     * In-progress states hide both the list and the info text, and each finishing state calls
     * notifyMemberListChanged to show one of them again based on whether members is empty. LOADING
     * and LOADING_COMPLETE only toggle the progress bar.
     */
    private fun setViewState(state: Enum<BusinessProfileViewState>) {
        when(state) {
            BusinessProfileViewState.LOADING -> {
                requireView().findViewById<ProgressBar>(R.id.businessUnitMemberLoadingPB).visible()
            }

            BusinessProfileViewState.LOADING_COMPLETE -> {
                requireView().findViewById<ProgressBar>(R.id.businessUnitMemberLoadingPB).invisible()
            }

            // For example, with no members stored, this shows the empty-data text together with
            // the connection-failed snackbar.
            BusinessProfileViewState.SERVER_CONNECTION_FAILED -> {
                notifyMemberListChanged()

                val info = getString(R.string.info_connect_to_server_failed)
                val rootView = requireView().findViewById<CoordinatorLayout>(R.id.businessProfileRootCL)
                Snackbar.make(rootView, info, Snackbar.LENGTH_SHORT).show()
            }

            BusinessProfileViewState.FETCH_MEMBERS -> {
                requireView().findViewById<TextView>(R.id.businessUnitMemberInfoTV).invisible()
                requireView().findViewById<RecyclerView>(R.id.businessUnitMemberListRV).invisible()
            }

            BusinessProfileViewState.FETCH_MEMBERS_FAILED -> {
                notifyMemberListChanged()

                val info = getString(R.string.info_member_get_failed)
                val rootView = requireView().findViewById<CoordinatorLayout>(R.id.businessProfileRootCL)
                Snackbar.make(rootView, info, Snackbar.LENGTH_SHORT).show()

            }
            BusinessProfileViewState.FETCH_MEMBERS_SUCCESS -> {
                notifyMemberListChanged()
            }

            BusinessProfileViewState.FETCH_DELETE_MEMBER -> {
                requireView().findViewById<RecyclerView>(R.id.businessUnitMemberListRV).invisible()
                requireView().findViewById<TextView>(R.id.businessUnitMemberInfoTV).invisible()
            }

            BusinessProfileViewState.FETCH_DELETE_MEMBER_FAILED -> {
                notifyMemberListChanged()

                val info = getString(R.string.info_member_delete_failed)
                val rootView = requireView().findViewById<CoordinatorLayout>(R.id.businessProfileRootCL)
                Snackbar.make(rootView, info, Snackbar.LENGTH_SHORT).show()
            }

            BusinessProfileViewState.FETCH_DELETE_MEMBER_SUCCESS -> {
                notifyMemberListChanged()

                val info = getString(R.string.info_member_delete_success)
                val rootView = requireView().findViewById<CoordinatorLayout>(R.id.businessProfileRootCL)
                Snackbar.make(rootView, info, Snackbar.LENGTH_SHORT).show()
            }

            BusinessProfileViewState.SIGN_OUT -> {
                requireView().findViewById<TextView>(R.id.businessUnitMemberInfoTV).invisible()
                requireView().findViewById<RecyclerView>(R.id.businessUnitMemberListRV).invisible()
            }

            // Reached after any of the three signOut paths: the menu confirmation, the set-admin
            // success dialog or the PIN success dialog.
            BusinessProfileViewState.SIGN_OUT_SUCCESS -> {
                toMainActivity()
            }
        }
    }

    /**
     * The observer runs again on every user emission; a null user leaves the screen untouched.
     * Role 1 hides the create and change-PIN buttons and the menu, role 2 shows them, and any
     * other role keeps the layout's visibility and gets no adapter.
     */
    private fun initView() {
        viewModel.userData().observe(viewLifecycleOwner, {
                user ->

            user?.let {
                requireView().findViewById<TextView>(R.id.businessUnitNameTV).text = it.businessProfile?.businessName
                requireView().findViewById<TextView>(R.id.businessUnitCategoryLabelTV).text = it.businessProfile?.businessCategoryName
                when (it.role) {
                    1 -> {
                        setHasOptionsMenu(false)
                        requireView().findViewById<MaterialButton>(R.id.businessUnitMemberCreateBTN).invisible()
                        requireView().findViewById<MaterialButton>(R.id.businessProfileChangePinBTN).invisible()
                    }

                    2 -> {
                        setHasOptionsMenu(true)
                        requireView().findViewById<MaterialButton>(R.id.businessUnitMemberCreateBTN).visible()
                        requireView().findViewById<MaterialButton>(R.id.businessProfileChangePinBTN).visible()
                    }
                }

                // Listeners are attached for every role; for role 1 the buttons are only made
                // invisible.
                requireView().findViewById<MaterialButton>(R.id.businessUnitMemberCreateBTN).setOnClickListener {
                    findNavController().navigate(R.id.action_profileBusinessFragment_to_memberCreateFragment)
                }

                requireView().findViewById<MaterialButton>(R.id.businessProfileChangePinBTN).setOnClickListener {
                    showUpdatePinDialog()
                }

                initMemberAdapter(it.role)
                // Listens only once the adapter exists, since each list update notifies it.
                listenMembersInDB()
            }

        })
    }

    /**
     * Role 1 gets an adapter whose item clicks do nothing, and role 2 opens the member action
     * dialog. A divider decoration is added on every call.
     */
    private fun initMemberAdapter(userRole: Int) {
        when (userRole) {
            1 -> {
                memberItemAdapter = MemberItemAdapter(members) { /* No Action */ }
            }

            2 -> {
                memberItemAdapter = MemberItemAdapter(members) {
                    showMemberItemOptionDialog(it)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.businessUnitMemberListRV).addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
        requireView().findViewById<RecyclerView>(R.id.businessUnitMemberListRV).adapter = memberItemAdapter
    }

    /**
     * Clearing before addAll makes the list mirror the latest emission: 3 rows followed by 2 rows
     * leaves 2 members, not 5.
     */
    private fun listenMembersInDB() {
        viewModel.membersFromDb().observe(viewLifecycleOwner, {
                membersDb ->

            members.clear()
            members.addAll(membersDb)
            notifyMemberListChanged()
        })
    }

    /**
     * Called from the database observer and from the finishing view states, so whichever comes
     * first triggers the single server request.
     */
    private fun notifyMemberListChanged() {
        if (members.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.businessUnitMemberListRV).invisible()
            requireView().findViewById<TextView>(R.id.businessUnitMemberInfoTV).visible()
            requireView().findViewById<TextView>(R.id.businessUnitMemberInfoTV).text = getString(R.string.info_data_empty)
        } else {
            requireView().findViewById<RecyclerView>(R.id.businessUnitMemberListRV).visible()
            requireView().findViewById<TextView>(R.id.businessUnitMemberInfoTV).invisible()
        }
        // memberItemAdapter stays null until initMemberAdapter assigns it, for role 1 or 2.
        memberItemAdapter?.notifyDataSetChanged()

        // Members are requested from the server only once, after the first list update
        if (!isMemberFetched) {
            viewModel.getMembers()
            isMemberFetched = true
        }
    }

    /**
     * Both callbacks carry the same member, one leading to the set-admin dialog and one to delete
     * confirmation.
     */
    private fun showMemberItemOptionDialog(data: Member) {
        val dialog = BusinessMemberItemActionDialog(
            data,
            { showMemberSetAdminConfirmationDialog(data) },
            { showMemberDeleteConfirmationDialog(data) }
        )

        dialog.show(requireFragmentManager(), dialog.tag)
    }

    /**
     * The callback runs the set-admin success path, which ends in sign-out.
     */
    private fun showMemberSetAdminConfirmationDialog(data: Member) {
        val dialog = BusinessMemberItemSetAdminDialog(data) {
            showSetAdminSuccessDialog()
        }
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    /**
     * Deletion runs only after confirmation, and its outcome arrives through the
     * FETCH_DELETE_MEMBER states.
     */
    private fun showMemberDeleteConfirmationDialog(data: Member) {
        val dialog = ConfirmationDialog(
            getString(R.string.info_member_delete_confirmation)
        ) {
            viewModel.deleteMember(data)
        }
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    /**
     * With isCancelable false, back press and outside taps cannot dismiss it, so closing goes
     * through the callback that signs out.
     */
    private fun showSetAdminSuccessDialog() {
        val dialog = InfoDialog(
            getString(R.string.info_member_set_admin_success),
            getString(R.string.button_close)
        ) {
            viewModel.signOut()
        }
        dialog.isCancelable = false

        dialog.show(requireFragmentManager(), dialog.tag)
    }

    /**
     * Built the same way as the set-admin success dialog: closing it signs the user out.
     */
    private fun showPinUpdateSuccessDialog() {
        val dialog = InfoDialog(
            getString(R.string.info_pin_update_success),
            getString(R.string.button_close)
        ) {
            viewModel.signOut()
        }
        dialog.isCancelable = false

        dialog.show(requireFragmentManager(), dialog.tag)
    }

    /**
     * The lambda in the parentheses shows the success dialog; the trailing lambda shows the
     * internet error dialog.
     */
    private fun showUpdatePinDialog() {
        val dialog = PinUpdateDialog(
            2,
            {
                showPinUpdateSuccessDialog()
            }
        ) {
            showInternetNotAvailableDialog()
        }
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    private fun showSignOutConfirmationDialog() {
        val dialog = ConfirmationDialog(
            getString(R.string.info_sign_out_confirmation)
        ) {
            viewModel.signOut()
        }

        dialog.show(requireFragmentManager(), dialog.tag)
    }

    /**
     * isCancelable is false, so back press and outside taps do not close it.
     */
    private fun showInternetNotAvailableDialog() {
        val dialog = InternetErrorDialog {
            // Retry opens the PIN update again.
            showUpdatePinDialog()
        }
        dialog.isCancelable = false
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    /**
     * Finishing the activity after navigating keeps back navigation from returning to this
     * profile.
     */
    private fun toMainActivity() {
        findNavController().navigate(R.id.action_profileBusinessFragment_to_authActivity)
        requireActivity().finish()
    }
}
