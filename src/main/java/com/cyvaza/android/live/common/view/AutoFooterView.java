/*
 * Supplies a load-more footer for a list: getFooterView inflates the layout and keeps its status
 * TextView, and changeState then swaps that text by integer state code.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.android.live.R;

public class AutoFooterView implements IFooterView {

    private View mLoadView = null;
    private TextView mStateTextView = null;

    @Override
    public View getFooterView(Context context) {
        // Inflated without a parent, so the caller decides where the footer is attached.
        mLoadView = LayoutInflater.from(context).inflate(R.layout.load_more_layout, null);
        mStateTextView = (TextView) mLoadView.findViewById(R.id.loadstate_tv);
        return mLoadView;
    }

    @Override
    public void changeState(int state) {
        // Must run after getFooterView, which sets mStateTextView; codes 0 and 2 show the same
        // string, and any other code leaves the text as it was.
        switch (state) {
            // 完成
            case 0:
                mStateTextView.setText(R.string.live_no_more_auto);
                break;
            // 加载中
            case 1:
                mStateTextView.setText(R.string.live_loading_auto);
                break;
            // 加载失败
            case 2:
                mStateTextView.setText(R.string.live_no_more_auto);
                break;
            default:
                break;
        }
    }

}
