/*
 * Lists the courses held by the CourseCacheManager singleton in a ListView and shows each one's
 * download progress. getView fills title, nickname, duration and cover. It then either has the
 * manager start the course, for states 1 and 2, or only attaches the row holder. The holder is a
 * PlaybackDownloadView, and every download callback redraws it through updateView from the
 * course's current download state. Cover taps move a course between states by calling the manager.
 * Courseware taps open CoursewareListActivity.
 */
package com.cyvaza.android.live.center.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;

import java.io.File;

import org.xutils.common.Callback;

import unnamed.UserCenterApi;
import unnamed.AppLog;
import unnamed.AppHelper;
import unnamed.CacheInfo;
import unnamed.CourseCacheManager;
import unnamed.ImageHelper;
import unnamed.Logger;
import unnamed.PlaybackDownloadView;
import unnamed.VideoPathUtil;

/**
 * 课程缓存的Adapter
 */
public class MyCacheAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The singleton is the only data source; the adapter keeps no list, so counts and items always
     * reflect the manager's current order.
     */
    private final CourseCacheManager courseCacheManager;

    public MyCacheAdapter(Context context) {
        this.context = context;
        courseCacheManager = CourseCacheManager.getInstance();
    }

    public CacheInfo getCacheItem(int position) {
        // Positions map straight onto the manager's courses, with no bounds check here.
        return courseCacheManager.getCourse(position);
    }

    @Override
    public int getCount() {
        return null == courseCacheManager ? 0 : courseCacheManager.getCourseCount();
    }

    @Override
    public Object getItem(int position) {
        return getCacheItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever courses are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CacheInfo course = getCacheItem(position);
        CacheItemViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_my_cache_lv_item, parent, false);
            // A new holder gets its course at construction and draws it at once; a recycled holder
            // switches course through setCourse, which also redraws.
            vh = new CacheItemViewHolder(convertView, course);
            convertView.setTag(vh);
        } else {
            vh = (CacheItemViewHolder) convertView.getTag();
            vh.setCourse(course);
        }
        // The cover is loaded from the path returned by VideoPathUtil.getLocalPath.
        ImageHelper.loadImage(context, vh.mIvCover, VideoPathUtil.getLocalPath(course.getCourse_cover()));
        vh.mTvTitle.setText(course.getCourse_title());
        vh.mTvNickname.setText(course.getNickname());
        vh.mTvDuration.setText(AppHelper.getFormattedString(R.string.live_total_minutes, course.getDuration()));

        int downloadState = course.getDownloadState();
        // For states 1 and 2 the manager's startCourse is called with this holder on every bind.
        // Any other state only links course and holder through bindHolder.
        if (downloadState == 1 || downloadState == 2) {
            courseCacheManager.startCourse(course, vh);
        } else {
            courseCacheManager.bindHolder(course, vh);
        }
        return convertView;
    }


    /**
     * Its view fields and click handler are set by MyCacheAdapter$CacheItemViewHolder_ViewBinding,
     * and course comes from PlaybackDownloadView through the super constructor.
     */
    public class CacheItemViewHolder extends PlaybackDownloadView {
        @BindView(R.id.iv_cover)
        ImageView mIvCover;
        @BindView(R.id.fl_caching)
        FrameLayout mFlCaching;
        @BindView(R.id.fl_Paused)
        FrameLayout mFlPaused;
        @BindView(R.id.fl_cover)
        FrameLayout mFlCover;
        @BindView(R.id.tv_duration)
        TextView mTvDuration;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.pb)
        ProgressBar mPb;
        @BindView(R.id.tv_size)
        TextView mTvSize;
        @BindView(R.id.tv_speed)
        TextView mTvSpeed;
        @BindView(R.id.tv_courseware)
        TextView mTvCourseware;
        @BindView(R.id.rl_body)
        RelativeLayout mRlBody;

        CacheItemViewHolder(View view, CacheInfo course) {
            super(view, course);
            // The initial state is drawn at once, so a new row shows its progress before any
            // download callback arrives.
            updateView();
        }

        /**
         * This callback and the ones below ignore their arguments and only redraw from the course
         * object. The course's state, current and total values must therefore already be updated
         * when they fire.
         */
        @Override
        public void onFinish() {
            updateView();
        }

        @Override
        public void onProgress(long current, long total) {
            updateView();
        }

        @Override
        public void setCourse(CacheInfo course) {
            super.setCourse(course);
            updateView();
        }

        @Override
        public void onSuccess(File file) {
            updateView();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            updateView();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            updateView();
        }

        @Override
        public void onStarted() {
            updateView();
        }

        public void updateView() {
            // Each case sets every visibility it depends on, because a reused row may still show
            // another state's layout.
            switch (course.getDownloadState()) {
                case 0:
                    AppLog.logInfo("等待缓存:" + course.getCourse_title());
                    mFlCaching.setVisibility(View.GONE);
                    mFlPaused.setVisibility(View.GONE);
                    mPb.setVisibility(View.VISIBLE);
                    mTvSpeed.setVisibility(View.INVISIBLE);
                    mTvSize.setVisibility(View.VISIBLE);
                    // The total > 0 check keeps a zero total out of the division, and the bar then
                    // shows 0. For example, current 30 with total 120 gives 30 * 100 / 120 = 25.
                    if (course.getTotal() > 0) {
                        mPb.setProgress((int) (course.getCurrent() * 100 / course.getTotal()));
                    } else {
                        mPb.setProgress(0);
                    }
                    mPb.setSecondaryProgress(0);
                    mTvSize.setText(R.string.live_awaiting_saving);
                    break;

                case 1:
                    Logger.info("开始缓存:" + course.getCourse_title());
                    mFlCaching.setVisibility(View.VISIBLE);
                    mFlPaused.setVisibility(View.GONE);
                    mTvSize.setVisibility(View.VISIBLE);
                    mTvSpeed.setVisibility(View.VISIBLE);
                    mPb.setVisibility(View.VISIBLE);
                    // State 1 draws its percentage on the secondary bar and zeroes the primary
                    // one, while the waiting, paused, error and network states do the reverse.
                    mPb.setProgress(0);
                    if (course.getTotal() > 0) {
                        mPb.setSecondaryProgress((int) (course.getCurrent() * 100 / course.getTotal()));
                    } else {
                        mPb.setSecondaryProgress(0);
                    }
                    String current = Formatter.formatFileSize(context, course.getCurrent());
                    String total = Formatter.formatFileSize(context, course.getTotal());
                    mTvSize.setText(current + "/" + total);
                    String speed = Formatter.formatFileSize(context, course.getSpeed());
                    // The speed goes through the same byte formatter as the sizes, with "/S"
                    // appended.
                    mTvSpeed.setText(speed + "/S");
                    break;

                case 2:
                    AppLog.logInfo("视频下载完成:" + course.getCourse_title());
                    mFlCaching.setVisibility(View.VISIBLE);
                    mFlPaused.setVisibility(View.GONE);
                    mTvSize.setVisibility(View.VISIBLE);
                    mTvSpeed.setVisibility(View.GONE);
                    mPb.setVisibility(View.VISIBLE);
                    mPb.setProgress(0);
                    // State 2 shows a full secondary bar and the synthesizing text instead of
                    // sizes.
                    mPb.setSecondaryProgress(100);
                    mTvSize.setText(R.string.live_synthesizing);
                    break;

                case 3:
                    AppLog.logInfo("全部完成:" + course.getCourse_title());
                    mFlCaching.setVisibility(View.GONE);
                    mFlPaused.setVisibility(View.GONE);
                    mTvSize.setVisibility(View.VISIBLE);
                    mTvSpeed.setVisibility(View.INVISIBLE);
                    mPb.setVisibility(View.INVISIBLE);
                    String totalFile = Formatter.formatFileSize(context, course.getTotal());
                    mTvSize.setText(totalFile);
                    // Reaching state 3 has the whole list rebind, so every row is redrawn from the
                    // manager.
                    MyCacheAdapter.this.notifyDataSetChanged();
                    break;

                case 4:
                // States 4 and 9 share one display: the paused overlay plus the current/total
                // sizes.
                case 9:
                    AppLog.logInfo("暂停缓存:" + course.getCourse_title());
                    mFlCaching.setVisibility(View.GONE);
                    mFlPaused.setVisibility(View.VISIBLE);
                    mTvSize.setVisibility(View.VISIBLE);
                    mTvSpeed.setVisibility(View.INVISIBLE);
                    mPb.setVisibility(View.VISIBLE);
                    if (course.getTotal() > 0) {
                        mPb.setProgress((int) (course.getCurrent() * 100 / course.getTotal()));
                    } else {
                        mPb.setProgress(0);
                    }
                    mPb.setSecondaryProgress(0);
                    String current1 = Formatter.formatFileSize(context, course.getCurrent());
                    String total1 = Formatter.formatFileSize(context, course.getTotal());
                    mTvSize.setText(current1 + "/" + total1);
                    break;

                case 5:
                    AppLog.logInfo("error:" + course.getCourse_title());
                    mFlCaching.setVisibility(View.GONE);
                    mFlPaused.setVisibility(View.GONE);
                    mPb.setVisibility(View.VISIBLE);
                    mTvSpeed.setVisibility(View.INVISIBLE);
                    mTvSize.setVisibility(View.VISIBLE);
                    if (course.getTotal() > 0) {
                        mPb.setProgress((int) (course.getCurrent() * 100 / course.getTotal()));
                    } else {
                        mPb.setProgress(0);
                    }
                    mPb.setSecondaryProgress(0);
                    mTvSize.setText(R.string.live_cache_failed_retry);
                    break;

                case 6:
                case 7:
                case 8:
                    AppLog.logInfo("因网络暂停缓存:" + course.getCourse_title());
                    mFlCaching.setVisibility(View.GONE);
                    mFlPaused.setVisibility(View.VISIBLE);
                    mTvSize.setVisibility(View.VISIBLE);
                    mTvSpeed.setVisibility(View.INVISIBLE);
                    mPb.setVisibility(View.VISIBLE);
                    if (course.getTotal() > 0) {
                        mPb.setProgress((int) (course.getCurrent() * 100 / course.getTotal()));
                    } else {
                        mPb.setProgress(0);
                    }
                    mPb.setSecondaryProgress(0);
                    mTvSize.setText(R.string.live_cellular_data_automatically_paused);
                    break;

                // Any other state leaves the row as it was last drawn.
                default:
                    break;
            }
        }

        @OnClick({R.id.fl_cover, R.id.tv_courseware})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fl_cover:
                    // The action taken on a cover tap depends on the state the course is in at the
                    // moment of the tap.
                    switch (course.getDownloadState()) {
                        case 0:
                            Logger.info("waitState" + course.getCourse_title());
                            // A tap on a waiting course hands it to markCourseFailed.
                            courseCacheManager.markCourseFailed(course, this);
                            break;
                        case 1:
                            Logger.info("startedState" + course.getCourse_title());
                            // The state is set to 4 before stopCourse, so the redraw at the end of
                            // this method already shows the paused layout.
                            course.setDownloadState(4);
                            courseCacheManager.stopCourse(course);
                            break;
                        case 2:
                            Logger.info("videoFinishState" + course.getCourse_title());
                            // State 2 runs startCourse again.
                            courseCacheManager.startCourse(course, this);
                            break;
                        case 3:
                            Logger.info("FinishState" + course.getCourse_title());
                            // A fully cached course starts playback and is reported as watched by
                            // its course id.
                            VideoPlayerActivity.startCacheCourse(course);
                            new UserCenterApi().markPlaybackWatched(course.getCourse_id());
                            break;
                        case 4:
                            Logger.info("stopState" + course.getCourse_title());
                            // A tap on a paused course, state 4, puts it back in the manager's
                            // queue.
                            courseCacheManager.enqueueCourse(course, this);//入队缓存
                            break;
                        case 5:
                            Logger.info("errorState" + course.getCourse_title());
                            // The state goes to 1 before startCourse, so the row redraws as
                            // downloading right away.
                            course.setDownloadState(1);
                            courseCacheManager.startCourse(course, this);
                            break;
                        case 6:
                        case 7:
                        case 8:
                            Logger.info("NetState" + course.getCourse_title());
                            // Network-paused states 6 to 8 are queued again, the same way as state
                            // 4.
                            courseCacheManager.enqueueCourse(course, this);//入队 缓存
                            break;
                        case 9:
                            Logger.info("Disconnet" + course.getCourse_title());
                            // State 9 is queued again as well.
                            courseCacheManager.enqueueCourse(course, this);
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.tv_courseware:
                    // The courseware screen gets the value 1 and the course's id, nickname,
                    // avatar, begin time and teacher uid.
                    CoursewareListActivity.start(context, 1, course.getCourse_id(),
                            course.getNickname(), course.getAvatar(), course.getBegin_time(), course.getTeacher_uid());
                    break;
            }
            // Every tap, including one on courseware, ends with a redraw, so any state change made
            // above appears at once.
            updateView();
        }
    }
}
