/*
 * Reads every pending job from a JobScheduler through a non-inlined helper.
 */
package jobs

import android.app.job.JobScheduler
import androidx.annotation.DoNotInline

internal object PendingJobs {
    @DoNotInline
    fun getPendingJobs(jobScheduler: JobScheduler) = jobScheduler.allPendingJobs
}
