/*
 * Collects picker options through create and chained setters. pickImages, pickVideos or pickMixed
 * then checks read-storage permission and starts MultiImageSelectorActivity for a result. The
 * three intent builders put the same camera, count, default-list and mode extras, and differ only
 * in select_type (0, 1 or 2) and whether corp is set. When permission is missing, a short toast is
 * shown and nothing is started.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.cyvaza.android.lib.imageselector.MultiImageSelectorActivity;
import com.cyvaza.android.live.R;

import java.util.ArrayList;

/**
 * 一个方便使用图片选择界面的类。
 * 所有的构造函数均为私有，该类只有唯一的create方法
 * 用来创建对象，可以通过各种setter来进行配置传递给pickXXX()方法进行使用。
 */
public class ImagePickerBuilder {

    private ArrayList<String> defaultList;
    private Context context;
    /**
     * 1 by default; setSingleMode switches it to 0, and nothing here switches it back.
     */
    private int selectCountMode;//默认多选模式
    /**
     * Sent as max_select_count; 9 by default.
     */
    private int maxSelectCount;
    private boolean showCamera;

    private ImagePickerBuilder(Context context) {
        showCamera = true;
        maxSelectCount = 9;
        selectCountMode = 1;
        this.context = context;
    }

    public static ImagePickerBuilder create(Context context) {
        return new ImagePickerBuilder(context);
    }

    /**
     * select_type 0 asks for images, and corp carries isAvatar.
     */
    private Intent buildImagesIntent(boolean isAvatar) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", showCamera);
        // max select image amount
        intent.putExtra("max_select_count", maxSelectCount);
        if (defaultList != null) {
            // default select images (support array list)
            intent.putStringArrayListExtra("default_list", defaultList);
        }
        // select mode
        intent.putExtra("select_count_mode", selectCountMode);

        intent.putExtra("select_type", 0);
        intent.putExtra("corp", isAvatar);
        return intent;
    }

    /**
     * 检查是否有读取存储设备的权限，Android 4.1以下的系统直接视为有权限。
     *
     * @return 如果没有权限则返回false，其余情况返回true。
     */
    private boolean hasStoragePermission() {
        // The read permission did not exist before API 16, so older devices pass; otherwise the
        // runtime grant decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same extras as buildImagesIntent, but with select_type 1 and no corp extra.
     */
    private Intent buildVideosIntent() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", showCamera);
        // max select image amount
        intent.putExtra("max_select_count", maxSelectCount);
        if (defaultList != null) {
            // default select images (support array list)
            intent.putStringArrayListExtra("default_list", defaultList);
        }
        // select mode
        intent.putExtra("select_count_mode", selectCountMode);

        intent.putExtra("select_type", 1);
        return intent;
    }

    /**
     * select_type 2, with corp set as in buildImagesIntent.
     */
    private Intent buildMixedIntent(boolean isAvatar) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", showCamera);
        // max select image amount
        intent.putExtra("max_select_count", maxSelectCount);
        if (defaultList != null) {
            // default select images (support array list)
            intent.putStringArrayListExtra("default_list", defaultList);
        }
        // select mode
        intent.putExtra("select_count_mode", selectCountMode);

        intent.putExtra("select_type", 2);
        intent.putExtra("corp", isAvatar);
        return intent;
    }

    /**
     * 设置图片选择方式为单选模式。
     *
     * @return 返回自身，允许链式语法。
     */
    public ImagePickerBuilder setSingleMode() {
        // Single mode is sent as select_count_mode 0.
        this.selectCountMode = 0;
        return this;
    }

    /**
     * 设置图片选择时是否应该有拍照功能。
     *
     * @param enabled 是否开启拍照功能。
     * @return 返回自身，允许链式语法。
     */
    public ImagePickerBuilder setShowCamera(boolean enabled) {
        this.showCamera = enabled;
        return this;
    }

    /**
     * 跳转到视频选择界面，没有存储读取权限时弹出提示。
     *
     * @param activity    所属的activity
     * @param requestCode startActivityForResult()中的requestCode。
     */
    public void pickVideos(Activity activity, int requestCode) {
        // The activity starts the picker, so the result returns to its onActivityResult with
        // requestCode; the toast uses the builder's context.
        if (hasStoragePermission()) {
            activity.startActivityForResult(buildVideosIntent(), requestCode);
        } else Toast.makeText(context, R.string.error_no_permission, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转到图片选择界面，没有存储读取权限时弹出提示。
     *
     * @param activity    所属的activity
     * @param requestCode startActivityForResult()中的requestCode。
     * @param isAvatar    图片是否是头像，作为"corp"参数传给选择界面。
     */
    public void pickImages(Activity activity, int requestCode, boolean isAvatar) {
        // Same check as pickVideos; isAvatar reaches the picker only as the corp extra.
        if (hasStoragePermission()) {
            activity.startActivityForResult(buildImagesIntent(isAvatar), requestCode);
        } else {
            Toast.makeText(context, R.string.error_no_permission, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到混合资源选择界面，没有存储读取权限时弹出提示。
     *
     * @param activity    所属的activity
     * @param requestCode startActivityForResult()中的requestCode。
     * @param isAvatar    图片是否是头像，作为"corp"参数传给选择界面。
     */
    public void pickMixed(Activity activity, int requestCode, boolean isAvatar) {
        if (hasStoragePermission()) {
            activity.startActivityForResult(buildMixedIntent(isAvatar), requestCode);
        } else Toast.makeText(context, R.string.error_no_permission, Toast.LENGTH_SHORT).show();
    }
}
