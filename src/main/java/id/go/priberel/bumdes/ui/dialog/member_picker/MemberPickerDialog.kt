/*
 * Shows a bottom sheet listing members from the database, narrowing them as the user types and
 * handing the tapped one to a callback. The view model's LiveData refills memberPickerItems, which
 * the adapter holds by reference, so clearing, refilling and notifying is enough to redraw the
 * list. Typing runs the adapter's filter through filterTextWatcher, and every database update
 * reapplies the current filter text.
 */
package id.go.priberel.bumdes.ui.dialog.member_picker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.MemberRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MemberPickerDialog @Inject constructor(
    private var onSelected: (Member) -> Unit = {}
): BottomSheetDialogFragment()  {

    // Created lazily on first use in onViewCreated, when a context is attached so requireContext()
    // does not throw; the repository is built from this fragment's context.
    private val viewModel: MemberPickerViewModel by viewModels {
        MemberPickerVMFactory(MemberRepository(requireContext()))
    }

    // Only the observer changes this list, clearing and refilling it in place so the adapter's
    // reference to it stays the same object.
    private val memberPickerItems = mutableListOf<Member>()
    // A tap closes the sheet first, then passes the member on.
    private val memberPickerItemAdapter = MemberPickerItemAdapter(memberPickerItems) {
        dismiss()
        onSelected.invoke(it)
    }
    // Only afterTextChanged acts, refiltering with the whole current text after each edit.
    private val filterTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) =
            memberPickerItemAdapter.filter.filter(s)
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
        = inflater.inflate(R.layout.member_picker_dialog, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // memberPickerListRV
        requireView().findViewById<RecyclerView>(R.id.memberPickerListRV).addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.memberPickerListRV).adapter =
            memberPickerItemAdapter
        // memberPickerFilterET
        requireView().findViewById<EditText>(R.id.memberPickerFilterET)
            .addTextChangedListener(filterTextWatcher)
        // view member from db
        getMemberFromDb()
    }

    // Each emission replaces the whole list, so deleted members vanish instead of piling up.
    private fun getMemberFromDb() {
        viewModel.membersFromDb().observe(this, Observer {
            memberPickerItems.clear()
            memberPickerItems.addAll(it)
            notifyMemberListUpdate()
        })
    }

    // The empty message depends on the database list, not on the filter, so a search with no match
    // shows a blank list rather than the message.
    private fun notifyMemberListUpdate() {
        if (memberPickerItems.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.memberPickerListRV).invisible()
            requireView().findViewById<TextView>(R.id.memberPickerInfoTV).visible()
            requireView().findViewById<TextView>(R.id.memberPickerInfoTV).apply {
                text = getString(R.string.info_member_picker_member_empty)
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.memberPickerListRV).visible()
            requireView().findViewById<TextView>(R.id.memberPickerInfoTV).invisible()
        }
        memberPickerItemAdapter.notifyDataSetChanged()
        // Applies the typed filter to the new list too.
        memberPickerItemAdapter.filter.filter(requireView().findViewById<EditText>(R.id.memberPickerFilterET).text)
    }

}
