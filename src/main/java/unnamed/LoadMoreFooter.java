/*
 * Footer view for paged lists that shows one of three loading states as text. createView must be
 * called before setState, since setState writes to the text view that createView finds.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.android.live.R;

public class LoadMoreFooter implements LoadMoreView{
	
	private View footerView = null;
	private TextView stateText = null;

	@Override
	public View createView(Context context) {
		footerView = LayoutInflater.from(context).inflate(R.layout.load_more_layout, null);
		stateText = (TextView)footerView.findViewById(R.id.loadstate_tv);
		footerView.findViewById(R.id.footer_line_view).setVisibility(View.INVISIBLE);
		return footerView;
	}

	@Override
	public void setState(int state) {
		// 0 means more can be loaded, 1 means loading and 2 means no more; any other value leaves
		// the text unchanged.
		switch (state) {
			case 0: {
				stateText.setText(R.string.live_more_auto);
				break;
			}
				
			case 1: {
				stateText.setText(R.string.live_loading_auto);
				break;
			}
				
			case 2: {
				stateText.setText(R.string.live_no_more_auto);
				break;
			}
				
		}
	}

	/**
	 * Left empty; the divider is hidden once in createView and never shown again.
	 */
	@Override
	public void setLineVisible(boolean visible) {

	}

}
