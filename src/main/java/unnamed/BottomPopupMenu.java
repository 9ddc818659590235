/*
 * Shows a list of strings as a popup sheet docked at the bottom of a parent view, with slide-in
 * and slide-out animations. show re-enables the sheet and starts showAnimation. Item clicks record
 * selectedPosition and notify the select and view-click listeners, but do not close the menu.
 * Closing always goes through hideAnimation, whether started by the cancel button, a tap on the
 * root view or hideMenu. When that animation ends, the popup is dismissed, dismissListener
 * receives the recorded position and selectedPosition is reset, so a caller that hides the menu
 * after an item click learns which row was chosen.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvaza.android.live.R;

import java.util.List;

public class BottomPopupMenu extends PopupWindow{

	private Context context = null;
	private View rootView = null;
	private View menuLayout = null;
	private TextView cancelButton = null;
	private ListView listView = null;
	private Animation hideAnimation;
	private Animation showAnimation;
	/**
	 * -1 means no row was picked; it is set by item clicks and reset after each animated
	 * dismissal.
	 */
	private int selectedPosition = -1;
	
	private OnItemSelectListener selectListener;
	private OnMenuDismissListener dismissListener;
	
	private OnItemViewClickListener clickListener;
	
	public BottomPopupMenu(final Context context) {
		super();
		this.context = context;
		
		rootView = LayoutInflater.from(context).inflate(R.layout.live_pop_dynamic_bottom_layout, null);
		
		menuLayout = rootView.findViewById(R.id.pop_menu_layout);
		
		cancelButton = (TextView) rootView.findViewById(R.id.cancel_btn);
		listView = (ListView) rootView.findViewById(R.id.list_view);
		
		this.setContentView(rootView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// The 0x60 alpha gives the area around the sheet a translucent dark backdrop.
		this.setBackgroundDrawable(new ColorDrawable(0x60000000));
		
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
		
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			// Only dismissals that run through hideAnimation reach this point, so only those
			// report to dismissListener and reset selectedPosition; the work is handed to
			// AppHelper.post as a Runnable rather than done inside the animation callback.
			@Override
			public void onAnimationEnd(Animation animation) {		
				AppHelper.post(new Runnable() {
					
					@Override
					public void run() {
						dismiss();
						if (dismissListener != null) {
							dismissListener.onMenuDismissed(selectedPosition);
						}
						// The reset comes after the listener call, so the listener still sees the
						// chosen position, and the next showing starts from "none".
						selectedPosition = -1;
					}
				});
			}
		});
		
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuLayout.startAnimation(hideAnimation);
			}
		});
		
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A disabled view does not fire onClick, so more taps on the backdrop cannot
				// restart the hide animation while it runs; show re-enables it.
				rootView.setEnabled(false);
				menuLayout.startAnimation(hideAnimation);
			}
		});
		
		// Clicking a row does not hide the menu; a caller wanting the row reported on dismissal
		// calls hideMenu from one of these listeners.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition = position;
				if(selectListener != null) {
					selectListener.onItemSelected(position);
				}

				if(clickListener != null){
					clickListener.onItemViewClicked(position,view);
				}
			}
		});
	}
	
	public void hideMenu() {
		menuLayout.startAnimation(hideAnimation);
	}
	
	/**
	 * Resets the backdrop's enabled state so a reused menu responds to taps again, then pins the
	 * popup to the bottom centre of the parent's window before animating the sheet in.
	 */
	public void show(View parent) {
		rootView.setEnabled(true);
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		menuLayout.startAnimation(showAnimation);
	}
	
	public void setOnItemSelectListener(OnItemSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setOnMenuDismissListener(OnMenuDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setOnItemViewClickListener(OnItemViewClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Binds each string to one row, reusing recycled rows through a holder stored in the view's
	 * tag so the label is looked up only once per row view.
	 */
	class MenuAdapter extends BaseAdapter {

		List<String> items;
		
		public MenuAdapter(List<String> items) {
			this.items = items;
		}
		
		@Override
		public int getCount() {
			// A null list shows as an empty menu; getItem and getView are only called for
			// positions below this count.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			// Row ids are just positions, which are also the values passed to the listeners.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemHolder holder;
			if(convertView == null) {
				holder = new MenuItemHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.live_pop_dynamic_bottom_item_layout, null);
				holder.label = (TextView)convertView.findViewById(R.id.menu_item);
				convertView.setTag(holder);
			} else {
				holder = (MenuItemHolder)convertView.getTag();
			}
			String label = items.get(position);
			holder.label.setText(label);
			return convertView;
		}
		
		class MenuItemHolder {
			TextView label;
		}
	}
	
	/**
	 * Builds a new adapter on each call, so the list holds no reference to earlier items.
	 */
	public void setItems(List<String> items){
		MenuAdapter adapter = new MenuAdapter(items);
		listView.setAdapter(adapter);
	}

	/**
	 * Receives selectedPosition, which is -1 if the menu closed with no row clicked since it was
	 * last dismissed.
	 */
	public interface OnMenuDismissListener {
		public void onMenuDismissed(int positon);
	}
	
	public interface OnItemSelectListener {
		public void onItemSelected(int position);
	}

	public interface OnItemViewClickListener{
		/**
		 * 当条目点击的时候调用的方法
		 * @param position 选择项的下标
		 * @param view 选择的view
		 */
		void onItemViewClicked(int position,View view);
	}



}
