/*
 * Operations a job-service host provides: an int-keyed check, finishing a job, and handling an
 * intent.
 */
package app.analytics.service;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobServiceHost {
    boolean canLog(int i);

    void finishJob(JobParameters jobParameters, boolean z);

    void handleIntent(Intent intent);
}
