/*
 * Lists comments on a post. Text comments are drawn with emoji spans; voice comments are tappable
 * clips that download, cache and play their audio. getView inflates one of two layouts by content
 * type and fills a ViewHolder. For voice rows, bindPlayClick chooses between a cached file and a
 * download, and saveAudioFile writes downloads on a background task. playAudio drives the player;
 * playback state is shared through playingPosition, animationRunning, animationDrawable,
 * playingImageView, the static mediaPlayer and each item's isPlaying flag. stopPlaying resets the
 * player and the row's animation.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;

public class DynamicCommentAdapter extends ItemListAdapter<DynamicComment> {

    /**
     * Two recyclable layouts, text and voice, matching the types 0 and 1 returned by
     * getItemViewType.
     */
    private int viewTypeCount = 2;
    /**
     * Turns comment text into a spannable with emoji. It is loaded once per adapter in the
     * constructor, before any getView call uses it.
     */
    private EmojiRepository audioSpannableFactory = null;
    private AnimationDrawable animationDrawable;
    /**
     * True while a voice row's animation and playback run. bindPlayClick reads it to turn a second
     * tap on the same row into a stop.
     */
    private boolean animationRunning = false; // 动画
    /**
     * Index into items of the row last started. It starts at 0 and is reset to 0 when a clip
     * finishes, and it must stay below items.size() whenever playAudio reads it.
     */
    private int playingPosition = 0;
    /**
     * Icon of the row whose animation was started. Rewinding to the first frame only happens when
     * this is set.
     */
    private ImageView playingImageView;
    /**
     * Static, so one player is shared by every instance of this adapter, and stopping it from any
     * of them releases it.
     */
    public static MediaPlayer mediaPlayer = null; // 播放语音的mediaPlayer


    public DynamicCommentAdapter(Context context, List<DynamicComment> items) {
        super(context, items);
        audioSpannableFactory = new EmojiRepository();
        audioSpannableFactory.load();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * content_type 1 maps to type 0 (text) and 2 maps to type 1 (voice). Any other value, or a
     * position past the end, returns -1, which Android adapter views treat as the ignored type, so
     * such rows are not recycled.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position >= items.size()) {
            type = -1;
        } else {
            DynamicComment comment = items.get(position);
            if (comment.content_type == 2) {
                type = 1;
            } else if (comment.content_type == 1) {
                type = 0;
            } else {
                type = -1;
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicComment itemModel = items.get(position);
        ViewHolder holder;
        // A new row takes its layout and holder fields from this item's content type: only text
        // rows get commentContentView, and only voice rows get the audio views. Recycling by view
        // type keeps a reused row matched to an item of the same type.
        if (convertView == null) {
            convertView = createItemView(position);
            // 初始化ViewHolder
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.user_icon);
            holder.avatarLoader = new CircleImageTarget(holder.avatarView);
            holder.authorityView = (ImageView) convertView
                    .findViewById(R.id.iv_authority);
            holder.nickNameView = (TextView) convertView
                    .findViewById(R.id.nick_name);
            holder.nickName0View = (TextView) convertView
                    .findViewById(R.id.nick_name0);
            holder.crownView = (ImageView) convertView.findViewById(R.id.user_crown);
            holder.commentTimeView = (TextView) convertView
                    .findViewById(R.id.comment_time);
            if (itemModel.content_type == 1) {
                holder.commentContentView = (TextView) convertView
                        .findViewById(R.id.comment_content);
            } else if (itemModel.content_type == 2) {
                holder.childLayout = (RelativeLayout) convertView
                        .findViewById(R.id.comment_content_child_layout);
                holder.audioImageView = (ImageView) convertView
                        .findViewById(R.id.audio_image_view);
                holder.durationView = (TextView) convertView
                        .findViewById(R.id.duration);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DynamicComment apkItem = items.get(position);
        if (apkItem != null) {
            AudioInfo commentsItemModel = apkItem.commentsItemModel; // 音频对象
            String parent_cid = apkItem.parent_cid;
            // create_time is taken as milliseconds since the epoch by the Date constructor.
            holder.commentTimeView.setText(DateFormatter.format(new Date(apkItem.create_time), ""));

            // 设置头像
            UserInfoEntity userData = apkItem.userData;
            UserInfoEntity parentUserData = apkItem.parentUserData;
            if (userData != null) {
                RelativeLayout.LayoutParams nickNameViewLayoutParams = (RelativeLayout.LayoutParams) holder.nickNameView.getLayoutParams();
                // 如果为回复,显示2个名字
                if (TextUtils.isEmpty(parent_cid) || "0".equals(parent_cid) || parentUserData == null) {
                    nickNameViewLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_report_man_margin_top);
                    holder.nickName0View.setVisibility(View.GONE); // 隐藏第二个名字
                    holder.nickNameView.setText(userData.getNickname());
                } else {
                    // For a reply, the author's name moves to nickName0View. nickNameView then
                    // shows the reply text, the parent's name and a colon, with the fixed parts
                    // grey through Html.fromHtml.
                    nickNameViewLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.live_item_margin_top);
                    holder.nickName0View.setVisibility(View.VISIBLE);
                    holder.nickName0View.setText(userData.getNickname());
                    String tempString = "<font color='#5A5A5A'>" + context.getResources().getString(R.string.live_dynamic_comment_report_txt) + "</font>"
                            + parentUserData.getNickname() + "<font color='#5A5A5A'>:</font>";
                    holder.nickNameView.setText(Html.fromHtml(tempString));
                }
                String headImgUrl = userData.getAvatar();
                if (!TextUtils.isEmpty(headImgUrl)) {
                    // Loads the small version of the avatar through the holder's avatarLoader
                    // target. The default image covers loading and an empty avatar URL alike.
                    Glide.with(context).load(
                            VideoPathUtil.getSmallPicPath(headImgUrl))
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.live_default)
                            .animate(R.anim.listview_fade_in)
                            .into(holder.avatarLoader);
                } else {
                    holder.avatarView.setImageResource(R.drawable.live_default);
                }
                // The two badge views are set from the VIP status and the superstudent
                // qualification, each together with the user type.
                CrownUtils.setCrownVisible(holder.authorityView,
                        userData.getVip_status(), userData.getUser_type());
                CrownUtils.setCrownVisibleWithLog(holder.crownView,
                        userData.getHad_superstudent_qualify(), userData.getUser_type());
            }

            switch (apkItem.content_type) {
                case 1: {
                    SpannableString spannableString = audioSpannableFactory.toSpannable(context, apkItem.content);
                    holder.commentContentView.setText(spannableString);
                }
                break;
                case 2: {
                    if (commentsItemModel != null) {
                        // Example: a duration of 12 shows as 12". The click is rebound on every
                        // bind, so the listener captures this row's position and audio path.
                        holder.durationView.setText(commentsItemModel.duration + "\"");
                        bindPlayClick(holder, position, commentsItemModel.audio);
                    }
                }
                break;
                default:
                    break;
            }
        }
        return convertView;
    }

    /**
     * Inflated with a null parent. Unknown types, including -1, fall back to the text layout.
     */
    private View createItemView(int position) {
        View itemView;
        switch (getItemViewType(position)) {
            case 0:
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.live_adapter_dynamic_comment_layout, null);
                break;
            case 1:
                itemView = LayoutInflater.from(context).inflate
                        (R.layout.live_adapter_dynamic_comment_audio_layout, null);
                break;
            default:
                itemView = LayoutInflater.from(context).inflate(
                        R.layout.live_adapter_dynamic_comment_layout, null);
                break;
        }
        return itemView;
    }

    private void bindPlayClick(final ViewHolder holder, final int position, final String audio) {
        holder.childLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the user hosts a live room and is in the live screen, voice playback is
                // refused with a toast.
                if (LiveRoomManager.getInstance().isHost() && LiveRoomManager.getInstance().isInLiveActivity()) {
                    ToastUtil.showResToast(R.string.live_living_disable_toast_txt);
                    return;
                }
                // 如果当前是这个位置在播放 且 播放动画在运行, 则停止播放
                if (position == playingPosition && animationRunning) {
                    stopPlaying();
                } else {
                    String cachePath = null;
                    if (!TextUtils.isEmpty(audio) && audio.contains("/")) {
                        // The cache file name is the audio path from its last slash on. For
                        // example, "voice/2/a.amr" gives "/a.amr", appended to the audio cache
                        // directory, so clips with the same file name share one cache entry.
                        cachePath = audio.substring(audio.lastIndexOf("/"), audio.length());
                    }
                    File audioCacheFile = new File(CacheManager.getAudioCacheDir() + cachePath);
                    // A cached clip plays at once. Otherwise it is fetched from the user audio
                    // base URL plus the stored path, and played after it is saved.
                    if (audioCacheFile.exists()) {
                        playAudio(holder, position, audioCacheFile.getAbsoluteFile().toString());
                    } else {
                        String fullAudioUrl = ServerConfig.config.userAudioUrl + audio;
                        downloadAudio(holder, position, fullAudioUrl, audioCacheFile);
                    }
                }
            }
        });
    }

    private void downloadAudio(final ViewHolder holder, final int position, String audioUrl, final File audioCacheFile) {
        HttpRequest request = new HttpRequest(audioUrl);
        // Errors and cancellations are ignored, so a failed download leaves the row silent with no
        // message.
        HttpClient.getInstance().request(request, new Callback.CacheCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] ba) {
                saveAudioFile(holder, position, ba, audioCacheFile);
            }

            @Override
            public void onError(Throwable th, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(byte[] bytes) {
                return true;
            }
        });
    }

    /**
     * The bytes are written on a background task, then playAudio is posted. The post sits in the
     * finally block, so playback is attempted even when the write failed; any player setup error
     * there is caught and the row reset.
     */
    private void saveAudioFile(final ViewHolder holder, final int position, final byte[] ba, final File audioCacheFile) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(audioCacheFile);
                    fos.write(ba);
                    fos.close();
                } catch (Throwable th) {
                    Logger.log("" + th);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            playAudio(holder, position, audioCacheFile.getAbsoluteFile().toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * Toggles playback of the tapped row against the row recorded in playingPosition. For the same
     * row, a playing item is stopped and an idle one is started before returning. For a different
     * row, the recorded row is stopped first, then the tapped row starts or stops according to its
     * own isPlaying flag. Starting means recording the row, running its background
     * AnimationDrawable, and preparing and starting a new MediaPlayer synchronously on the local
     * path.
     */
    private void playAudio(final ViewHolder holder, final int position, final String httpUrl) {
        DynamicComment commentItemModel = items.get(position);// 当前对象

        // Both lookups assume position and playingPosition are valid indexes into items.
        DynamicComment lastItemModel = items.get(playingPosition); // 播放对象

        if (playingPosition == position) { // 如果记录的位置和当前位置一样
            if (lastItemModel != null) {
                if (lastItemModel.isPlaying) {
                    stopPlaying();
                    lastItemModel.isPlaying = false;
                } else {
                    playingPosition = position;
                    playingImageView = holder.audioImageView;
                    // The cast requires the voice icon's background to be an AnimationDrawable.
                    animationDrawable = (AnimationDrawable) holder.audioImageView.getBackground();
                    animationDrawable.start();
                    animationRunning = true;

                    commentItemModel.isPlaying = true;
                    try {
                        mediaPlayer = new MediaPlayer();
                        // On completion, the player is released, the item flag cleared,
                        // playingPosition set back to 0 and the animation rewound to its first
                        // frame.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer player) {
                                // 播放完成以后怎么归0
                                animationRunning = false;
                                commentItemModel.isPlaying = false;
                                playingPosition = 0;
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                if (animationDrawable != null) {
                                    animationDrawable.stop();
                                }
                                if (playingImageView != null && animationDrawable != null) {
                                    animationDrawable.selectDrawable(0);
                                }
                            }
                        });
                        mediaPlayer.setDataSource(httpUrl);
                        mediaPlayer.prepare();
                        mediaPlayer.start(); // 播放音频
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        animationRunning = false;
                        commentItemModel.isPlaying = false;
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                        return;
                    }
                }
            }
        } else {
            // Example: row 0 recorded, tap on row 3. Row 0 is stopped and marked idle, then row 3
            // starts because its flag is false, and playingPosition becomes 3.
            if (null != lastItemModel) {
                stopPlaying();
                lastItemModel.isPlaying = false;
            }
        }

        if (commentItemModel.isPlaying) {
            stopPlaying();
            commentItemModel.isPlaying = false;
        } else {
            playingPosition = position;
            playingImageView = holder.audioImageView;
            animationDrawable = (AnimationDrawable) holder.audioImageView.getBackground();
            animationDrawable.start();
            animationRunning = true;

            commentItemModel.isPlaying = true;
            try {
                mediaPlayer = new MediaPlayer();
                // Same reset as the same-row branch, so either start path leaves identical state
                // when a clip ends.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer player) {
                        Logger.log(" 333**** 停止播放动画 **** ");
                        // 播放完成以后怎么归0
                        animationRunning = false;
                        commentItemModel.isPlaying = false;
                        playingPosition = 0;
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        if (playingImageView != null && animationDrawable != null) {
                            animationDrawable.selectDrawable(0);
                        }
                    }
                });
                mediaPlayer.setDataSource(httpUrl);
                mediaPlayer.prepare();
                mediaPlayer.start(); // 播放音频
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                animationRunning = false;
                commentItemModel.isPlaying = false;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        }
    }

    /**
     * Stops and releases the shared player if one exists, and clears animationRunning. The
     * animation is rewound to frame 0 whenever an icon and drawable were recorded, even with no
     * player. No item's isPlaying flag is changed here; callers clear it themselves.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            animationRunning = false;
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        if (playingImageView != null && animationDrawable != null) {
            animationDrawable.selectDrawable(0); // 动画至0
        }
    }

    /**
     * 停止播放动画
     */
    public void stopCurrentAudio() {
        // Stops only when items exist and playingPosition points at a non-null entry. That item's
        // isPlaying flag is left unchanged.
        if (items == null) {
            return;
        }
        if (playingPosition >= items.size()) {
            return;
        }
        if (items.get(playingPosition) == null) {
            return;
        }
        stopPlaying();
    }

    /**
     * Stored as the row's tag. Text-row holders leave the audio fields null; voice-row holders
     * leave commentContentView null.
     */
    class ViewHolder {
        ImageView avatarView; // 头像
        ImageView authorityView; // 权限
        TextView nickNameView; // 昵称
        TextView nickName0View; // 昵称0
        ImageView crownView; // 至尊身份标识
        TextView commentTimeView; // 评论日期
        TextView commentContentView; // 评论内容
        CircleImageTarget avatarLoader;

        // 音频
        RelativeLayout childLayout;
        ImageView audioImageView;
        TextView durationView;
    }
}
