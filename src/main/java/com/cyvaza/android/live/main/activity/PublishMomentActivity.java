/*
 * Screen for composing a moment: text with a live length counter, plus a preview that shows either
 * an image or a looping video. onCreate binds the views, attaches a RecordPublishPresenter with
 * this activity as its view, passes it the launch intent and wires the listeners. The presenter
 * owns the media paths; showMedia and playVideo turn them into the preview, and publish is
 * delegated to it. The single MediaPlayer field is shared by playVideo, releasePlayer and
 * onDestroy, each of which nulls it after releasing it.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import unnamed.AppHelper;
import unnamed.ImageHelper;
import unnamed.LoginView;
import unnamed.Logger;
import unnamed.RecordPublishPresenter;
import com.jakewharton.rxbinding.view.RxView;

public class PublishMomentActivity extends CoreActivity implements LoginView {

    @BindView(R.id.iv_background)
    ImageView mIvBackground;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_pic)
    ImageView mIvPic;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.bt_publish)
    Button mBtPublish;
    @BindView(R.id.texturev)
    TextureView mTextureV;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    private RecordPublishPresenter presenter;

    /**
     * The video preview player; null whenever no playback is set up.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    public void showMedia(String imagePath, String videoPath) {
        // With an empty imagePath nothing changes; otherwise the background shows the image behind
        // a placeholder while it loads.
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(this)
                    .load(imagePath)
                    .placeholder(R.drawable.cover2)
                    .centerCrop()
                    .crossFade()
                    .into(mIvBackground);
            // Only an empty videoPath switches to the still image and hides the video surface.
            // Otherwise the video view is left as it is.
            if (TextUtils.isEmpty(videoPath)) {
                mIvPic.setVisibility(View.VISIBLE);
                ImageHelper.loadImage(this, mIvPic, imagePath);
                mTextureV.setVisibility(View.GONE);
            }
        }
    }

    @OnTextChanged(R.id.et_content)
    public void afterTextChanged(Editable s) {
        // Each character outside 0x00–0xff becomes two asterisks, so it counts twice: "你好a"
        // becomes "****a" and counts 5.
        int length = s.toString().replaceAll("[^\\x00-\\xff]", "**").length();//一个中文字符等于两个英文字符
        mTvCount.setText(String.valueOf(length));
        // Up to 400 counted units keep the normal color; 401 or more switch the counter to the
        // second color without blocking input.
        if (length <= 400) {
            mTvCount.setTextColor(getResources().getColor(R.color.colorCD));
        } else {
            mTvCount.setTextColor(getResources().getColor(R.color.colore82b48));

        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getContent() {
        return mEtContent.getText().toString();
    }

    @Override
    public void releasePlayer() {
        // Acts only while the player is playing; a player that is not playing is left for
        // onDestroy to free.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_publish_moment_1_3);
        ButterKnife.bind(this);
        initPresenter();
        handleIntent();
        initListeners();
    }

    private void initPresenter() {
        this.presenter = new RecordPublishPresenter();
        this.presenter.attachView(this);
    }

    private void handleIntent() {
        this.presenter.receiveIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter, then stops and frees the player whether or not it is playing,
        // before calling super.
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initListeners() {
        // The video starts only once the TextureView has a surface, so playback is driven from
        // onSurfaceTextureAvailable and not from onCreate.
        mTextureV.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.log("onSurfaceTextureAvailable");
                playVideo(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Logger.log("onSurfaceTextureSizeChanged");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger.log("onSurfaceTextureDestroyed");
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // throttleFirst passes only the first tap in each two-second window, so a double tap
        // closes or publishes once. The empty error actions keep RxJava from raising an
        // unhandled-error exception.
        RxView.clicks(mIvClose).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                Logger.log("click关闭");
                // The keyboard is hidden before finish, and only when some view holds focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        RxView.clicks(mBtPublish).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                presenter.publish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Does nothing unless the presenter has a video path naming an existing file. In that case the
     * texture is shown, the still image hidden, and any earlier player released before a new one
     * is built.
     */
    private void playVideo(Surface s) {
        String path = presenter.getVideoPath();
        if (!TextUtils.isEmpty(path)) {
            File videoFile = new File(path);
            if (videoFile.exists()) {
                mTextureV.setVisibility(View.VISIBLE);
                mIvPic.setVisibility(View.INVISIBLE);
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.setSurface(s);
                    mediaPlayer.setLooping(true);
                    // prepare runs synchronously on the calling thread, so start follows directly
                    // without a prepared callback; looping makes the preview repeat.
                    mediaPlayer.prepare();
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.log("发布视频播放出错：" + e.toString());
                    List<String> keys = new ArrayList<>();
                    keys.add("video_size");
                    List<String> values = new ArrayList<>();
                    // Size is reported in kilobytes, so a 2048-byte file becomes "2.0kb".
                    values.add(videoFile.length() / 1024.0 + "kb");
                    AppHelper.reportErrorWithExtras("preview_moment_failed", e.toString(), keys, values);
                    // The failed player is released and nulled, so onDestroy and releasePlayer
                    // skip it.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
        }
    }
}
