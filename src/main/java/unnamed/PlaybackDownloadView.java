/*
 * Base for a row view that shows one cached course and receives that course's download callbacks:
 * start, progress, success, error and cancel. Subclasses decide how each callback changes the row.
 */
package unnamed;

import android.view.View;

import butterknife.ButterKnife;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 课程下载信息
 * 
 */
public abstract class PlaybackDownloadView {

    public CacheInfo course;

    /**
     * ButterKnife binds this subclass's annotated view fields from itemView, so itemView must
     * contain the views those fields expect.
     */
    public PlaybackDownloadView(View itemView, CacheInfo cou) {
        course = cou;
        ButterKnife.bind(this, itemView);
    }

    public abstract void onFinish();

    public abstract void onProgress(long total, long progress);

    public void setCourse(CacheInfo course) {
        this.course = course;
    }

    public abstract void onError(Throwable e, boolean flg);

    public abstract void onCancelled(Callback.CancelledException e);

    public abstract void onStarted();

    public final CacheInfo getCourse() {
        return course;
    }

    public abstract void onSuccess(File file);
}
