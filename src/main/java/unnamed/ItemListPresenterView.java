package unnamed;

import android.view.View;

import java.util.List;

public interface ItemListPresenterView extends PageView {
  /** 加载更多状态 */
  void setLoadingState(int state);

  /** 设置是否正在刷新 */
  void setRefreshing(boolean refreshing);

  /**
   * 设置列表空状态
   * 
   * @param messageRes 提示语
   */
  void setEmptyState(int messageRes);

  /**
   * 收起一行已选中的记录视图
   * 
   * @param view 视图
   */
  void collapseView(View view);

  /**
   * 显示列表
   * 
   * @param items
   *          列表
   */
  void showItems(List<LearningRecord> items);

  /** 显示消息 */
  void showMessage(String msg);

  /** 显示消息 */
  void showMessageRes(int msgRes);
  
  public void hideLoading();

  List<LearningRecord> getItems();

  /** Shows an error message as a toast. */
  void showErrorMessage(String msg);
}
