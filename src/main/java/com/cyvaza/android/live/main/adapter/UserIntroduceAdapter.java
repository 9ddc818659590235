/*
 * Builds list rows about a user from SuperstudentNotice items and picks what each row shows by
 * item.type: plain text, a video cover, text with inline images, a strip of VIP students with a
 * join button, or two prebuilt styled texts. getView reuses rows through the ViewHolder stored in
 * the view tag, hides the shared views, then shows only those the type needs. For type 3,
 * setTextWithImages turns bracketed .jpg tokens into placeholder image spans and swaps in Glide
 * images as they arrive. It uses the content view's tag to ignore loads that finish after the row
 * was rebound. The join buttons open the purchase popup through showBecomeVipDialog.
 */
package com.cyvaza.android.live.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.ShowMultiplePicturesActivity;
import com.cyvaza.android.live.center.activity.VipStudentListActivity;
import com.cyvaza.android.live.center.adapter.CenterVipStudentAdapter;
import com.cyvaza.android.live.common.dialog.BecomeVipStudentPop;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppHelper;
import unnamed.BuyVipStudent;
import unnamed.ClickableImageSpan;
import unnamed.ClickableLinkMovementMethod;
import unnamed.ContactStore;
import unnamed.DensityUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.IntHolderS;
import unnamed.ItemListAdapter;
import unnamed.Logger;
import unnamed.ServerConfig;
import unnamed.SuperstudentNotice;
import unnamed.ToastUtil;
import unnamed.VideoPathUtil;

public class UserIntroduceAdapter extends ItemListAdapter<SuperstudentNotice> {

    /**
     * Pixel width available for inline images and video covers. The 450 holds only until the
     * constructor replaces it with the screen width minus a dimension resource.
     */
    private int contentWidth = 450;
    public UserIntroduceAdapter(Context context, List<SuperstudentNotice> items) {
        super(context, items);
        // The context is cast to Activity, so the adapter must be built with an Activity context
        // or this throws ClassCastException.
        contentWidth = DensityUtil.getScreenWidth((Activity)context) - AppHelper.getResources().getDimensionPixelSize(R.dimen.live_main_adapter_footer_btn_height);
    }

