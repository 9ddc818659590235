/*
 * Binds a presenter to a view of type V and later releases it.
 */
package com.cyvaza.android.core;

public interface Presenter<V> {
    void attachView(V view);
    void detachView();
}
