/*
 * Shows like and comment messages in a list, with a text row for content_type 1 and an audio row
 * for content_type 2. getView builds or reuses a row through a ViewHolder and, for audio rows,
 * binds a click handler. A click either stops the current clip or looks for the clip in the audio
 * cache directory under the last path segment of its URL. A cached file is played at once;
 * otherwise the clip is downloaded, written to that file by a background task and then played. All
 * rows share one MediaPlayer and one animated icon, tracked by playingPosition, isAudioPlaying and
 * each message's isPlaying flag, so only one clip plays at a time.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import java.util.List;

import org.xutils.common.Callback;

public class LikeCommentsAdapter extends ItemListAdapter<LikeCommentMessage> {
    /**
     * Playback state shared by every row. playingPosition is 0 both before any playback and after
     * a clip completes, so only isAudioPlaying tells whether row 0 is really playing.
     */
    private boolean isAudioPlaying = false;
    private int playingPosition = 0;
    /**
     * Null whenever nothing is playing; stopPlayback, the completion listeners and the failure
     * paths all release it and set it back to null.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * The icon and frame animation of the row that started the current clip, kept so any later
     * call can stop the animation and reset it to frame 0.
     */
    private ImageView audioImageView;
    private AnimationDrawable animationDrawable;


    public LikeCommentsAdapter(Context context, List<LikeCommentMessage> items) {
        super(context, items);
    }

    /**
     * Layouts are inflated with a null parent. View type 1 gets the audio layout; type 0 and any
     * other type, including IGNORE_ITEM_VIEW_TYPE, get the text layout.
     */
    private View createItemView(final int position) {
        View view;
        switch (getItemViewType(position)) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.live_view_message_like_comments_item, null);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.live_view_message_like_comments_audio_item, null);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.live_view_message_like_comments_item, null);
                break;
        }
        return view;
    }

    private void bindAudioClick(final ViewHolder holder, final int position, final String audioUrl) {
        holder.contentChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host inside the live room cannot play clips and only gets a toast.
                if (LiveRoomManager.getInstance().isHost() && LiveRoomManager.getInstance().isInLiveActivity()) {
                    ToastUtil.showResToast(R.string.live_living_disable_toast_txt);
                } else {
                    // A second click on the row that is playing stops it instead of restarting it.
                    if (position == playingPosition && isAudioPlaying) {
                        stopPlayback();
                    } else {
                        String suffix = null;
                        if (!TextUtils.isEmpty(audioUrl) && audioUrl.indexOf("/") != -1) {
                            // The suffix keeps the leading slash, e.g. "x/y/c1" gives "/c1", and
                            // the cache file is the cache directory path followed by "/c1"; clips
                            // whose URLs share a last segment therefore share one cache file.
                            suffix = audioUrl.substring(audioUrl.lastIndexOf("/"), audioUrl.length());
                        }
                        final File audioFile = new File(CacheManager.getAudioCacheDir() + suffix);
                        if (audioFile.exists()) {
                            playAudio(holder, position, audioFile.getAbsoluteFile().toString());
                        } else {
                            // The download URL is userAudioUrl plus the raw audio value, while the
                            // target file is named only by its last segment.
                            downloadAudio(holder, position, ServerConfig.config.userAudioUrl + audioUrl, audioFile);
                        }
                    }
                }
            }
        });
    }

    private void downloadAudio(final ViewHolder holder, final int position, String audioUrl, final File file) {
        HttpRequest request = new HttpRequest(audioUrl);
        // Errors and cancellation are ignored, so a failed download leaves the row silent, with no
        // message and no state change.
        HttpClient.getInstance().send(request, new Callback.CacheCallback<byte[]>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onSuccess(byte[] result) {
                saveAudioFile(holder, position, result, file);
            }

            @Override
            public boolean onCache(byte[] result) {
                return true;
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Writes through AsyncTask.execute. A failed write returns from the catch block, but the
     * finally block still runs, so playAudio is posted in every case; a missing or partial file
     * then fails in prepare and is reset there.
     */
    private void saveAudioFile(final ViewHolder holder, final int position, final byte[] bytes, final File file) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    outputStream.write(bytes);
                    // The stream is closed here and again in finally; a second close on a
                    // FileOutputStream has no effect.
                    outputStream.close();
                } catch (Throwable e) {
                    return;
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {

                        }
                    }
                    // Playback is started through AppHelper.post rather than from the write task
                    // itself, since playAudio touches the row's views and animation.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            playAudio(holder, position, file.getAbsoluteFile().toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * Toggles playback of the row at position against the row at playingPosition. For the same
     * row, a playing row is stopped; otherwise its clip starts and the method returns early. For a
     * different row, the old row is stopped and its flag cleared, then the new row starts unless
     * its own flag is already set, in which case it is stopped. The audio icon's background must
     * be an AnimationDrawable, or the cast throws.
     */
    private void playAudio(final ViewHolder holder, final int position, final String audioPath) {
        final LikeCommentMessage messageItem = items.get(position);
        // Read before any change, so this is the row last started, or row 0 when idle.
        final LikeCommentMessage preMessageItem = items.get(playingPosition);

        if (playingPosition == position) {
            if (preMessageItem != null) {
                if (preMessageItem.isPlaying) {
                    stopPlayback();
                    preMessageItem.isPlaying = false;
                } else {
                    playingPosition = position;
                    audioImageView = holder.audioImageView;
                    animationDrawable = (AnimationDrawable) holder.audioImageView.getBackground();
                    animationDrawable.start();
                    isAudioPlaying = true;
                    messageItem.isPlaying = true;
                    try {
                        mediaPlayer = new MediaPlayer();
                        // The listener captures this message, so completion clears the flag of the
                        // row that started the clip even after other rows were clicked.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isAudioPlaying = false;
                                messageItem.isPlaying = false;
                                playingPosition = 0;
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                if (animationDrawable != null) {
                                    animationDrawable.stop();
                                }
                                if (audioImageView != null && animationDrawable != null) {
                                    animationDrawable.selectDrawable(0);
                                }
                            }
                        });
                        mediaPlayer.setDataSource(audioPath);
                        // prepare() is synchronous, so the file is read on the calling thread
                        // before start().
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        isAudioPlaying = false;
                        messageItem.isPlaying = false;
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                        return;
                    }
                }
            }
        } else {
            // Stopping the old row first keeps a single player alive; the new row's own flag is
            // checked next.
            if (preMessageItem != null) {
                stopPlayback();
                preMessageItem.isPlaying = false;

            }
        }
        if (messageItem.isPlaying) {
            stopPlayback();
            messageItem.isPlaying = false;
        } else {
            playingPosition = position;
            audioImageView = holder.audioImageView;
            animationDrawable = (AnimationDrawable) holder.audioImageView.getBackground();
            animationDrawable.start();
            isAudioPlaying = true;
            messageItem.isPlaying = true;
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isAudioPlaying = false;
                        messageItem.isPlaying = false;
                        playingPosition = 0;
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        if (audioImageView != null && animationDrawable != null) {
                            animationDrawable.selectDrawable(0);
                        }
                    }
                });
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception ex) {
                ex.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                isAudioPlaying = false;
                messageItem.isPlaying = false;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        }
    }

    /**
     * Releases the player and stops the animation, but leaves playingPosition and every message's
     * isPlaying flag unchanged, so callers clear the flag themselves. The icon is reset to frame 0
     * even when no player exists.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isAudioPlaying = false;
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        if (audioImageView != null && animationDrawable != null) {
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * For outside callers. The bounds check avoids an IndexOutOfBoundsException when the list has
     * shrunk below playingPosition, and the message's flag is left set.
     */
    public void stopActivePlayback() {
        if (items != null && playingPosition < items.size()) {
            LikeCommentMessage item = items.get(playingPosition);
            if (item != null) {
                stopPlayback();
            }
        }
    }

    /**
     * Two recycled row kinds, matching the types 0 and 1 returned by getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        // 音频与文本
        return 2;
    }

    /**
     * Audio (content_type 2) maps to type 1 and text (content_type 1) to type 0. Positions past
     * the list end and any other content type return IGNORE_ITEM_VIEW_TYPE, whose views the list
     * does not recycle.
     */
    @Override
    public int getItemViewType(int position) {
        // 音频与文本
        if (position >= items.size()) {
            return IGNORE_ITEM_VIEW_TYPE;
        } else {
            LikeCommentMessage message = items.get(position);
            if (message.content_type == 2) {
                return 1;
            } else if (message.content_type == 1) {
                return 0;
            } else {
                return IGNORE_ITEM_VIEW_TYPE;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LikeCommentMessage itemEntity = items.get(position);
        if (convertView == null) {
            convertView = createItemView(position);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.avatarTarget = new CircleImageTarget(holder.avatar);
            holder.authorityIcon = (ImageView) convertView.findViewById(R.id.iv_authority);
            holder.crown = (ImageView) convertView.findViewById(R.id.user_crown);
            holder.contentIcon = (ImageView) convertView.findViewById(R.id.content_icon);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.contentType = (TextView) convertView.findViewById(R.id.contentType);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.message_like_icon);
            holder.createTime = (TextView) convertView.findViewById(R.id.create_time);
            // Only the fields for this row's content type are looked up and the rest stay null. A
            // recycled view only comes back for the same view type, so it carries the fields that
            // type uses.
            if (itemEntity.content_type == 2) {
                holder.contentChildLayout = (RelativeLayout) convertView.findViewById(R.id.content_child_layout);
                holder.audioImageView = (ImageView) convertView.findViewById(R.id.audio_image_view);
                holder.duration = (TextView) convertView.findViewById(R.id.duration);
            } else if (itemEntity.content_type == 1) {
                holder.content = (TextView) convertView.findViewById(R.id.content);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LikeCommentMessage item = items.get(position);
        if (item != null) {

            AudioInfo audioInfo = item.messageLikesCommentsItemBO;

            String timeStr = DateFormatter.format(context, item.create_time);
            holder.createTime.setText(timeStr);
            // Type 1 marks a comment and hides the like icon; every other type is shown as a like,
            // with the icon.
            if (item.type == 1) {
                holder.contentType.setText(R.string.live_message_some_one_comment_txt);
                holder.likeIcon.setVisibility(View.GONE);
            } else {
                holder.contentType.setText(R.string.live_message_preser_txt);
                holder.likeIcon.setVisibility(View.VISIBLE);
            }

            ImageMessage imageEntity = item.imageMsgBO;
            if (imageEntity != null) {
                if (!TextUtils.isEmpty(imageEntity.image)) {
                    Glide.with(context).load(VideoPathUtil.getLocalPath(imageEntity.image)).centerCrop().dontAnimate().placeholder(R.drawable.cover2).into(holder.contentIcon);
                } else {
                    holder.contentIcon.setImageResource(R.drawable.cover2);
                }
            }

            UserInfoEntity user = item.fromUserInfoEntity;
            if (user != null) {
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    Glide.with(context).load(VideoPathUtil.getSmallPicPath(user.getAvatar())).asBitmap().centerCrop().placeholder(R.drawable.live_default)
                            .animate(R.anim.listview_fade_in).into(holder.avatarTarget);
                } else {
                    holder.avatar.setImageResource(R.drawable.live_default);
                }
                holder.nickname.setText(user.getNickname());
                // Two separate badges: the authority icon follows the VIP status and the crown
                // follows the super-student qualification, each also given the user type.
                CrownUtils.setCrownVisible(holder.authorityIcon, user.getVip_status(), user.getUser_type());
                CrownUtils.setCrownVisibleWithLog(holder.crown, user.getHad_superstudent_qualify(), user.getUser_type());
            }

            if (item.content_type == 1) {
                holder.content.setText(item.content);
            } else if (item.content_type == 2) {
                if (audioInfo != null) {
                    // Duration is shown with a trailing double quote, e.g. 12 becomes 12". The
                    // click handler is rebound on every getView, so it captures the current
                    // position and clip.
                    holder.duration.setText(audioInfo.duration + "\"");
                    bindAudioClick(holder, position, audioInfo.audio);
                }
            }
        }
        return convertView;
    }

    /**
     * Filled per row type in getView: content only for text rows, and contentChildLayout,
     * audioImageView and duration only for audio rows.
     */
    class ViewHolder {
        ImageView avatar;
        ImageView authorityIcon;
        ImageView crown;
        ImageView contentIcon;
        TextView nickname;
        TextView contentType;
        TextView content;
        ImageView likeIcon;
        TextView createTime;
        RelativeLayout contentChildLayout;
        ImageView audioImageView;
        TextView duration;
        CircleImageTarget avatarTarget;
    }
}
