/*
 * Gives a download row view whose start, progress, success, error, cancel and finish callbacks all
 * do nothing, so a download can report to it with no visible effect.
 */
package unnamed;

import android.view.View;

import java.io.File;

import org.xutils.common.Callback;

public class EmptyPlaybackDownloadView extends PlaybackDownloadView {

    public EmptyPlaybackDownloadView(View itemView, CacheInfo cou) {
        super(itemView, cou);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgress(long total, long progress) {

    }

    @Override
    public void onError(Throwable e, boolean flg) {

    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onSuccess(File file) {

    }

}
