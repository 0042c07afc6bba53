package id.go.priberel.bumdes.database.scheme

/**
 * The values of a schedule's is_finished flag (model.Schedule.isJobDone).
 */
object ScheduleStatus {
    const val JOB_STILL = 0
    const val JOB_DONE = 1
}
