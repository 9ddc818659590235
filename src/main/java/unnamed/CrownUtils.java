/*
 * Shows the crown image only when studentStatus is 2 and disturbType is 1, and hides it otherwise;
 * a null view is ignored. The two methods differ only in logging disturbType.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

public class CrownUtils {
    public static void setCrownVisible(ImageView ivCrown, int disturbType, int studentStatus) {
        if ( ivCrown != null ) {
            if ( studentStatus == 2 && disturbType == 1 ) {
                ivCrown.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the image's layout space rather than just hiding it.
                ivCrown.setVisibility(View.GONE);
            }
        }
    }

    public static void setCrownVisibleWithLog(ImageView ivCrown, int disturbType, int studentStatus) {
        if ( ivCrown != null ) {
            Logger.debug(" **** 皇冠标示： " + disturbType);
            if ( studentStatus == 2 && disturbType == 1 ) {
                ivCrown.setVisibility(View.VISIBLE);
            } else {
                ivCrown.setVisibility(View.GONE);
            }
        }
    }
}
