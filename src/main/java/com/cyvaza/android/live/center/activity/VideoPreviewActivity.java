/*
 * Preview screen for a recorded video that plays the file, given as an intent extra, in a looping
 * TextureView sized to a 3:4 frame. The MediaPlayer is created in initVideoLayout before the
 * texture listener is set, since the surface callback calls playVideo, which needs the player.
 * Playback waits for a tap on the play icon, and tapping the video pauses it. "Use" posts a
 * VideoSelectedEvent with the path, cover and duration and closes the screen, while re-record and
 * back both stop the player and reopen VideoRecordActivity. onStop pauses and onDestroy stops and
 * releases the player.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

import unnamed.DensityUtil;
import unnamed.ImageHelper;
import unnamed.VideoSelectedEvent;
import org.greenrobot.eventbus.EventBus;

public class VideoPreviewActivity extends CoreActivity {

  @BindView(R.id.texture_video)
  TextureView mTextureVideo;
  @BindView(R.id.iv_play)
  ImageView mIvPlay;
  @BindView(R.id.iv_preview)
  ImageView mIvPreview;
  @BindView(R.id.rl_video)
  RelativeLayout mRlVideo;
  @BindView(R.id.tv_rerecording)
  TextView mTvRerecording;
  @BindView(R.id.tv_use)
  TextView mTvUse;

  private MediaPlayer mediaPlayer;

  /**
   * Wraps the TextureView's SurfaceTexture; created when the texture becomes available and
   * released when it is destroyed.
   */
  private Surface videoSurface;

  private String videoPath;

  private String coverPath;

  private int duration;

  private void playVideo(Surface surface) {
    try {
      // reset lets the same player be set up again each time a new surface arrives.
      mediaPlayer.reset();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setDataSource(videoPath);
      mediaPlayer.setSurface(surface);
      mediaPlayer.setLooping(true);
      // prepare blocks until the file is ready. The player then waits at position 0 with the play
      // icon shown and is started only from the play-icon tap.
      mediaPlayer.prepare();
      mediaPlayer.seekTo(0);
      mIvPlay.setVisibility(View.VISIBLE);
      mTvUse.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
      // On any setup failure the play icon and the "use" button are hidden, so an unreadable video
      // cannot be played or chosen.
      mIvPlay.setVisibility(View.GONE);
      mTvUse.setVisibility(View.GONE);
    }
  }

  private void initVideoLayout() {
    videoPath = getIntent().getStringExtra("data");
    coverPath = getIntent().getStringExtra("data2");
    // Path, cover path and duration come from the "data", "data2" and "data3" extras, and duration
    // defaults to 0.
    duration = getIntent().getIntExtra("data3", 0);
    int width = DensityUtil.getScreenWidth(this);
    int height = DensityUtil.getScreenHeight(this);
    int prvWidth = width;
    // The frame is full width with a 3:4 width-to-height ratio. At a width of 1080 and a height of
    // 1500, the frame height is 1440, which is at least 1425 (95% of 1500). Both sides then shrink
    // to 90%, giving 972 by 1296.
    int prvHeight = width * 4 / 3;
    if (prvHeight >= height * 0.95) {
      prvWidth = (int) (width * 0.9);
      prvHeight = (int) (prvHeight * 0.9);
    }
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(prvWidth, prvHeight);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    mRlVideo.setLayoutParams(layoutParams);
    mediaPlayer = new MediaPlayer();
  }

  private void loadCover() {
    // Without a cover path the preview image is left empty.
    if (!TextUtils.isEmpty(coverPath)) {
      ImageHelper.loadImageNoPlaceholder(this, mIvPreview, coverPath);
    }
  }

  private void initTextureListener() {
    mTextureVideo.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        videoSurface = new Surface(surface);
        playVideo(videoSurface);
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (videoSurface != null) {
          videoSurface.release();
          videoSurface = null;
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself once this
        // callback returns.
        return true;
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface) {

      }
    });
  }

  private void backToRecord() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
    }
    // Re-recording reopens VideoRecordActivity and closes this screen, rather than returning to
    // whatever screen was below.
    startActivity(new Intent(this, VideoRecordActivity.class));
    finish();
  }

  @Override
  public void onBackPressed() {
    backToRecord();
  }

  @OnClick({
          R.id.texture_video,
          R.id.iv_play,
          R.id.tv_rerecording,
          R.id.tv_use
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_use:
        // Subscribers receive the video path, cover path and duration; the screen closes right
        // after posting.
        EventBus.getDefault().post(new VideoSelectedEvent(videoPath, coverPath, duration));
        finish();
        break;
      case R.id.texture_video:
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.pause();
          mIvPlay.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.iv_play:
        if (!mediaPlayer.isPlaying()) {
          // The cover image is hidden only when playback actually starts, but the play icon is
          // hidden on every tap.
          mIvPreview.setVisibility(View.GONE);
          mediaPlayer.start();
        }
        mIvPlay.setVisibility(View.GONE);
        break;
      case R.id.tv_rerecording:
        backToRecord();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_activity_video_preview);
    ButterKnife.bind(this);
    initVideoLayout();
    loadCover();
    initTextureListener();
  }

  @Override
  protected void onStop() {
    // Pausing in onStop and showing the play icon leaves the screen ready to resume by tap when
    // the user returns.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      mIvPlay.setVisibility(View.VISIBLE);
    }
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
    }
    super.onDestroy();
  }
}
