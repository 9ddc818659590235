/*
 * Callback receiving the whole ItemGroup that was selected by the user.
 */
package unnamed;

public interface OnGroupSelectListener {
    public void onGroupSelected(ItemGroup itemGroup);
}
