package unnamed;

import java.util.List;

/**
 * Screen that a paged wallet records presenter drives: the load-more state, errors, a loading
 * indicator and each new page of records.
 */
public interface WalletRecordsView extends PageView {
	public void showLoadState(int state);
	public void showError(String msg);
	public void showLoading();
	public void hideLoading();

	void showRecords(List<TradeHistory> newRecords);
}
