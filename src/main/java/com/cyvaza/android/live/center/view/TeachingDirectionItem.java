/*
 * Shows up to two teaching-direction labels inside a RelativeLayout, each label being a parent
 * string followed by a son string, with the parent part tinted. The constructor inflates the
 * layout into this view and binds its children, after which setLabel can be called any number of
 * times to redraw both labels from a list.
 */
package com.cyvaza.android.live.center.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

import java.util.ArrayList;

import unnamed.Logger;
import unnamed.ParentSonPair;

public class TeachingDirectionItem extends RelativeLayout {

    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_label1) TextView mTvLabel1;
    @BindView(R.id.divider) View mDivider;
    @BindView(R.id.tv_label2) TextView mTvLabel2;

    public TeachingDirectionItem(Context context) {
        this(context, null);
    }

    public TeachingDirectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation attaches the children to this view first; ButterKnife.bind must follow, since
        // it finds the ids among those children.
        LayoutInflater inflate = LayoutInflater.from(context);
        inflate.inflate(R.layout.live_teaching_direction_item, this, true);
        ButterKnife.bind(this);
    }

    public void setLabel(ArrayList<ParentSonPair> list) {

        // Resetting both labels and hiding the second label first means a later call with a
        // shorter, empty or null list leaves no text from an earlier call.
        mTvLabel1.setText(null);
        mTvLabel2.setText(null);

        mDivider.setVisibility(GONE);
        mTvLabel2.setVisibility(GONE);
        if (list == null) {
            Logger.log("标签列表为空");
            return;
        }
        if (list.size() == 0) {
            Logger.log("标签列表size为0");
            return;
        }
        ParentSonPair pair = list.get(0);
        String parent = pair.parent;
        String son = pair.son;
        // Only the parent prefix is coloured: with parent "Math" and son "Algebra" the text is
        // "MathAlgebra" and the span covers indices 0 to 4.
        SpannableStringBuilder ssb = new SpannableStringBuilder(parent + son);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color5A)), 0, parent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvLabel1.setText(ssb);

        // Entries after the second are ignored, and the divider shows only when a second label
        // does.
        if (list.size() > 1) {
            mDivider.setVisibility(VISIBLE);
            mTvLabel2.setVisibility(VISIBLE);
            pair = list.get(1);
            parent = pair.parent;
            son = pair.son;
            ssb = new SpannableStringBuilder(parent + son);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color5A)), 0, parent.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvLabel2.setText(ssb);
        }
    }
}
