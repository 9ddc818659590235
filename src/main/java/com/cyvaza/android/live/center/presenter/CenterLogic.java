/*
 * Fills the personal center header from two requests that run independently. setUserInfo posts the
 * signed-in uid to the basic info endpoint. On result code 0 it stores whether the user is a
 * teacher, fills the teacher-only text views and shows the attention and fan counts. It also loads
 * the avatar, blurs it off the main thread and sets it as the background image. setNewFans is
 * started right after without waiting and shows or hides the new-fans badge; the class keeps no
 * state of its own.
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.android.core.util.BitmapUtils;
import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.center.model.GsonNewFans;
import com.cyvaza.android.live.center.model.GsonSingleUserInfo;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.util.FileDownloadUtils;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.fragment.CenterFragment;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <pre>
 *     desc   : 个人中心用户信息与新粉丝数的加载
 * </pre>
 */
public class CenterLogic {

    /**
     * All views are captured by the callbacks and updated whenever the responses arrive; the two
     * requests may finish in either order.
     */
    public void setUserInfo(final CenterFragment centerFragment, final ImageView ivBg, final TextView tvAttention,
                            final TextView tvFans, final TextView tvNewFans, final TextView tvSelfIntroduction, final TextView tvLabel,
                            final TextView tvTeachingDirection, final TextView tvGrade,
                            final LinearLayout llTeacher) {
        final FragmentActivity activity = centerFragment.getActivity();
        RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/account/info/getBasic");
        params.addBodyParameter("target_uid", "" + UserInfoUtils.getUid());
        HttpUtils.getDataFromNetwork(activity, params, GsonSingleUserInfo.class, new HttpUtils.ParamsCallBack<GsonSingleUserInfo>() {
            @Override
            public void getDataSuccess(GsonSingleUserInfo result) {
                // Loading is dismissed on every successful response, before the result code is
                // checked.
                centerFragment.dismissLoading();
                if (result.getCode() == 0) {
                    GsonSingleUserInfo.ContentEntity content = result.getContent();

                    //显示老师信息或者普通用户点击我要成为老师
                    if (content.getUser_type() == 2) {
                        // User type 2 is treated as a teacher: the teacher block is shown and the
                        // flag stored in UserInfoUtils. Any other type only clears the flag and
                        // leaves the block's visibility unchanged.
                        llTeacher.setVisibility(View.VISIBLE);
                        UserInfoUtils.setIsTeacher(true);

                        // An empty field leaves the view's existing text in place rather than
                        // clearing it; only the label is reset first.
                        if (!TextUtils.isEmpty(content.getIntroduce())) {
                            tvSelfIntroduction.setText(content.getIntroduce());
                        }

                        // The label text is built from hot_tag and then label, each passed through
                        // getForamt. Resetting to "" when hot_tag is empty keeps the label from
                        // being appended to stale text.
                        if (!TextUtils.isEmpty(content.getHot_tag())) {
                            tvLabel.setText(UserInfoUtils.getForamt(content.getHot_tag()));
                        } else {
                            tvLabel.setText("");
                        }

                        if (!TextUtils.isEmpty(content.getLabel())) {
                            tvLabel.setText(tvLabel.getText().toString() + UserInfoUtils.getForamt(content.getLabel()));
                        }

                        if (!TextUtils.isEmpty(content.getTeaching_direction())) {
                            tvTeachingDirection.setText(content.getTeaching_direction());
                        }
                        tvGrade.setText("" + content.getUser_grade());
                    } else {
                        UserInfoUtils.setIsTeacher(false);
                    }

                    if (!TextUtils.isEmpty(content.getAvatar())) {
                        // xUtils first binds the avatar into ivBg; the success callback then
                        // replaces it with a blurred copy.
                        x.image().bind(ivBg, FileDownloadUtils.getAvatarUrl(content.getAvatar()), new Callback.CommonCallback<Drawable>() {
                            @Override
                            public void onSuccess(final Drawable result) {
                                //在后台对头像做模糊处理后作为背景
                                AsyncTask<Drawable, Object, Bitmap> asyncTask = new AsyncTask<Drawable, Object, Bitmap>() {
                                    @Override
                                    protected Bitmap doInBackground(Drawable... params) {
                                        // The drawable is cast to BitmapDrawable to reach its
                                        // bitmap, which is passed to fastblur with 6.
                                        BitmapDrawable db = (BitmapDrawable) params[0];
                                        return BitmapUtils.fastblur(db.getBitmap(), 6);
                                    }

                                    @Override
                                    protected void onPostExecute(Bitmap bitmap) {
                                        // Runs once the blur is done and replaces the sharp avatar
                                        // already shown in ivBg.
                                        ivBg.setImageBitmap(bitmap);
                                    }
                                };
                                asyncTask.execute(result);
                            }

                            // Load errors and cancellation are ignored, leaving ivBg as the image
                            // loader left it.
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    }

                    // The counts are shown for teachers and other users alike.
                    tvAttention.setText("" + content.getAttention_count());
                    tvFans.setText("" + content.getFans_count());
                }
            }
        });

        //设置newFans
        setNewFans(activity, tvNewFans);
    }

    /**
     * Sends only the default parameters, so the count is for the signed-in session.
     */
    public void setNewFans(final Activity activity, final TextView tvNewFans) {
        RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/relation/attention/countNewFans");
        HttpUtils.getDataFromNetwork(activity, params, GsonNewFans.class, new HttpUtils.ParamsCallBack<GsonNewFans>() {
            @Override
            public void getDataSuccess(GsonNewFans result) {
                int fans = result.getContent();
                // A positive count shows the badge with the number. Zero or less hides it with
                // INVISIBLE, which keeps its layout space.
                if (fans > 0) {
                    tvNewFans.setVisibility(View.VISIBLE);
                    tvNewFans.setText("" + fans);
                } else {
                    tvNewFans.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
