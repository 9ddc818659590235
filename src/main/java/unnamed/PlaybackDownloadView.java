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

    public Course course;

    public PlaybackDownloadView(View itemView, Course cou) {
        course = cou;
        ButterKnife.a(this, itemView);
    }

    public abstract void onFinish();

    public abstract void onProgress(long total, long progress);

    public void setCourse(Course course) {
        this.course = course;
    }

    public abstract void onError(Throwable e, boolean flg);

    public abstract void onCancelled(Callback.CancelledException e);

    public abstract void onStarted();

    public final Course getCourse() {
        return course;
    }

    public abstract void onSuccess(File arg0);
}
