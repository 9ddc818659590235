/*
 * Holds whiteboard settings in static fields that init sets: the display size in pixels, cast to
 * short, and a palette of colors read from resources. Until init runs the sizes read 0, colorCount
 * reads 0 and colors is null.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.List;

public class WhiteBoardConfig {
    //白板大小
    public static short screenWidth;
    public static short screenHeight;

    public static List<Integer> colors;
    public static int colorCount = 0;

    /**
     * 画板配置
     */
    public static void init(Resources res){
        DisplayMetrics dm = res.getDisplayMetrics();
        // Pixel values up to 32767 fit the short unchanged; larger ones keep only their low 16
        // bits.
        screenWidth =  (short) dm.widthPixels;
        screenHeight = (short) dm.heightPixels;

        // Each call builds a new list, replacing the previous one; getColor turns each color
        // resource into an ARGB int.
        colors = new ArrayList<Integer>();
        colors.add(res.getColor(R.color.wbColor1));
        colors.add(res.getColor(R.color.wbColor2));
        colors.add(res.getColor(R.color.wbColor3));
        colors.add(res.getColor(R.color.wbColor4));
        colors.add(res.getColor(R.color.wbColor5));
        colors.add(res.getColor(R.color.wbColor6));
        colors.add(res.getColor(R.color.wbColor7));
        colors.add(res.getColor(R.color.wbColor8));
        colors.add(res.getColor(R.color.wbColor9));
        colors.add(res.getColor(R.color.wbColor10));
        colors.add(res.getColor(R.color.wbColor11));
        colors.add(res.getColor(R.color.wbColor12));
        colors.add(res.getColor(R.color.wbColor13));
        colors.add(res.getColor(R.color.wbColor14));
        colors.add(res.getColor(R.color.wbColor15));
        colors.add(res.getColor(R.color.wbColor16));
        colors.add(res.getColor(R.color.wbColor17));
        colorCount = 16;
    }
}
