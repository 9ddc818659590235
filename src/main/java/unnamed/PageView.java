/*
 * Common contract a page offers to the code driving it: toasts, loading indicators, access to its
 * Context, activity launching, and an Rx transformer tied to the page's destruction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.trello.rxlifecycle.LifecycleTransformer;

/**
 * 描述: Page的通用接口
 */
public interface PageView {

    void showToast(int messageId);

    void showToastWithDuration(int messageId, int duration);

    void showToast(String message);

    void showLoading(String loadingMessage, boolean cancelable);

    void showNonCancelableLoading(String loadingMessage);

    void showDefaultLoading();

    void showDefaultLoading(boolean cancelable);

    void dismissLoading();

    Context getContext();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    <T> LifecycleTransformer<T> bindUntilDestroy();

    void showLongToast(String string);
}
