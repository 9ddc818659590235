/*
 * Backs a sticky-header list of wallet transactions grouped by calendar day. addRecords appends a
 * page and recomputes the section start positions and titles. Each record's listHeaderId is set to
 * its section's first index, which drives getHeaderId, so rows of the same day share one sticky
 * header. The SectionIndexer methods map sections to positions and back using the same computed
 * arrays.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.wallet.view.WalletMainHistoryItem;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WalletHistoryAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter{

	private Context context;
	private List<TradeHistory> records;
	/**
	 * Both arrays stay null until updateSections runs, so the SectionIndexer methods need at least
	 * one addRecords call first.
	 */
	private int [] sectionPositions;
	private String [] sectionTitles;
	public WalletHistoryAdapter(Context context) {
		this.context = context;
		this.records = new ArrayList<TradeHistory>();
	}
	
	/**
	 * Also sets each record's listHeaderId to the index of its section's first record, which
	 * getHeaderId returns. Gives no positions when there are no records. Days A,A,B,A give positions {0,2,3} and ids
	 * 0,0,2,3.
	 */
	private int [] computeSectionPositions(){
		List<Integer> positions = new ArrayList<Integer>();
		if(records.isEmpty()){
			return new int [0];
		}
		TradeHistory firstRecord = records.get(0);
		long lastTime = firstRecord.create_time;
		positions.add(0);
		firstRecord.listHeaderId = 0;
		long listHeaderId = 0;
		if(records.size() > 1){
			for(int i=1; i<records.size(); i++){
				TradeHistory record = records.get(i);
				long curTime = record.create_time;
				// Each record is compared with the first record of the current section, not with
				// its immediate neighbour.
				if(!SameDayUtil.isSameDay(lastTime,curTime)){
					positions.add(i);
					listHeaderId = i;
					lastTime = curTime;
				}
				record.listHeaderId = listHeaderId; 
			}
		}
		
		int positionsSize = positions.size();
		int intPositions[] = new int [positionsSize];
		for(int i=0; i<positionsSize; i++){
			intPositions[i] = positions.get(i);
		}
		return intPositions;
	}
	
	/**
	 * One yyyy-MM-dd title per section, taken from the section's first record and formatted in the
	 * device's default time zone.
	 */
	private String [] computeSectionTitles(){
		String [] titles = new String [sectionPositions.length];
		for(int i=0;i<sectionPositions.length;i++){
			TradeHistory record = records.get(sectionPositions[i]);
			long time = record.create_time;
			String day = "";
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			day = format.format(time);
			titles[i] = day;
		}
		return titles;
	}

	@Override
	public long getHeaderId(int position) {
		TradeHistory record = records.get(position);
		return record.listHeaderId;
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parentView) {
		RelativeLayout sectionView;
		if (view == null){
			sectionView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.live_item_center_wallet_main_list_section_header, parentView, false);
		}else{
			sectionView = (RelativeLayout)view;
		}
		// The title is formatted from the record at this position, which falls on the same day as
		// its section's first record, so it matches that section's title.
		TradeHistory record = records.get(position);
		String title = "";
		if(record != null){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			title = format.format(record.create_time);
		}
		TextView titleView = (TextView)sectionView.findViewById(R.id.center_wallet_main_list_section_title_tv);
		titleView.setText(title);
		return sectionView;
	}
	
	/**
	 * Positions must be computed first, because the titles index records through them.
	 */
	public void updateSections(){
		sectionPositions = computeSectionPositions();
		sectionTitles = computeSectionTitles();
	}
	
	/**
	 * Appends rather than replaces, so the sections are recomputed over the whole list each time a
	 * page arrives.
	 */
	public void addRecords(List<TradeHistory> newRecords){
		if(records != null && newRecords != null){
			records.addAll(newRecords);
			updateSections();
			notifyDataSetChanged();
		}
	}
	
	public TradeHistory getRecord(int position){
		return records.get(position);
	}
	
	public void clearRecords(){
		if(records != null){
			records.clear();
			notifyDataSetChanged();
		}
	}
	
	public List<TradeHistory> getRecords(){
		return records;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are told apart by position only.
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped: with positions {0,2,3}, section 5 gives position 3
		// and section -1 gives position 0.
		if (section >= sectionPositions.length) {
			section = sectionPositions.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionPositions[section];
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// Linear scan: with positions {0,2,3}, position 1 stops at i = 1 and returns section 0,
		// and position 3 runs off the end and returns section 2.
		for (int i = 0; i < sectionPositions.length; i++) {
			if (position < sectionPositions[i]) {
				return i - 1;
			}
		}
		return sectionPositions.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionTitles;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parentView) {
		WalletMainHistoryItem itemView;
		if (view == null){
			itemView = new WalletMainHistoryItem(context);
		}else{
			itemView = (WalletMainHistoryItem) view;
		}
		
		itemView.bindOrder(records.get(position), true);
		
		return itemView;
	}
}
