/*
 * Previews a video from the path extra and lets the user accept or cancel it. A Glide-loaded still
 * of the video shows in front until playback starts, when the play listener hides it. Playback
 * runs through a standard media controller. Use closes with RESULT_OK and no data; cancel closes
 * without setting a result, so the caller sees the default canceled code.
 */
package com.cyvaza.android.lib.imageselector;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvaza.android.lib.imageselector.view.MVideoView;
import com.cyvaza.android.live.R;

/**
 * 视频预览
 * 包括：获取缩略图、播放视频、使用视频、取消操作
 */
public class VideoPreviewActivity extends AppCompatActivity implements View.OnClickListener{

    TextView cancelView;
    TextView useView;
    MVideoView videoView;
    ImageView previewView;
    RelativeLayout videoLayout;

    @Override
    public void onClick(View v) {
        // Compares view ids because the activity is the one click listener for both buttons.
        int id = v.getId();
        if(id == R.id.tv_cancel){
            finish();
        }else if(id == R.id.tv_use){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.NO_ACTIONBAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        // findViewById
        cancelView = (TextView)findViewById(R.id.tv_cancel);
        useView = (TextView)findViewById(R.id.tv_use);
        videoView = (MVideoView)findViewById(R.id.vv_video);
        previewView = (ImageView)findViewById(R.id.iv_preview);
        videoLayout = (RelativeLayout)findViewById(R.id.rl_video);
        // 设置监听器
        cancelView.setOnClickListener(this);
        useView.setOnClickListener(this);
        // 获取传递过来的视频地址
        String videoPath = getIntent().getStringExtra("path");
        // 获取并显示视频缩略图
        Glide.with(this).load(videoPath).into(previewView);
        // 设置播放器
        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        // The same path feeds both the still image and the player.
        videoView.setVideoPath(videoPath);
        videoView.resume();
        videoView.setPlayPauseListener(new MVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                // The still image covers the video view until playback begins, then is removed
                // from layout.
                previewView.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
                // Pausing only logs, so the still image stays hidden once playback has started.
                Log.d("VideoPreviewActivity","pause");
            }
        });
    }
}
