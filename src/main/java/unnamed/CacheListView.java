/*
 * Screen contract for the cached-course list: it receives the list and can close itself.
 */
package unnamed;

import java.util.List;

public interface CacheListView extends PageView {

	void showCacheList(List<CacheClassInfo> cacheList);

	void finish();

}
