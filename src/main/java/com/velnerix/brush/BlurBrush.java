/*
 * Draws every path twice: first with a second paint and then with the base paint on top. The
 * second paint copies the base paint and then takes the second color, the second pressure as width
 * and the third pressure as a normal blur radius, where each is present.
 */
package com.velnerix.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.velnerix.model.Pressure;
import com.velnerix.model.StrokeSettings;

import java.util.ArrayList;

public class BlurBrush extends BaseBrush{

    public static final String TAG3 = "c";

    private Paint paint2;


    public BlurBrush(StrokeSettings settings, int width, int height) {
        super(settings, width, height);
        paint2 = new Paint();

        // Copied after the base constructor, so it inherits antialiasing, style, join and cap;
        // later changes to the base paint do not reach it.
        paint2.set(getPaint());
        ArrayList<Integer> indices = settings.getIndices();
        if (indices.size()>1){
            paint2.setColor(indices.get(1));
        }
        ArrayList<Pressure> presures = settings.getPressures();
        if (presures.size()>1){
            paint2.setStrokeWidth(presures.get(1).getValue());
        }
        if (presures.size()>2){
            BlurMaskFilter filter = new BlurMaskFilter(presures.get(2).getValue(), BlurMaskFilter.Blur.NORMAL);
            paint2.setMaskFilter(filter);
        }

    }



    /**
     * The blurred pass is drawn first so the sharp base stroke stays on top.
     */
    @Override
    public void drawPath(Canvas canvas, Path path){
        canvas.drawPath(path, paint2);
        super.drawPath(canvas, path);
    }

}
