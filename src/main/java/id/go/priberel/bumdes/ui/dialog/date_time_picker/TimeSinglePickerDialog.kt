/*
 * Shows a bottom sheet with a 24-hour time picker preset from `time`; each change on the picker
 * overwrites `time`, and the save button closes the sheet and passes the latest value to
 * onTimeSelected.
 */
package id.go.priberel.bumdes.ui.dialog.date_time_picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TimePicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import id.go.priberel.bumdes.R
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.LocalTime

/**
 * Holds the selected time between picker changes and save; without a preset it starts at midnight.
 */
@Singleton
class TimeSinglePickerDialog @Inject constructor(
    private var time: LocalTime = LocalTime.MIDNIGHT,
    private var onTimeSelected: (time: LocalTime) -> Unit = {}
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
    ): View {
        return inflater.inflate(R.layout.time_single_picker_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Switched to 24-hour mode so hours show as 0 to 23, matching LocalTime.
        requireView().findViewById<TimePicker>(R.id.timeSinglePickerTP).setIs24HourView(true)

        requireView().findViewById<TimePicker>(R.id.timeSinglePickerTP).setCurrentHour(time.hour)
        requireView().findViewById<TimePicker>(R.id.timeSinglePickerTP).setCurrentMinute(time.minute)

        requireView().findViewById<TimePicker>(R.id.timeSinglePickerTP)
            .setOnTimeChangedListener { _, hour, minute ->
                time = LocalTime.of(hour, minute)
            }

        requireView().findViewById<MaterialButton>(R.id.timeSinglePickerSaveBTN)
            .setOnClickListener {
                // Called even when the picker was never touched, in which case the preset is
                // passed back unchanged.
                dismiss()
                onTimeSelected(time)
            }
    }
}
