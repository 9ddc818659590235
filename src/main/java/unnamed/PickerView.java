package unnamed;

import android.content.Intent;

import java.util.List;

public interface PickerView extends PageView {
   void setItems(List<CourseLabel> var1);

   void finish();

   void hideLoadingDialog();

   void setResult(int var1, Intent var2);
}
