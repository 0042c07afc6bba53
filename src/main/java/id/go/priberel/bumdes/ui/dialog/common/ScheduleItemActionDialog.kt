/*
 * Shows a bottom sheet with two actions for one schedule item, set done and delete, each handed in
 * by the caller as a callback. A tap on either button closes the sheet and then runs its callback;
 * nothing here changes the schedule itself.
 */
package id.go.priberel.bumdes.ui.dialog.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.model.Schedule

/**
 * All constructor values have defaults, so the class can be built with no arguments; the callbacks
 * then do nothing.
 */
class ScheduleItemActionDialog(
    private val schedule: Schedule? = null,
    private val onSetDone: () -> Unit = {},
    private val onDelete: () -> Unit = {}
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.schedule_item_action_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.scheduleItemSetDoneBTN)
            .setOnClickListener {
                // Dismisses before invoking, so the callback runs after the sheet has started
                // closing.
                this.dismiss()
                onSetDone.invoke()
            }

        requireView().findViewById<TextView>(R.id.scheduleItemDeleteBTN)
            .setOnClickListener {
                this.dismiss()
                onDelete.invoke()
            }

    }
}
