/*
 * Builds a row of three equal-width wheels inside a given ViewGroup and fills them from one, two
 * or three levels of lists. setPicker stores the lists and hides the wheels whose lists are null.
 * With linkage on, a selection on the first or second wheel reloads the wheels after it through
 * link and showThird, and each reload resets those later wheels to item 0. setCurrentItems applies
 * a full selection in that same order.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvaza.android.lib.pickerview.lib.WheelView;
import com.cyvaza.android.lib.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * Drives up to three wheels side by side inside the given view. With linkage, the second wheel
 * shows the list of the first wheel's item, and the third that of the second.
 */
public class WheelOptions<T> {

    private final WheelView[] wheels = new WheelView[3];
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    private boolean linkage;

    /**
     * The view must be a ViewGroup. Each wheel has width 0 and weight 1, so the visible wheels
     * split the row evenly.
     */
    public WheelOptions(View view) {
        LinearLayout row = new LinearLayout(view.getContext());
        ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(view.getContext());
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    // Moving the first wheel puts the second wheel back to item 0, and the third
                    // to item 0 of the lists for the new pair.
                    link(index, 0);
                }
            }
        });
        wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (linkage) {
                    showThird(wheels[0].getCurrentItem(), index, 0);
                }
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        wheels[0].setAdapter(new ArrayWheelAdapter<>(options1Items));
        wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        link(0, 0);
        setCurrentItems(0, 0, 0);
    }

    /**
     * Without linkage the second and third wheels always show their first lists.
     */
    private void link(int option1, int option2) {
        int first = linkage ? option1 : 0;
        if (options2Items != null) {
            wheels[1].setAdapter(new ArrayWheelAdapter<>(itemAt(options2Items, first)));
            wheels[1].setCurrentItem(option2);
        }
        showThird(first, linkage ? option2 : 0, 0);
    }

    private void showThird(int option1, int option2, int option3) {
        if (options3Items != null) {
            // A missing index gives an empty wheel instead of an exception. For example, if the
            // first item has 2 second-level lists and option2 is 5, itemAt returns a new empty
            // list.
            wheels[2].setAdapter(new ArrayWheelAdapter<>(itemAt(itemAt(options3Items, option1), option2)));
            wheels[2].setCurrentItem(option3);
        }
    }

    private static <E> ArrayList<E> itemAt(ArrayList<ArrayList<E>> lists, int index) {
        return index >= 0 && index < lists.size() ? lists.get(index) : new ArrayList<E>();
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        wheels[0].setCurrentItem(option1);
        link(option1, option2);
        // link has just reset the third wheel to item 0, so the wheel is loaded again here to
        // apply option3.
        showThird(linkage ? option1 : 0, linkage ? option2 : 0, option3);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            wheel.setCyclic(cyclic);
        }
    }

    /**
     * Hidden wheels still report their current item.
     */
    public int[] getCurrentItems() {
        return new int[]{wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem()};
    }
}
