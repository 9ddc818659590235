/*
 * Wraps the shared AsyncTask executor as an RxJava scheduler; each call builds a new Scheduler
 * over that same executor.
 */
package unnamed;

import com.cyvaza.android.lib.async.AsyncTask;
import rx.schedulers.Schedulers;
import rx.Scheduler;

public class SchedulerProvider {
    public static Scheduler ioScheduler(){
        return Schedulers.from(AsyncTask.EXECUTOR);
    }
}
