/*
 * Shows the signed-in company's profile and handles sign-out and PIN change for it. After
 * inflating its layout, the fragment binds user data from ProfileViewModel to the text views in
 * onActivityCreated and subscribes to the view state. Sign-out starts from the app bar menu and
 * goes through a confirmation dialog. It ends when the view model reports SIGN_OUT_SUCCESS, at
 * which point the fragment navigates to the auth activity and finishes its own. A successful PIN
 * change also ends in sign-out, through an info dialog that cannot be cancelled.
 */
package id.go.priberel.bumdes.ui.company.profile

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.AppDB
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.UserRepository
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.pin_update_dialog.PinUpdateDialog

import kotlinx.android.synthetic.main.profile_company_fragment.view.*

class ProfileFragment : Fragment() {

    // Built lazily on first access, so the factory lambda runs only once the fragment is attached
    // and requireContext() can succeed; the database instance is asserted non-null.
    private val viewModel: ProfileViewModel by viewModels {
        ProfileVMFactory(
            UserRepository(requireContext()),
            AppDB.getInstance(requireContext())!!
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.profile_company_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // Calling viewState() here creates the LiveData that signOut() later posts to, so this
        // subscription exists before any sign-out dialog can be opened.
        viewModel.viewState().observe(this, Observer {
            setViewState(it)
        })
    }

    private fun initView() {

        //Enable AppBar menu
        setHasOptionsMenu(true)

        //User data
        viewModel.userData().observe(this, Observer {
            // A null user updates nothing, so the views keep whatever text they already had.
            if (it != null) {
                view!!.companyProfileNameTV.text = it.companyProfile.name
                view!!.companyProfileAddressOfficeTV.text = it.companyProfile.address
                view!!.companyProfilePhoneTV.text = it.companyProfile.adminPhone
                view!!.companyProfileEmailTV.text = it.companyProfile.adminEmail
                view!!.companyProfileProvinceTV.text = it.companyProfile.province.name
                view!!.companyProfileCityTV.text = it.companyProfile.city.name
                view!!.companyProfileDistrictTV.text = it.companyProfile.district.name
                view!!.companyProfileVillageTV.text = it.companyProfile.village.name
                view!!.companyProfileClassificationTV.text = it.companyProfile.badgeLabel
                view!!.companyProfileClassificationScoreTV.text = it.companyProfile.badgeScore
                // Only 0 counts as unverified, and the chip icon is hidden; any other value shows
                // the verified label and sets the verified icon.
                if (it.companyProfile.isVerified == 0) {
                    view!!.isVerifiedUserChip.text = getString(R.string.not_verified)
                    view!!.isVerifiedUserChip.isChipIconVisible = false

                } else {
                    view!!.isVerifiedUserChip.text = getString(R.string.verified)
                    view!!.isVerifiedUserChip.chipIcon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_verified_user_white_24dp
                    )
                }
            }
        })

        //Change pin button
        view!!.companyProfileChangePinBTN.setOnClickListener {
            showPinUpdateDialog()
        }

    }

    // SIGN_OUT swaps the button for a progress bar while the database is cleared; SIGN_OUT_SUCCESS
    // swaps them back and leaves for the auth screen; any other state changes nothing.
    private fun setViewState(viewState: Enum<ProfileViewState>) {
        if (viewState == ProfileViewState.SIGN_OUT) {
            view!!.profileCompanySignOutBTN.invisible()
            view!!.profileCompanySignOutPB.visible()
        } else if (viewState == ProfileViewState.SIGN_OUT_SUCCESS) {
            view!!.profileCompanySignOutBTN.visible()
            view!!.profileCompanySignOutPB.invisible()
            toMainActivity()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.company_profile_appbar_menu, menu)
    }

    // Only the sign-out item is handled here, returning true to consume it; other items fall
    // through to the default handling.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.companySignoutBTN -> {
                showSignOutConfirmationDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showPinUpdateDialog() {
        // The first callback leads to the success dialog and the second to the no-internet dialog.
        val changePinDialog = PinUpdateDialog(
            1,
            {
                showPinUpdateSuccessDialog()
            },
            {
                showInternetNotAvailableDialog()
            }
        )
        changePinDialog.show(requireFragmentManager(), changePinDialog.tag)
    }

    private fun showSignOutConfirmationDialog() {
        val confirmationDialog = ConfirmationDialog(
            getString(R.string.info_sign_out_confirmation),
            {
                viewModel.signOut()
            }
        )
        confirmationDialog.show(requireFragmentManager(), confirmationDialog.tag)
    }

    // It cannot be cancelled, so the only way out is its button, which signs the user out after
    // the PIN change.
    private fun showPinUpdateSuccessDialog() {
        val infoDialog = InfoDialog(
            getString(R.string.info_pin_update_success),
            getString(R.string.button_close),
            {
                viewModel.signOut()
            }
        ).apply {
            isCancelable = false
        }
        infoDialog.show(requireFragmentManager(), infoDialog.tag)
    }

    // It cannot be cancelled; its action opens the system phone app's mobile network settings by
    // explicit component name.
    private fun showInternetNotAvailableDialog() {
        val internetErrorDialog = InternetErrorDialog(
            {
                startActivity(Intent().apply {
                    component = ComponentName(
                        "com.android.phone",
                        "com.android.phone.MobileNetworkSettings"
                    )
                })
            }
        ).apply {
            isCancelable = false
        }
        internetErrorDialog.show(requireFragmentManager(), internetErrorDialog.tag)
    }

    // Navigates along the action to the auth activity, then finishes the host activity so that
    // back cannot return to this profile.
    private fun toMainActivity() {
        findNavController().navigate(R.id.action_profileCompanyFragment_to_authActivity2)
        requireActivity().finish()
    }

}
