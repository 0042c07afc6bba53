/*
 * Collects a name, email, title and message, checks that name, title and message are filled in,
 * and asks the view model to create a ticket from them. The view model's state stream then drives
 * the screen: a progress dialog while sending, a snackbar or retry dialog on failure, and on
 * success a cleared form with a dialog that leads back to the communication list. Field values are
 * read from the views each time they are needed, not kept in fields.
 */
package id.go.priberel.bumdes.ui.company.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.repository.CommunicationRepository
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog

class CreateCommunicationFragment : Fragment() {

    /**
     * Each getter looks up its field and reads its text on every call, so a retry sends whatever
     * the form holds at that moment.
     */
    private fun getName(): String {
        return requireView().findViewById<TextInputEditText>(R.id.createCommunicationNameET).text.toString()
    }

    private fun getEmail(): String {
        return requireView().findViewById<TextInputEditText>(R.id.createCommunicationEmailET).text.toString()
    }

    private fun getTitle(): String {
        return requireView().findViewById<TextInputEditText>(R.id.createCommunicationTitleET).text.toString()
    }

    private fun getMessage(): String {
        return requireView().findViewById<TextInputEditText>(R.id.createCommunicationMessageET).text.toString()
    }

    /**
     * A single dialog instance is shown and dismissed across every state change. A result can come
     * without this instance having shown it (after re-creation, or with the fetch state merged away
     * by postValue), so it is dismissed only when added.
     */
    private var progressDialog = ProgressDialog(null)

    /**
     * Created lazily on first access, which happens in onActivityCreated; the factory builds the
     * repository from requireContext(), so first access must come after the fragment is attached.
     */
    private val viewModel: CommunicationViewModel by viewModels {
        CommunicationVMFactory(CommunicationRepository(requireContext()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.fragment_create_communication,
                container,
                false
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment itself is the lifecycle owner here, not its view lifecycle, so updates stop
        // only when the fragment is destroyed.
        viewModel.viewState().observe(this, Observer {
            setViewState(it)
        })

        // Nothing is sent when validation fails; the email field is neither checked nor cleared of
        // errors.
        requireView().findViewById<MaterialButton>(R.id.createCommunicationSendBTN).setOnClickListener {
            if (isFormValidated())
                viewModel.createTicket(getName(), getEmail(), getTitle(), getMessage())
        }
    }

    /**
     * States not listed in the when, and null, fall through without any effect.
     */
    private fun setViewState(state: Enum<CommunicationViewState>?) {
        when (state) {
            CommunicationViewState.FETCH_CREATE_COMMUNICATION -> {
                progressDialog.show(requireFragmentManager(), progressDialog.tag)
            }
            CommunicationViewState.FETCH_CREATE_COMMUNICATION_FAILED -> {
                if (progressDialog.isAdded) progressDialog.dismiss()
                Snackbar.make(
                        requireView().findViewById(R.id.createCommunicationSnackbarLayout),
                        R.string.info_create_communication_failed,
                        Snackbar.LENGTH_LONG
                ).show()
            }
            CommunicationViewState.INTERNET_ERROR -> {
                if (progressDialog.isAdded) progressDialog.dismiss()
                // The retry reads the fields again and calls createTicket directly, skipping
                // isFormValidated.
                val dialog = InternetErrorDialog {
                    viewModel.createTicket(getName(), getEmail(), getTitle(), getMessage())
                }
                dialog.show(requireFragmentManager(), dialog.tag)
            }
            CommunicationViewState.SERVER_CONNECTION_FAILED -> {
                Snackbar.make(
                        requireView().findViewById(R.id.createCommunicationSnackbarLayout),
                        R.string.info_connect_to_server_failed,
                        Snackbar.LENGTH_LONG
                ).show()
                // Here the snackbar is shown before the dialog is dismissed, the reverse of the
                // other failure branches.
                if (progressDialog.isAdded) progressDialog.dismiss()
            }
            CommunicationViewState.FETCH_CREATE_COMMUNICATION_COMPLETE -> {
                if (progressDialog.isAdded) progressDialog.dismiss()
                showCreateCommunicationSuccessDialog()
            }
        }
    }

    /**
     * Clears all four fields before showing the dialog, so a later send starts from an empty form;
     * the dialog's button leaves this screen.
     */
    private fun showCreateCommunicationSuccessDialog() {
        val closeDialog = InfoDialog(
                getString(R.string.info_create_communication_success),
                getString(R.string.button_back)
        ) {
            backToListCommunication()
        }
        requireView().findViewById<TextInputEditText>(R.id.createCommunicationNameET).setText("")
        requireView().findViewById<TextInputEditText>(R.id.createCommunicationTitleET).setText("")
        requireView().findViewById<TextInputEditText>(R.id.createCommunicationEmailET).setText("")
        requireView().findViewById<TextInputEditText>(R.id.createCommunicationMessageET).setText("")
        closeDialog.show(requireFragmentManager(), closeDialog.tag)
    }

    private fun backToListCommunication() {
        // Pops back to the communication destination and keeps it on top because inclusive is
        // false; the Boolean result is ignored, so nothing happens if that destination is not on
        // the back stack.
        findNavController().popBackStack(R.id.communication, false)
    }

    private fun isFormValidated(): Boolean {
        // Errors from a previous attempt are cleared first, so only the current failure is shown.
        requireView().findViewById<TextInputLayout>(R.id.createCommunicationNameTIL).clearError()
        requireView().findViewById<TextInputLayout>(R.id.createCommunicationTitleTIL).clearError()
        requireView().findViewById<TextInputLayout>(R.id.createCommunicationMessageTIL).clearError()
        // Checks run in the order name, title, message and stop at the first empty one, so with
        // name and message both empty only the name shows an error; whitespace alone counts as
        // filled.
        return when {
            getName().isEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.createCommunicationNameTIL).error =
                        getString(R.string.error_input_empty)
                false
            }
            getTitle().isEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.createCommunicationTitleTIL).error =
                        getString(R.string.error_input_empty)
                false
            }
            getMessage().isEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.createCommunicationMessageTIL).error =
                        getString(R.string.error_input_empty)
                false
            }
            else -> true
        }
    }
}
