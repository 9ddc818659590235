/*
 * Shows users found by a search; each row has an avatar, a name, a label, two badge icons and a
 * follow toggle. The constructor creates a LiveFollowPresenter and attaches the adapter as its
 * ToastView. getView binds each row and sets a click listener that asks the presenter to follow or
 * unfollow. The same listener flips the item's isNoticed flag and posts the item on the default
 * EventBus. release() detaches the presenter and clears context and items, so it must be the last
 * call on the adapter.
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

import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupUserBO;
import unnamed.ItemListAdapter;
import unnamed.LiveFollowPresenter;
import unnamed.ToastUtil;
import unnamed.ToastView;
import unnamed.VideoPathUtil;

public class FindSearchRelevantUserAdapter extends ItemListAdapter<GroupUserBO> implements ToastView {

    /**
     * One presenter per adapter, shared by the follow listener of every row.
     */
    private LiveFollowPresenter presenter;

    public FindSearchRelevantUserAdapter(Context context, List<GroupUserBO> groupUserBOS) {
        super(context, groupUserBOS);
        presenter = new LiveFollowPresenter();
        presenter.attachView(this);
    }


    /**
     * After this, getView would fail on the null items list, and getContext returns null.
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

        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; otherwise the holder comes back
        // from the tag set here.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.live_adapter_find_show_all_item_layout, null);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        GroupUserBO userBO = items.get(i);

        if (userBO != null && viewHolder != null) {

            viewHolder.userNikeName.setText(userBO.nickname);

            viewHolder.userLable.setText(userBO.label);

            // A null or empty avatar sets the default image directly, so a recycled row never
            // shows the previous user's picture.
            if (!TextUtils.isEmpty(userBO.avatar)) {

                Glide.with(context).load(VideoPathUtil.getSmallPicPath(userBO.avatar)).asBitmap().centerCrop()
                        .placeholder(R.drawable.live_default).into(viewHolder.iconTarget);
            } else {
                viewHolder.userIcon.setImageResource(R.drawable.live_default);
            }

            // The icon follows the flag: true shows live_follow, false shows live_follow2, the
            // same mapping the click listener uses.
            if (userBO.isNoticed) {
                viewHolder.followBtn.setImageResource(R.drawable.live_follow);
            } else {
                viewHolder.followBtn.setImageResource(R.drawable.live_follow2);
            }

            // The signed-in user's own row hides the follow button. INVISIBLE keeps the button's
            // space, so the row does not shift. Both branches set visibility, which resets a
            // recycled row.
            if (userBO.uid == CurrentUser.getLoginUid()) {
                viewHolder.followBtn.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.followBtn.setVisibility(View.VISIBLE);
            }

            final ViewHolder finalViewHolder = viewHolder;
            // This replaces any listener a recycled row had, so a click acts on the item now
            // shown. The icon and the flag change at once, before the presenter reports back.
            // Example: uid 42 with isNoticed false calls follow("42"), shows live_follow and sets
            // isNoticed true; a second click calls unfollow("42") and reverts both.
            viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userBO.isNoticed) {
                        presenter.unfollow(String.valueOf(userBO.uid));
                        finalViewHolder.followBtn.setImageResource(R.drawable.live_follow2);
                        userBO.isNoticed = false;
                    } else {
                        presenter.follow(String.valueOf(userBO.uid));
                        finalViewHolder.followBtn.setImageResource(R.drawable.live_follow);
                        userBO.isNoticed = true;
                    }
                    // Posts the changed item itself, so subscribers for GroupUserBO receive its
                    // new isNoticed value.
                    EventBus.getDefault().post(userBO);
                }
            });

            // CrownUtils decides both badges, one from vip_status and one from
            // had_superstudent_qualify, each together with user_type.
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
     * Of the display callbacks, showMessage is the one with a body; it hands the text to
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
     * Returns the inherited context, which is null once release() has run.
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
            // bind() must run first so that userIcon exists before the CircleImageTarget wraps it.
            ButterKnife.bind(this, view);
            iconTarget = new CircleImageTarget(userIcon);
        }
    }
}
