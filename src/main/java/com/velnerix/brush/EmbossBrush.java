/*
 * Adds an emboss mask filter to the base paint when the settings have a second pressure. Its value
 * is the blur radius, with light direction (1,1,1), ambient 0.30 and specular 1; otherwise the
 * brush draws plainly.
 */
package com.velnerix.brush;

import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;

import com.velnerix.model.Pressure;
import com.velnerix.model.StrokeSettings;

import java.util.ArrayList;

public class EmbossBrush extends BaseBrush{

    public static final String TAG2 = "a";


    public EmbossBrush(StrokeSettings settings, int width, int height) {
        super(settings, width, height);
        Paint paint = getPaint();
        ArrayList<Pressure> presures = settings.getPressures();
        if (presures.size()>1){
            EmbossMaskFilter filter = new EmbossMaskFilter(new float[]{1,1,1}, 0.30f,1, presures.get(1).getValue());
            paint.setMaskFilter(filter);
        }

    }

}
