package unnamed;

import com.cyvaza.android.lib.async.AsyncTask;

public class SchedulerProvider {
    public static Scheduler ioScheduler(){
        return Schedulers.from(AsyncTask.EXECUTOR);
    }
}
