/*
 * Footer contract: build the view, set a numbered load state, toggle a line.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 更多
 */
public interface LoadMoreView {

    View createView(Context parent);

    void setState(int state);

    void setLineVisible(boolean visible);
}
