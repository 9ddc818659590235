/*
 * Picker dialog with up to two option wheels and submit and cancel buttons. The constructor
 * inflates the layout into the base class's outerLayout and tags both buttons, wiring them to this
 * click handler. It then wraps the wheel container in WheelOptions, which holds the items and the
 * current selections. On submit the listener receives the current wheel indices, and either button
 * then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.android.live.R;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView implements
        View.OnClickListener {
    WheelOptions wheelOptions;
    private View submitButton;
    private View cancelButton;
    private TextView titleView;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, outerLayout);
        {
            submitButton = findViewById(R.id.btnSubmit);
            submitButton.setTag("submit");
            cancelButton = findViewById(R.id.btnCancel);
            cancelButton.setTag("cancel");
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            titleView = (TextView) findViewById(R.id.tvTitle);
        }
        View wheelView = findViewById(R.id.optionspicker);
        wheelOptions = new WheelOptions<>(wheelView);
    }

    /**
     * Sets the first wheel and resets the second and third to index 0.
     */
    public void setSelectedOption(int option) {
        wheelOptions.setCurrentItems(option, 0, 0);
    }

    public void setSelectedOptions(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<T> option1Items) {
        // Passing null for the second and third lists leaves a single wheel.
        wheelOptions.setPicker(option1Items, null, null, false);
    }

    public void setLinkedItems(ArrayList<T> option1Items,
                               ArrayList<ArrayList<T>> option2Items, boolean linkage) {
        // option2Items holds one list per first-wheel item, and linkage is passed through to
        // WheelOptions.
        wheelOptions.setPicker(option1Items, option2Items, null, linkage);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by tag: "cancel" only dismisses, and any other tag counts as submit, which
        // covers the submit button.
        String tag = (String) v.getTag();
        if (tag.equals("cancel")) {
            dismiss();
            return;
        } else {//确定
            // The listener is optional; without one, submit only dismisses.
            if (listener != null) {
                int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                listener.onOptionsSelect(optionsCurrentItems[0],
                        optionsCurrentItems[1], optionsCurrentItems[2]);
            }
            dismiss();
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }


}
