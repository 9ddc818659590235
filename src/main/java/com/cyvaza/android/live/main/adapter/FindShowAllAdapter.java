/*
 * Lists users with an avatar, name, label, two badge icons and a follow toggle for each row. The
 * constructor creates a LiveFollowPresenter and attaches the adapter as its ToastView. Each
 * getView call binds one LabelUserBO and sets a click listener that follows or unfollows through
 * the presenter. The listener also flips isNoticed and posts the item on the default EventBus.
 * release() detaches the presenter and nulls context and items, so no other call may come after
 * it.
 */
package com.cyvaza.android.live.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;
import com.trello.rxlifecycle.LifecycleTransformer;

import java.util.List;

import unnamed.AppHelper;
import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.ItemListAdapter;
import unnamed.LabelUserBO;
import unnamed.LiveFollowPresenter;
import unnamed.ToastUtil;
import unnamed.ToastView;
import unnamed.VideoPathUtil;

public class FindShowAllAdapter extends ItemListAdapter<LabelUserBO> implements ToastView{


    /**
     * Shared by every row's follow listener; release() detaches it.
     */
    private LiveFollowPresenter presenter;
    public FindShowAllAdapter(Context context, List<LabelUserBO> labelUserBOS) {
        super(context, labelUserBOS);
        presenter = new LiveFollowPresenter();
        presenter.attachView(this);
    }

    /**
     * After release(), getView fails on the null items list, and getContext returns null.
     */
    public void release(){
        if(presenter != null){
            presenter.detachView();
        }
        this.context=null;
        this.items=null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // A new row is inflated only when no recycled view is passed in; reused rows return their
        // holder from the tag set below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.live_adapter_find_show_all_item_layout, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Declared final so that the click listener below can refer to the item shown in this row.
        final LabelUserBO userBO = items.get(i);

        if (userBO != null && viewHolder != null) {

            viewHolder.userNikeName.setText(userBO.nickname);

            viewHolder.userLable.setText(userBO.label);

           if (!TextUtils.isEmpty(userBO.avatar)) {
                // The avatar loads through AppHelper.getContext() instead of the adapter's context
                // field. The small-picture path is center-cropped into the holder's target, with
                // live_default shown during the load and listview_fade_in played when it appears.
                // An empty path takes the else branch and sets the default image directly.
                Glide.with(AppHelper.getContext()).load(VideoPathUtil.getSmallPicPath(userBO.avatar)).asBitmap().centerCrop()
                    .placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(viewHolder.iconTarget);

            } else {
                viewHolder.userIcon.setImageResource(R.drawable.live_default);
            }

            // true shows live_follow and false shows live_follow2, the same mapping the click
            // listener applies.
            if(userBO.isNoticed){
                viewHolder.followBtn.setImageResource(R.drawable.live_follow);
            } else {
                viewHolder.followBtn.setImageResource(R.drawable.live_follow2);
            }

            // Hides the follow button on the signed-in user's own row but keeps its space; both
            // branches run, so a recycled row always gets the right visibility.
            if(CurrentUser.getLoginUid() == userBO.uid){
                viewHolder.followBtn.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.followBtn.setVisibility(View.VISIBLE);
            }

            final ViewHolder finalViewHolder = viewHolder;
            // The new listener replaces the recycled row's old one. The icon and the flag update
            // immediately, before the presenter answers. Example: uid 7 with isNoticed true calls
            // unfollow("7"), shows live_follow2 and sets isNoticed false.
            viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(userBO.isNoticed){
                        presenter.unfollow(String.valueOf(userBO.uid));
                        finalViewHolder.followBtn.setImageResource(R.drawable.live_follow2);
                        userBO.isNoticed = false;
                    } else {
                        presenter.follow(String.valueOf(userBO.uid));
                        finalViewHolder.followBtn.setImageResource(R.drawable.live_follow);
                        userBO.isNoticed = true;
                    }
                    // The posted event is the changed LabelUserBO itself, so subscribers for that
                    // type see the new isNoticed value.
                    EventBus.getDefault().post(userBO);
                }
            });

            CrownUtils.setCrownVisible(viewHolder.userIconAuthority,userBO.vip_status,userBO.user_type);
            CrownUtils.setCrownVisibleWithLog(viewHolder.crownIcon,userBO.had_superstudent_qualify,userBO.user_type);

        }
        return view;
    }

    @Override
    public void showToast(int tipStringId) {

    }

    @Override
    public void showToastWithDuration(int tipStringId, int duration) {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Of the display callbacks, showMessage is the one with a body; it passes the text to
     * ToastUtil.
     */
    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showLoading(String text, boolean cancelable) {

    }

    @Override
    public void showDefaultLoading(boolean cancelable) {

    }

    @Override
    public void showDefaultLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void showNonCancelableLoading(String msg) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        return null;
    }

    /**
     * Hands back the inherited context, which becomes null after release().
     */
    @Override
    public Context getContext() {
        return this.context;
    }

    static class ViewHolder {

        @BindView(value = R.id.user_icon)
        ImageView userIcon;
        @BindView(value = R.id.user_icon_authority)
        ImageView userIconAuthority;
        @BindView(value = R.id.crown_icon)
        ImageView crownIcon;
        @BindView(value = R.id.follow_btn)
        ImageView followBtn;
        @BindView(value = R.id.user_nike_name)
        TextView userNikeName;
        @BindView(value = R.id.user_lable)
        TextView userLable;

        CircleImageTarget iconTarget;

        ViewHolder(View view) {
            // Binding runs first so userIcon is set before the CircleImageTarget wraps it.
            ButterKnife.bind(this, view);
            iconTarget = new CircleImageTarget(userIcon);
        }
    }
}
