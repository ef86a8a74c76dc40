/*
 * Returns the JobScheduler scoped to one fixed namespace string, through a non-inlined helper.
 */
package jobs

import android.app.job.JobScheduler
import androidx.annotation.DoNotInline

internal object NamespacedScheduler {
    @DoNotInline
    fun getNamespacedScheduler(jobScheduler: JobScheduler) = jobScheduler.forNamespace("androidx.work.systemjobscheduler")
}