    /**
     * Shows the purchase popup for the item's user. On success it posts IntHolderS(0) on EventBus.
     * When a result is returned, it loads that group, then toasts, opens the group chat and
     * dismisses the popup. The dismiss listener re-enables the clicked view, undoing the
     * setEnabled(false) done by the VIP button.
     */
    private void showBecomeVipDialog(View view, SuperstudentNotice item){
        final BecomeVipStudentPop pop = new BecomeVipStudentPop(context, item.nikename, item.uid);
        pop.setListener(new BecomeVipStudentPop.PayListener() {
            @Override
            public void onSuccess(final BuyVipStudent buyVip) {
                // This is posted before the null check, so it fires even when the payment result
                // is null.
                EventBus.getDefault().post(new IntHolderS(0));
                if(buyVip == null){
                    return;
                }
                // The toast, the chat start and the dismiss all wait for the group load callback,
                // so the popup stays open until then.
                ContactStore.getInstance().loadGroup(buyVip.group_id, new ContactStore.Callback() {
                    @Override
                    public void onLoaded() {
                        ToastUtil.showToast(AppHelper.getString(R.string.live_paid_successfully));
                        ChatActivity.start(context, buyVip.group_id, true, false);
                        pop.dismiss();
                    }
                });
            }

            @Override
            public void onError(int code, Throwable e) {

            }

            @Override
            public void onClose() {
            }
        });

        pop.showAt(view);
        // Whatever way the popup closes, the view is enabled again; without this the VIP button
        // would stay disabled after one tap.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setEnabled(true);
            }
        });
    }

    /**
     * Holds the row's views. The nested RecyclerView gets a horizontal LinearLayoutManager once,
     * when the row is first inflated.
     */
    class ViewHolder {

        @BindView(R.id.video_image_view_layout)
        RelativeLayout videoImageViewLayout;

        @BindView(R.id.video_image_view)
        ImageView videoImageView;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.content)
        TextView content;

        @BindView(R.id.super_student_layout)
        RelativeLayout superStudentLayout;

        @BindView(R.id.become_vip_view)
        ImageView becomeVipView;

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        @BindView(R.id.become_teacher_txt_view)
        TextView becomeTeacherTxtView;

        public ViewHolder(View view) {
            // The bound fields must be filled before recyclerView is used on the next lines.
            ButterKnife.bind(this, view);
            LinearLayoutManager layoutManager= new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }


    }

    /**
     * Renders text containing [path.jpg] tokens as text with inline images, sized to fit width
     * pixels. It runs in steps: move each token onto its own line, collect the tokens and any
     * embedded sizes, lay placeholder ImageSpans over each token, then start a Glide load per
     * token. Each load replaces its placeholder with a clickable span that opens the picture
     * viewer at that image's index.
     */
    public void setTextWithImages(final int width, String oldText, final ViewHolder holder) {
        //在 图片的 前面 +一个回车
        String newString = oldText;
        Logger.debug("width:" + width);
        // A '[' preceded by anything other than a line break gets a newline inserted. For example,
        // "ab[x.jpg]" matches "b[" and becomes "ab\n[x.jpg]". String.replace changes every copy of
        // that two-character pair, and a '[' at index 0 is left alone.
        Matcher matcher0 = Pattern.compile("[^\r\n]\\[").matcher(newString);
        while (matcher0.find()) {
            String group0 = matcher0.group(0);
            String group = group0.replace("[","\n[");
            newString = newString.replace(group0, group);
        }

        final List<String> imageUrlList = new ArrayList<>();
        List<String> pxList = new ArrayList<>();
        // A token is a bracketed run of dots, slashes, hyphens, ASCII letters and digits, and CJK
        // characters ending in .jpg. A space or underscore stops a match.
        Matcher matcher = Pattern.compile("\\[[\\.\\/\\-a-zA-Z0-9\\u4e00-\\u9fa5]+\\.jpg\\]").matcher(newString);
        while (matcher.find()) {
            String group = matcher.group(0);
            imageUrlList.add(group);

            // Extracts an embedded size between "jpg." and ".jpg". For example,
            // "[a.jpg.300x200.jpg]" yields "300x200"; tokens without one record null, which keeps
            // pxList aligned with imageUrlList.
            Matcher matcher2 = Pattern.compile("jpg\\.([\\s\\S]*?)\\.jpg").matcher(group);
            if (matcher2.find()) {
                String px = matcher2.group(1);
                pxList.add(px);
                Logger.debug("px:" + px);
            } else {
                pxList.add(null);
            }
            Logger.debug("imageUrl:" + group);
        }

        //原始的 准备好的 原图链接数据
        final List<String> originData = new ArrayList<>();
        // Paths without brackets, in token order. The whole list goes to the picture viewer, so a
        // tap can open the gallery at that image's position.
        for (int i = 0; i < imageUrlList.size(); i++) {
            String s = imageUrlList.get(i);
            s = s.substring(1, s.length() - 1);
            originData.add(s);
        }

        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(newString);
        // The tag marks which builder currently belongs to this view. Glide callbacks compare
        // against it to drop results for a row that was rebound.
        holder.content.setTag(spannableStringBuilder);
        int searchFrom = 0;

        for (int i = 0; i < imageUrlList.size(); i++) {
            //图片链接
            String img = imageUrlList.get(i);

            String px;
            if (i < pxList.size() && pxList.get(i) != null) {
                px = pxList.get(i);
            } else {
                // Without an embedded size the image is width by width. That value then goes
                // through dp2px like a parsed size.
                px = width + "x" + width;
            }

            // The size must read "WxH" with numbers. Other formats make split[1] or Float.valueOf
            // throw.
            String[] split = px.split("x");
            float w = Float.valueOf(split[0]);
            float h = Float.valueOf(split[1]);

            float dpWidth = w;
            float dpHeight = h;

            float pxWidth = DensityUtil.dp2px(context, dpWidth);
            float pxHeight = DensityUtil.dp2px(context, dpHeight);
            Logger.debug("dpWidth:" + dpWidth + "dpHeight:" + dpHeight + "pxWidth:" + pxWidth + "pxHeight:" + pxHeight);

            // Height over width keeps the aspect when the image is scaled down. For example,
            // 1200x800 px gives 0.666….
            float ratio = pxHeight / pxWidth;
            // The search starts after the previous token, so identical tokens each get their own
            // range.
            int start = newString.indexOf(img, searchFrom);
            // Positions in newString match the builder, because the builder was built from
            // newString and its characters are never edited.
            searchFrom = start + img.length();

            SpannableString spannableStringImg = new SpannableString(img);
            // The plain SpannableString serves only as a marker span that remembers the token's
            // range. The Glide callbacks read its start and end later.
            spannableStringBuilder.setSpan(spannableStringImg, start, start + img.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int mStart = spannableStringBuilder.getSpanStart(spannableStringImg);
            int mEnd = spannableStringBuilder.getSpanEnd(spannableStringImg);

            int imgWidth1;
            int imgHeight1;
            Drawable drawable1 = AppHelper.getResources().getDrawable(R.drawable.cover2);
            // Images that fit keep their dp-derived size; wider ones shrink to width. For example,
            // with width 1000 and "300x200" at density 4, the result is 1200x800 px, which becomes
            // 1000x666.
            if (pxWidth <= width) {
                imgWidth1 = (int) pxWidth;
                imgHeight1 = (int) pxHeight;
            } else {
                imgWidth1 = width;
                imgHeight1 = (int) (ratio * imgWidth1);
            }
            drawable1.setBounds(0, 0, imgWidth1, imgHeight1);
            // The cover2 drawable stands in for the image until Glide delivers it.
            ImageSpan imageSpan1 = new ImageSpan(drawable1, DynamicDrawableSpan.ALIGN_BASELINE);
            spannableStringBuilder.setSpan(imageSpan1, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            final int w1 = imgWidth1;
            final int h1 = imgHeight1;
            final int position = i;
            // The brackets are stripped and the path is mapped through VideoPathUtil before
            // loading.
            String url = VideoPathUtil.getLocalPath(img.substring(1, img.length() - 1));
            // The target requests the same box computed for the placeholder, and w1 and h1 keep
            // that size for the callbacks.
            Glide.with(AppHelper.getContext()).load(url).placeholder(R.drawable.cover2).dontAnimate().into(new SimpleTarget<GlideDrawable>(imgWidth1, imgHeight1) {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable)
                {
                    // If the row has been rebound to other content, this result belongs to stale
                    // text and is discarded.
                    if (holder.content.getTag() != spannableStringBuilder) {
                        return;
                    }
                    if(errorDrawable == null){
                        return;
                    }
                    errorDrawable.setBounds(0, 0, w1, h1);
                    ClickableImageSpan imageSpan2 = new ClickableImageSpan(errorDrawable, DynamicDrawableSpan.ALIGN_BASELINE) {
                        @Override
                        public void onClick(View widget) {
                            ShowMultiplePicturesActivity.start(context, originData, 1, position);
                        }
                    };
                    // The range is read again from the marker span, not taken from the loop's
                    // captured values.
                    int mStart = spannableStringBuilder.getSpanStart(spannableStringImg);
                    int mEnd = spannableStringBuilder.getSpanEnd(spannableStringImg);
                    spannableStringBuilder.setSpan(imageSpan2, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Text is set again so the TextView lays out the new span.
                    holder.content.setText(spannableStringBuilder);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation)
                {
                    // Same staleness check as the failure path: a rebound row ignores this image.
                    if (holder.content.getTag() != spannableStringBuilder) {
                        return;
                    }
                    if(resource == null){
                        return;
                    }
                    resource.setBounds(0, 0, w1, h1);
                    ClickableImageSpan imageSpan2 = new ClickableImageSpan(resource, DynamicDrawableSpan.ALIGN_BASELINE) {
                        @Override
                        public void onClick(View widget) {
                            ShowMultiplePicturesActivity.start(context, originData, 1, position);
                        }
                    };
                    int mStart = spannableStringBuilder.getSpanStart(spannableStringImg);
                    int mEnd = spannableStringBuilder.getSpanEnd(spannableStringImg);
                    spannableStringBuilder.setSpan(imageSpan2, mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.content.setText(spannableStringBuilder);
                }
            });
        }
        // The text shows at once with placeholders. The movement method makes taps on
        // ClickableImageSpan reach onClick.
        holder.content.setText(spannableStringBuilder);
        holder.content.setMovementMethod(ClickableLinkMovementMethod.getInstance());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored in the tag; a recycled row gets its holder
        // back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_user_introduce_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SuperstudentNotice item = items.get(position);
        if (item != null) {
            // Rows are reused across types, so the type-specific views are hidden first and each
            // case shows what it needs.
            holder.content.setVisibility(View.GONE);
            // Clearing the tag makes Glide callbacks still pending from this row's previous
            // content fail their tag check.
            holder.content.setTag(null);
            holder.videoImageViewLayout.setVisibility(View.GONE);
            holder.superStudentLayout.setVisibility(View.GONE);
            holder.title.setText(item.title);

            switch (item.type) {
                case 1:
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(item.content);
                    break;
                case 2:
                    holder.videoImageViewLayout.setVisibility(View.VISIBLE);
                    // The cover URL replaces every "mp4" in content with "jpg" and prefixes
                    // userImageUrl; for example, "v/a.mp4" becomes userImageUrl + "v/a.jpg".
                    if (!TextUtils.isEmpty(item.content) && item.content.contains("mp4")) {
                        String videoCoverImageUrl = item.content.replace("mp4", "jpg");
                        videoCoverImageUrl = ServerConfig.config.userImageUrl + videoCoverImageUrl;

                        // cover height is a fixed fraction of the content width
                        int imgWidth = contentWidth;
                        // The cover height is a fixed fraction of the width; a width of 1000 gives
                        // a height of 654.
                        int imgHeight = (int)(0.65416664f * imgWidth);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                        holder.videoImageView.setLayoutParams(layoutParams);

                        Glide.with(AppHelper.getContext()).load(videoCoverImageUrl).dontAnimate().centerCrop().placeholder(R.drawable.cover2).into(holder.videoImageView);
                    } else {
                        // Clearing the view cancels any earlier request, so it cannot overwrite
                        // the placeholder set next.
                        Glide.clear(holder.videoImageView);
                        holder.videoImageView.setImageResource(R.drawable.cover2);
                    }
                    break;
                case 3:
                    holder.content.setVisibility(View.VISIBLE);
                    setTextWithImages(contentWidth, item.content, holder);
                    break;
                case 4:
                    // The join button is hidden when is_thisTeacher_superstudent equals 1 and
                    // shown for any other value.
                    if(item.is_thisTeacher_superstudent == 1){
                        holder.becomeVipView.setVisibility(View.GONE);
                    }else{
                        holder.becomeVipView.setVisibility(View.VISIBLE);
                    }

                    holder.superStudentLayout.setVisibility(View.VISIBLE);

                    // With no students, the text prompt shows instead of the strip.
                    if(item.list == null || item.list.size() == 0){
                        holder.becomeTeacherTxtView.setVisibility(View.VISIBLE);
                        holder.recyclerView.setVisibility(View.GONE);
                    }else{
                        holder.becomeTeacherTxtView.setVisibility(View.GONE);
                        holder.recyclerView.setVisibility(View.VISIBLE);
                        // A new inner adapter is made on each bind. A tap on any student opens the
                        // list for item.uid, whatever the position.
                        CenterVipStudentAdapter centerVipStudentAdapter = new CenterVipStudentAdapter(context, item.list);
                        holder.recyclerView.setAdapter(centerVipStudentAdapter);
                        centerVipStudentAdapter.setOnItemClickListener(new CenterVipStudentAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Logger.info(" *** * item.uid = " + item.uid);
                                VipStudentListActivity.start(context, item.uid);
                            }
                        });
                    }

                    // This path does not disable the view. The popup's dismiss listener still
                    // re-enables it.
                    holder.becomeTeacherTxtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.info(" *** 弹出对话框，加入超级学员 *** ");
                            showBecomeVipDialog(v, item);
                        }
                    });

                    final ViewHolder holder1 = holder;
                    holder.becomeVipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.info(" *** 弹出对话框，加入超级学员 *** ");
                            // The button stays disabled while the popup is open, so repeated taps
                            // cannot stack popups.
                            holder1.becomeVipView.setEnabled(false);
                            showBecomeVipDialog(v, item);
                        }
                    });
                    break;
                case 5:
                    holder.content.setVisibility(View.VISIBLE);
                    // The two prebuilt texts are shown one after the other; when the first is
                    // null, the text starts empty so nothing is left over from the row's previous
                    // content.
                    if (item.builder1 != null) {
                        holder.content.setText(item.builder1);
                    } else {
                        holder.content.setText("");
                    }
                    if (item.builder2 != null) {
                        holder.content.append(item.builder2);
                    }
                    break;
                default:
                    break;
            }

            // The listener is attached for every type, but the layout is visible only for type 2,
            // where content is the video path.
            holder.videoImageViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayerActivity.startVideo(VideoPathUtil.getPathWithPrefix(item.content), true);
                }
            });

        }
        // A null item leaves the row with whatever it showed before.
        return convertView;
    }
}
