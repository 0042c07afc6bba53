/*
 * Shows one ticket's conversation and lets the user reply to it. The ticket id comes from the "id"
 * argument and is used to load the ticket through the view model. Two LiveData observers drive the
 * screen: one rebuilds the shared listData, and the other, setViewState, switches progress bars,
 * the input row and the retry dialogs. A finished reply triggers a new detail fetch, which redraws
 * the whole list. Both observers are registered in onActivityCreated, and LiveData only delivers
 * once the fragment is started, so initView has set adapter before the list observer runs.
 */
package id.go.priberel.bumdes.ui.company.communication

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.helpers.toLocalDate
import id.go.priberel.bumdes.helpers.toReadableDate
import id.go.priberel.bumdes.repository.CommunicationRepository
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog

class CommunicationDetailFragment : Fragment() {
    /**
     * The factory lambda runs lazily on first access, which happens in onActivityCreated, so
     * requireContext() is safe there.
     */
    private val viewModel: CommunicationViewModel by viewModels { CommunicationVMFactory(CommunicationRepository(requireContext())) }
    /**
     * getString returns null when the "id" argument is absent, and the !! uses in initView and
     * setViewState then throw.
     */
    private var idTicket: String? = ""
    /**
     * This same instance is handed to the adapter, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private var listData: MutableList<ResponseData.DetailCommunication.ReplyData> = mutableListOf()
    private lateinit var adapter: CommunicationDetailAdapter
    private lateinit var message: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_communication_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            idTicket = it.getString("id")
        }

        viewModel.communicationDetailLiveData().observe(this, Observer { data ->
            listData.clear()
            // The ticket details are shown as the first entry of the conversation
            var initialMessage = ResponseData.DetailCommunication.ReplyData(
                    id = 0,
                    is_admin = 0,
                    message = renderData(data),
                    is_read = 1,
                    created_at = data.createdAt,
                    admin_name = ""
            )
            // Each emission clears and rebuilds the list, so earlier rows are replaced rather than
            // duplicated: a ticket with 3 replies gives 4 rows.
            listData.add(initialMessage)
            data.replies.forEach {
                listData.add(it)
            }
            // Only open == 1 counts as open; any other value hides the reply footer and shows the
            // closed label.
            if (data.open == 1) {
                requireView().findViewById<AppCompatTextView>(R.id.tvCommunicationStatus).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.detailCommunicationFooterCV).visibility = View.VISIBLE
            }else {
                requireView().findViewById<CardView>(R.id.detailCommunicationFooterCV).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tvCommunicationStatus).visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.tvCommunicationStatus).text = getString(R.string.closed)
            }
            // The whole list was rebuilt, so a full refresh is used rather than item-level
            // notifications.
            adapter.notifyDataSetChanged()
            // The list always holds at least the initial entry, so size - 1 is never negative.
            requireView().findViewById<RecyclerView>(R.id.rvCommunicationDetail).scrollToPosition(listData.size - 1)
        })
        initView()
    }

    private fun renderData(data: ResponseData.DetailCommunication.Data): String {
        // createdAt must hold a date and a time separated by a space. Without a space,
        // createdAtParts[1] throws.
        val createdAtParts = data.createdAt.split(" ")
        // Only the date part goes through the helpers; the time part is appended unchanged after a
        // space.
        val createdDate = toLocalDate(createdAtParts[0])
        val finalDate = toReadableDate(createdDate) + " " + createdAtParts[1]
        // An empty email is shown as "-" so the line is never blank.
        val email = if (data.email.isNotEmpty()) data.email else "-"
        return "ID : ${data.id}\nJudul : ${data.title}\nNama : ${data.name}\nEmail : $email\nDibuat : $finalDate"
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rvCommunicationDetail).layoutManager = LinearLayoutManager(requireContext())
        // Row clicks are given an empty handler, so tapping a message does nothing here.
        adapter = CommunicationDetailAdapter(requireContext(), listData) {
        }
        requireView().findViewById<RecyclerView>(R.id.rvCommunicationDetail).adapter = adapter
        viewModel.viewState().observe(this, Observer {setViewState(it)})
        // The first fetch starts only after the adapter and the view-state observer are in place.
        viewModel.getDetailCommunication(idTicket!!)

        requireView().findViewById<AppCompatImageButton>(R.id.communicationDetailBTNSend).setOnClickListener {
            // The text is kept in a field so that the REPLY_INTERNET_ERROR retry can resend it. A
            // re-created fragment can get that state without it; its retry then does nothing.
            message = requireView().findViewById<AppCompatEditText>(R.id.communicationDetailET).text.toString()
            // Only a completely empty text is rejected; text made only of spaces is still sent.
            if (message.isEmpty()) {
                requireView().findViewById<AppCompatEditText>(R.id.communicationDetailET).error = getString(R.string.error_input_empty)
                requireView().findViewById<AppCompatEditText>(R.id.communicationDetailET).requestFocus()
            } else {
                viewModel.replyCommunication(idTicket!!, message)
            }
        }
    }

    /**
     * detailCommunicationPG tracks loading the ticket and detailCommunicationSendPG tracks sending
     * a reply. While a reply is in flight, the input and send button are hidden, which prevents a
     * second send.
     */
    private fun setViewState(state: Enum<CommunicationViewState>) {
        when (state) {
            CommunicationViewState.FETCH_COMMUNICATION -> {
                requireView().findViewById<ProgressBar>(R.id.detailCommunicationPG).visibility = View.VISIBLE
            }
            CommunicationViewState.FETCH_COMMUNICATION_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.detailCommunicationPG).visibility = View.INVISIBLE
            }
            CommunicationViewState.SERVER_CONNECTION_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.detailCommunicationPG).visibility = View.INVISIBLE
            }
            // The dialog's retry repeats the detail fetch for the same ticket id.
            CommunicationViewState.INTERNET_ERROR -> {
                requireView().findViewById<ProgressBar>(R.id.detailCommunicationPG).visibility = View.INVISIBLE
                var dialog = InternetErrorDialog(actionTryAgain = {
                    viewModel.getDetailCommunication(idTicket!!)
                })
                dialog.show(requireFragmentManager(), dialog.tag)
            }
            CommunicationViewState.FETCH_COMMUNICATION_SUCCESS -> {
                requireView().findViewById<ProgressBar>(R.id.detailCommunicationPG).visibility = View.INVISIBLE
                // This branch only hides the progress bar; the rows are filled by the
                // communicationDetailLiveData observer.
                Log.wtf(CommunicationDetailFragment::class.java.simpleName, "success get data")
            }
            CommunicationViewState.FETCH_REPLY_COMMUNICATION -> {
                requireView().findViewById<ProgressBar>(R.id.detailCommunicationSendPG).visibility = View.VISIBLE
                requireView().findViewById<AppCompatEditText>(R.id.communicationDetailET).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatImageButton>(R.id.communicationDetailBTNSend).visibility = View.INVISIBLE
            }
            // On failure the input row comes back and the typed text stays in the field for
            // another try.
            CommunicationViewState.FETCH_REPLY_COMMUNICATION_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.detailCommunicationSendPG).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatEditText>(R.id.communicationDetailET).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageButton>(R.id.communicationDetailBTNSend).visibility = View.VISIBLE
            }
            CommunicationViewState.REPLY_INTERNET_ERROR -> {
                requireView().findViewById<ProgressBar>(R.id.detailCommunicationSendPG).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatEditText>(R.id.communicationDetailET).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageButton>(R.id.communicationDetailBTNSend).visibility = View.VISIBLE

                // The ticket-loading bar is hidden as well, in case a detail fetch was also
                // running.
                requireView().findViewById<ProgressBar>(R.id.detailCommunicationPG).visibility = View.INVISIBLE
                var dialog = InternetErrorDialog(actionTryAgain = {
                    if (::message.isInitialized) viewModel.replyCommunication(idTicket!!, message)
                })
                dialog.show(requireFragmentManager(), dialog.tag)
            }
            // The input is cleared only after success. The ticket is then fetched again, so the
            // new reply shows up from server data instead of being added locally.
            CommunicationViewState.FETCH_REPLY_COMMUNICATION_COMPLETE -> {
                requireView().findViewById<ProgressBar>(R.id.detailCommunicationSendPG).visibility = View.INVISIBLE
                requireView().findViewById<AppCompatEditText>(R.id.communicationDetailET).visibility = View.VISIBLE
                requireView().findViewById<AppCompatEditText>(R.id.communicationDetailET).setText("")
                requireView().findViewById<AppCompatImageButton>(R.id.communicationDetailBTNSend).visibility = View.VISIBLE
                viewModel.getDetailCommunication(idTicket!!)
            }
        }
    }
}
