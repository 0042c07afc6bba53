/*
 * Shows a vertical list of communications fetched through the view model, with a button to create
 * a new one and item taps that open a detail screen. onActivityCreated registers a list observer,
 * then initView wires the RecyclerView, adapter, navigation and a view-state observer before
 * asking the view model to fetch. Fetched items are copied into listData, the same list object the
 * adapter reads, and the adapter is told to redraw, while state changes toggle the progress bar,
 * list and info text.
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
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.repository.CommunicationRepository
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import kotlinx.android.synthetic.main.fragment_communication.view.*

class CommunicationFragment : Fragment() {

    // Built lazily on first access, so it must not be read before the fragment is attached,
    // because requireContext() throws otherwise.
    private val viewModel: CommunicationViewModel by viewModels {
        CommunicationVMFactory(CommunicationRepository(requireContext())
        )
    }

    // Handed by reference to the adapter, so it must be changed in place and never reassigned, or
    // the adapter keeps showing the old list.
    private var listData : MutableList<ResponseData.CommunicationResponse.Data> = arrayListOf()
    private lateinit var adapter : CommunicationListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_communication, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This observer is registered before initView assigns adapter. LiveData only delivers to
        // an observer once the view lifecycle is started, which happens after this method returns,
        // so adapter is set by the first delivery.
        viewModel.communicationListLiveData()
            .observe(viewLifecycleOwner, Observer {
                listData.clear()
                for (item in it) {
                    listData.add(item)
                }
                adapter.notifyDataSetChanged()
            })
        initView()
    }

    private fun initView(){
        requireView().comunicationListRV.layoutManager = LinearLayoutManager(requireContext())
        requireView().comunicationListRV.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        // A tap passes the item's id as a string under the key "id", the same key the Directions
        // class uses for the detail action.
        adapter = CommunicationListAdapter(requireContext(), listData){
            val bundle = Bundle()
            bundle.putString("id", it.id.toString())
            findNavController().navigate(R.id.action_communication_to_detailCommunication, bundle)
        }

        requireView().comunicationCreateNewBTN.setOnClickListener {
            findNavController().navigate(R.id.action_communication_to_createCommunication)
        }

        requireView().comunicationListRV.adapter = adapter
        viewModel.viewState()
            .observe(viewLifecycleOwner, Observer { setViewState(it) })

        // The fetch is requested only after both observers are attached, so every state change it
        // causes reaches setViewState.
        viewModel.getListCommunication()
    }

    private fun setViewState(state: Enum<CommunicationViewState>) {
        when(state){
            CommunicationViewState.FETCH_COMMUNICATION -> {
                requireView().comunicationListRV.visibility = View.INVISIBLE
                requireView().comunicationLoadingPB.visibility = View.VISIBLE
            }
            CommunicationViewState.FETCH_COMMUNICATION_FAILED -> {
                requireView().comunicationLoadingPB.visibility = View.INVISIBLE
                requireView().comunicationInfoTV.text = getString(R.string.info_get_communication_failed)
            }
            CommunicationViewState.INTERNET_ERROR -> {
                requireView().comunicationLoadingPB.visibility = View.INVISIBLE
                requireView().comunicationInfoTV.text = getString(R.string.info_get_communication_failed)
                // The dialog's callback repeats the fetch. The list stays invisible in every
                // failure state and is shown again only on success.
                val dialog = InternetErrorDialog{
                    viewModel.getListCommunication()
                }
                dialog.show(requireFragmentManager(), dialog.tag)
            }
            CommunicationViewState.SERVER_CONNECTION_FAILED -> {
                requireView().comunicationLoadingPB.visibility = View.INVISIBLE
                requireView().comunicationInfoTV.text = getString(R.string.info_connect_to_server_failed)
            }
            CommunicationViewState.FETCH_COMMUNICATION_SUCCESS -> {
                requireView().comunicationLoadingPB.visibility = View.INVISIBLE
                // The info text set by an earlier failure is cleared.
                requireView().comunicationInfoTV.text = ""
                requireView().comunicationListRV.visibility = View.VISIBLE
            }
        }
    }

}
