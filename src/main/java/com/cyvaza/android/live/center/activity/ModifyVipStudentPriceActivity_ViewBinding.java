/*
 * Fills ModifyVipStudentPriceActivity's title bar, unit label and price field, all required, so a
 * missing id or a view of the wrong type fails in the constructor. unbind nulls the three fields
 * and can be called only once.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class ModifyVipStudentPriceActivity_ViewBinding<T extends ModifyVipStudentPriceActivity> implements Unbinder {
	protected T target;

	@UiThread
	public ModifyVipStudentPriceActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TitleBar.class);
		target.unitsTextView = Utils.findRequiredViewAsType(source, R.id.units_text_view, "field 'unitsTextView'", TextView.class);
		target.vipStudentPriceEditView = Utils.findRequiredViewAsType(source, R.id.vip_student_price_edit_view, "field 'vipStudentPriceEditView'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Thrown on a second unbind, since the first call nulls target at its end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tb = null;
		target.unitsTextView = null;
		target.vipStudentPriceEditView = null;

		this.target = null;
	}
}
