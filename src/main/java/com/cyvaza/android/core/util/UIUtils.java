package com.cyvaza.android.core.util;

import android.view.View;

/**
 * UI工具类
 * <ul>
 * <li>{@link #inflate(int)}</li>
 * <li>{@link #$(View, int)} <b>注意:会自动强转为T类型,转换失败不进行处理</b></li>
 * </ul>
 */
public class UIUtils {
    /**
     * @param layoutId 布局资源ID
     * @return
     */

    public static View inflate(int layoutId) {
        // Inflated with the application context and no parent, so root layout params are dropped
        // and no activity theme applies.
        return View.inflate(AppUtils.getAppCtx(), layoutId, null);
    }


    /**
     * 在已经填充的view中获取组件
     *
     * @param rootView
     * @param id
     * @return 找到的组件或null
     * @see View#findViewById(int)
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View rootView, int id) {
        // The type is inferred at the call site, so a wrong type fails there with
        // ClassCastException.
        return (T) rootView.findViewById(id);
    }

}
