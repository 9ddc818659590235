/*
 * Page contract for country picking: hide loading dialog, show message, close.
 */
package unnamed;

public interface ChooseCountryView extends PageView {

    public String hideLoadingDialog();
    public void showMessage(String msg);

    public void finish();

}
