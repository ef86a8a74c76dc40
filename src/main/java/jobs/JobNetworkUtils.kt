/*
 * Hands a possibly null NetworkRequest to a JobInfo.Builder through a non-inlined helper that Java
 * can call as a plain static method.
 */
package jobs

import android.app.job.JobInfo
import android.net.NetworkRequest
import androidx.annotation.DoNotInline

abstract class JobNetworkUtils {
    companion object {
        @JvmStatic
        @DoNotInline
        fun setRequiredNetwork(
            builder: JobInfo.Builder,
            networkRequest: NetworkRequest?
        ) {
            builder.setRequiredNetwork(networkRequest)
        }
    }
}
