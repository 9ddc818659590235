package com.cyvaza.android.lib.pullToRefreshlibrary;

/**
 * A view inside PullToRefreshLayout tells it when a pull may start.
 */
public interface Pullable {

    /**
     * @return true when the content is at its top, so pulling down refreshes
     */
    boolean canPullDown();

    /**
     * @return true when the content is at its end, so pulling up loads more
     */
    boolean canPullUp();
}
