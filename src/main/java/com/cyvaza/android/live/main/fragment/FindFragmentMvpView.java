/*
 * View callback that receives a FindData result, under the MvpView contract.
 */
package com.cyvaza.android.live.main.fragment;

import com.cyvaza.android.core.MvpView;
import com.cyvaza.android.live.main.bean.FindData;

public interface FindFragmentMvpView extends MvpView{
    void toResutl(FindData result);
}
