/*
 * Lets the user pick up to five child labels of a parent label passed in the intent, and returns
 * the chosen ids as a comma-separated string. loadLabels must run before toggleLabel, because it
 * creates the selection list, seeded with the labels already flagged as selected. readIntent uses
 * the view, so attachView comes first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.List;

public class LabelPickPresenter {
	private LabelPickView view;
	private UserCenterApi labelModel;

	private ArrayList<CourseLabel> selectedLabels;
	private String labelName;

	public void detach() {
		view = null;
	}

	public void readIntent(Intent intent) {
		labelName = intent.getStringExtra("label_name");

		if (!TextUtils.isEmpty(labelName)) {
			view.setLabelName(labelName);
		}
	}

	public void attachView(LabelPickView view) {
		this.view = view;

		this.labelModel = new UserCenterApi();
	}

	public void toggleLabel(CourseLabel label) {
		// Selection is tracked both in this list and in each label's isSelected flag, and the two
		// change together.
		if (selectedLabels.contains(label)) {
			selectedLabels.remove(label);
			label.isSelected = label.isSelected ? false : true;

			view.refreshLabels();
		} else {
			// Removal is always allowed, while adding stops at five and shows a toast instead.
			if (selectedLabels.size() < 5) {
				selectedLabels.add(label);
				label.isSelected = label.isSelected ? false : true;

				view.refreshLabels();
			} else {
				view.showToast(AppHelper.getFormattedString(R.string.live_max_select, 5));

				Logger.debug("max:" + selectedLabels.size());
			}
		}

		Logger.debug("mSelectLabels:" + selectedLabels.size());
	}

	public ArrayList<CourseLabel> loadLabels(Intent intent) {
		CourseLabel label = intent.getParcelableExtra("label");
		ArrayList<CourseLabel> labels = label.childLabels;

		selectedLabels = new ArrayList<>();
		for (int i = 0; i < labels.size(); i++) {
			CourseLabel l = labels.get(i);
			if (l.isSelected) {
				selectedLabels.add(l);
			}
		}

		return labels;
	}

	public void submit() {
		// Ids are taken from the isSelected flags of the view's labels, not from selectedLabels.
		List<CourseLabel> selectLabels = view.getLabels();

		StringBuilder labelsId = new StringBuilder();
		for (int i = 0; i < selectLabels.size(); i++) {
			CourseLabel label = selectLabels.get(i);
			if (label.isSelected) {
				labelsId.append(label.label_id + ",");
			}
		}

		String idsString = labelsId.toString();

		Intent intent = new Intent();
		// Example: selected ids 3 and 7 build "3,7,", which is trimmed to "3,7". With nothing
		// selected, the extra is an empty string.
		if (idsString.endsWith(",")) {
			idsString = idsString.substring(0, idsString.length() - 1);
			intent.putExtra("labelId", idsString);
		} else {
			intent.putExtra("labelId", "");
		}

		view.setResult(Activity.RESULT_OK, intent);
		view.finish();
	}
}
