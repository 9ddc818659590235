/*
 * Draws a row of star images inside a horizontal LinearLayout and shows a rating by swapping each
 * star between empty, half and full drawables. The constructor reads size, count, drawables and a
 * clickable flag from styled attributes, then adds one star view per count. Clicking a star, when
 * clickable is set, calls setStar with that star's 1-based position and then passes the same
 * number to the registered listener. setStar can also be called directly with a fractional rating
 * and expects exactly starCount child views to exist.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvaza.android.live.R;

import java.math.BigDecimal;

public class RatingBar extends LinearLayout {
    /**
     * Number of star views added in the constructor; setStar indexes children 0 to starCount-1 on
     * the assumption that exactly this many exist.
     */
    private int starCount ;

    private float starImageSize ;

    private Drawable starEmptyDrawable ;

    private Drawable starFillDrawable ;

    private Drawable starHalfDrawable ;

    private boolean clickable ;

    private RatingBar.OnRatingChangeListener ratingChangeListener ;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView ;
        // Attributes are read by position within R.styleable.RatingBar: size defaults to 20, count
        // to 5 and clickable to true, while a missing drawable yields null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starImageSize = typedArray.getDimension(0, 20);
        starCount = typedArray.getInteger(1, 5);
        starEmptyDrawable = typedArray.getDrawable(2);
        starFillDrawable = typedArray.getDrawable(3);
        starHalfDrawable = typedArray.getDrawable(4);
        clickable = typedArray.getBoolean(5, true);
        typedArray.recycle();
        for (int i = 0; i < starCount ; i++) {
            imageView = createStarView(context, attrs);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickable is read at click time, so setmClickable also affects stars that
                    // already exist.
                    if(clickable){
                        setStar(indexOfChild(v)+1);
                        if(null != ratingChangeListener){
                            ratingChangeListener.onRatingChanged(indexOfChild(v)+1);
                        }
                    }
                }
            });
            addView(imageView);
        }
    }

    private ImageView createStarView(Context context, AttributeSet attrs) {
        ImageView imageView = new ImageView(context) ;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(Math.round(starImageSize), Math.round(starImageSize));

        imageView.setLayoutParams(lp);
        imageView.setPadding(0,0,5,0);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMaxWidth(10);
        imageView.setMaxHeight(10);
        return imageView ;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener){
        this.ratingChangeListener = ratingChangeListener ;
    }

    /**
     * Rating 3.5 with five stars gives intNumber 3 and decimal 0.5, so stars 0-2 become full, star
     * 3 half and star 4 empty. Going through BigDecimal of Float.toString gives the fraction as
     * printed rather than a binary remainder. A rating above starCount fills every star, and a
     * negative one empties them all.
     */
    public void setStar(float rating){
        int intNumber = (int)rating;
        BigDecimal b1 = new BigDecimal(Float.toString(rating));
        BigDecimal b2 = new BigDecimal(Integer.toString(intNumber));
        float decimal = b1.subtract(b2).floatValue();
        float realCount = intNumber > starCount?starCount:intNumber;
        if(realCount < 0){
            realCount = 0 ;
        }
        for (int i = 0; i < realCount;i++){
            ((ImageView)getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        // A half star is drawn only when a whole star is left over; 5.5 on five stars skips this
        // branch and shows five full stars.
        if(decimal > 0 && intNumber < starCount){
            //填充半颗星星
            ((ImageView)getChildAt(intNumber)).setImageDrawable(starHalfDrawable);

            for(int i=starCount-1; i>=(realCount+1) ; i--){
                ((ImageView)getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }
        }else{
            //填充空的
            for(int i=starCount-1; i>=realCount ; i--){
                ((ImageView)getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }
        }


    }
    /**
     * Takes effect on the next setStar call; star images already shown are not replaced here.
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }
    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }
    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public interface OnRatingChangeListener{
        void onRatingChanged(int number);
    }
}
