/*
 * Settings holder for one tab: size, normal and selected icons, title and a drawing offset. Values
 * are stored as given, with no checks. The int fields start at zero and the icons and title at
 * null until set.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class TabItem {

    private Context context ;
    private int width;
    private int height;

    private Drawable icon ;
    private Drawable selectedIcon ;

    private String title ;

    private int offsetX ;
    private int offsetY ;

    public TabItem(Context context) {
        this.context = context ;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int iconId) {
        // Resolves the resource id at once through the constructor's context, unlike
        // setSelectedIcon, which takes a ready Drawable; an unknown id makes getDrawable throw.
        this.icon = context.getResources().getDrawable(iconId) ;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
