/*
 * Supplies navigation directions for the two actions that lead away from the schedule screen. Each
 * direction carries no arguments and is passed to NavController.navigate.
 */
package id.go.priberel.bumdes.ui.business.schedule

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import id.go.priberel.bumdes.R

/**
 * The constructor is private, so callers reach the directions only through the companion
 * functions.
 */
class ScheduleFragmentDirections private constructor() {
    companion object {
        fun actionScheduleFragmentToCreateScheduleFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_scheduleFragment_to_createScheduleFragment)
        }

        fun actionScheduleFragmentToReportingScheduleFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_scheduleFragment_to_reportingScheduleFragment)
        }
    }
}
