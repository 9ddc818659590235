/*
 * Validates an edited job title and, depending on the handle read from the launching intent,
 * either saves it to the server and the current user or passes it straight back to the caller.
 * attachView must run before readIntent, because readIntent writes the existing title into the
 * view. detach cancels a pending save so that its callbacks never reach a released view.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.live.R;
import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class JobTitlePresenter {
    private String handle;
    private JobTitleView view;
    private UserCenterApi jobTitleModel;
    /**
     * Held only so that detach can unsubscribe from an in-flight save.
     */
    private Subscription saveSubscription;

    public void detach() {
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
            saveSubscription = null;
        }
        view = null;
    }

    public void readIntent(Intent intent) {
        handle = intent.getStringExtra("handle");
        String jobTitle = intent.getStringExtra("job_title");
        if (!TextUtils.isEmpty(jobTitle)) {
            // Places the cursor at the end of the prefilled title.
            view.setContent(jobTitle);
            view.setCursorPosition(jobTitle.length());
        }
    }

    public void attachView(JobTitleView view) {
        this.view = view;
        this.jobTitleModel = new UserCenterApi();
    }

    public void submit() {
        final String title = this.view.getContent();
        if (TextUtils.isEmpty(title)) {
            view.showToast(R.string.live_job_title_not_null);
        } else if (title.replaceAll("[^\\x00-\\xff]", "**").length() > 32) {
            view.showToast(R.string.live_over_max_length);
        } else {
            // A missing handle throws instead of falling back to a mode.
            if (TextUtils.isEmpty(handle)) {
                throw new RuntimeException("必须指定处理方式handle");
            }

            if (handle.equals("modify")) {
                view.showDefaultLoading();

                // The result is set and the screen finished only after the server accepts the
                // title. On error, loading is hidden and the screen stays open.
                saveSubscription = jobTitleModel.setJobTitle(title)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                CurrentUser.setJobTitle(title);

                                Intent data = new Intent();
                                data.putExtra("job_title", title);
                                view.setResult(Activity.RESULT_OK, data);
                                view.finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.dismissLoading();
                                Logger.debug("上传头衔失败：" + throwable.toString());
                            }
                        });

            } else if (handle.equals("identify")) {
                // The identify mode returns the title without any server call.
                Intent intent = new Intent();
                intent.putExtra("job_title", title);
                view.setResult(Activity.RESULT_OK, intent);
                view.finish();
            } else {
                throw new RuntimeException("没有这种处理方式，handle异常！");
            }
        }
    }
}
