/*
 * Turns a list of IM messages into rows for a live-room message list. getView takes the Holder
 * stored as a recycled view's tag, records the message's sender on it, and then shows one of three
 * row sections chosen by msgType. A tap on either sender name posts a NameCardEvent built from the
 * sender last stored by setSender. A tap on the coins link posts a GetCoinsEvent, so the actual
 * handling belongs to EventBus subscribers.
 */
package com.cyvaza.android.live.av.multilive.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.live.R;

import java.util.List;

import unnamed.AppHelper;
import unnamed.GetCoinsEvent;
import unnamed.ImMessage;
import unnamed.ItemListAdapter;
import unnamed.NameCardEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.ViewUtil;

/**
 * 直播间消息通知
 *
 */
public class AVChatMsgListAdapter extends ItemListAdapter<ImMessage> {

    public AVChatMsgListAdapter(Context context, List<ImMessage> list) {
        super(context, list);
    }

    /**
     * Inflates its own row and tags the row with itself, which lets getView recover it from a
     * recycled convertView. Each show method makes exactly one of the lack, hint or message
     * sections visible.
     */
    public class Holder {

        @BindView(R.id.tv_get_coins)
        public TextView mTvGetCoins;

        @BindView(R.id.ll_lack)
        public View mLlLack;

        @BindView(R.id.tv_name1)
        public TextView mTvName1;

        @BindView(R.id.tv_do)
        public TextView mTvDo;

        @BindView(R.id.ll_hint)
        public View mLlHint;

        @BindView(R.id.tv_name2)
        public TextView mTvName2;

        @BindView(R.id.tv_msg)
        public TextView mTvMsg;

        @BindView(R.id.ll_msg)
        public View mLlMsg;

        /**
         * Overwritten on each getView and read only by onClick, so a tap reports the sender of the
         * message the row currently shows.
         */
        private String senderId;

        private String nickName;

        private String avatar;

        /**
         * itemView is already set when this body runs, because Java runs field initializers before
         * the constructor body, whatever their position in the source.
         */
        public Holder() {
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);

            // setFlags replaces every paint flag with underline alone, which clears anti-aliasing;
            // the next line turns it back on.
            this.mTvGetCoins.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            this.mTvGetCoins.getPaint().setAntiAlias(true);
        }

        private final View itemView = ViewUtil.inflateView(R.layout.live_item_av_msg);

        public void showLack() {
            mLlHint.setVisibility(View.GONE);
            mLlMsg.setVisibility(View.GONE);
            mLlLack.setVisibility(View.VISIBLE);
        }

        /**
         * Hides the name view because a reused row may still show a name set by an earlier
         * showNamedHint.
         */
        public void showHint(String msg) {
            mLlLack.setVisibility(View.GONE);
            mLlMsg.setVisibility(View.GONE);
            mLlHint.setVisibility(View.VISIBLE);
            mTvName1.setVisibility(View.GONE);
            mTvDo.setText(msg);
        }

        public void showNamedHint(String name, String msg) {
            // A null name falls back to the unnamed hint, so the name view is not left empty but
            // visible.
            if (name == null) {
                showHint(msg);
                return;
            }

            mLlLack.setVisibility(View.GONE);
            mLlMsg.setVisibility(View.GONE);
            mLlHint.setVisibility(View.VISIBLE);
            mTvName1.setVisibility(View.VISIBLE);
            mTvName1.setText(name);
            mTvDo.setText(msg);
        }

        public void setSender(String senderId, String nickName, String avatar) {
            this.senderId = senderId;
            this.nickName = nickName;
            this.avatar = avatar;
        }

        public void showMessage(String nickname, String msg) {
            mLlLack.setVisibility(View.GONE);
            mLlHint.setVisibility(View.GONE);
            mLlMsg.setVisibility(View.VISIBLE);

            // String concatenation turns a null nickname into "@null".
            mTvName2.setText("@" + nickname);
            mTvMsg.setText(msg);
        }

        @OnClick({R.id.tv_name1, R.id.tv_name2, R.id.tv_get_coins})
        public void onClick(View v) {
            // One handler serves three views, so the view id decides which event to post; both
            // name views open the same card.
            switch (v.getId()) {
                case R.id.tv_name1:
                case R.id.tv_name2:
                    EventBus.getDefault().post(
                            new NameCardEvent(this.senderId, this.nickName, this.avatar));
                    break;
                case R.id.tv_get_coins:
                    EventBus.getDefault().post(new GetCoinsEvent());
                    break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // A fresh holder inflates a new row. Otherwise the tag is cast to Holder, which assumes
        // every convertView came from this adapter.
        if (convertView == null) {
            holder = new Holder();

        } else {
            holder = (Holder) convertView.getTag();
        }

        ImMessage data = getItem(position);

        holder.setSender(data.senderId, data.nickName, data.avatar);

        // 1 shows a chat message, 0 and 3 show a named hint, 4 shows the lack row, and 5 shows a
        // fixed hint from resources. Any other type calls no show method, so a reused row keeps
        // whatever it displayed before.
        switch (data.msgType) {
            case 1:
                holder.showMessage(data.nickName, data.text);
                break;

            case 0:
            case 3:
                holder.showNamedHint(data.nickName, data.text);
                break;

            case 4:
                holder.showLack();
                break;

            case 5:
                holder.showHint(AppHelper.getString(R.string.live_multi_arreas_coins_limit));
                break;
        }

        // For a recycled row this is the same view that was passed in as convertView.
        return holder.itemView;
    }
}
