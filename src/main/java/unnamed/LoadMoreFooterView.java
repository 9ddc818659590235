/*
 * Footer for paged lists that shows a load-more state text and an optional divider line;
 * createView() must run first because setState() uses the text view it looks up.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.android.live.R;

/**
 * 加载更多Footer
 */
public class LoadMoreFooterView implements LoadMoreView {


    private View rootView = null;

    private TextView stateText = null;

    private View footerLine;

    @Override
    public View createView(Context context) {
        // Inflating with a null root means the layout_ attributes on the layout's root element are
        // not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.load_more_layout, null);
        stateText = (TextView) rootView.findViewById(R.id.loadstate_tv);
        footerLine = rootView.findViewById(R.id.footer_line_view);
        return rootView;
    }

    @Override
    public void setState(int state) {

        // Codes other than 0, 1 and 2 leave the current text unchanged.
        switch (state) {
            case 0: // can load more
                stateText.setText(R.string.live_more_auto);
                break;
            case 1: // loading
                stateText.setText(R.string.live_loading_auto);
                break;
            case 2: // no more data
                stateText.setText(R.string.live_no_more_auto);
                break;
        }

    }

    @Override
    public void setLineVisible(boolean visible) {
        if (footerLine != null) {
            if (visible) {
                // GONE takes the line out of layout, so hiding it also frees its height; before
                // createView() this method does nothing.
                footerLine.setVisibility(View.VISIBLE);
            } else {
                footerLine.setVisibility(View.GONE);
            }
        }

    }
}
