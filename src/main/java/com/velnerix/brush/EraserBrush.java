/*
 * Erases instead of painting: the base paint is switched to CLEAR mode with a transparent color.
 * Each segment is drawn onto the canvas as soon as it is added, rather than being drawn at the
 * end. Because of this, drawAll is emptied, and drawPoint still ends and resets the paths as in
 * the base class.
 */
package com.velnerix.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.velnerix.model.Point;
import com.velnerix.model.Pressure;
import com.velnerix.model.Stroke;
import com.velnerix.model.StrokeSettings;
import com.velnerix.path.PathBuilder;

import java.util.ArrayList;

public class EraserBrush extends BaseBrush{

    public EraserBrush(StrokeSettings settings, int width, int height) {
        super(settings, width, height);
        Paint paint = getPaint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // CLEAR mode zeroes the destination pixels under the path whatever the paint color is.
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The width comes from the first pressure, as in the base paint; with no pressures it
        // stays unchanged.
        ArrayList<Pressure> pressures = settings.getPressures();
        if (pressures.size() > 0) {
            paint.setStrokeWidth(pressures.get(0).getValue());
        }
    }



    // The eraser draws while the segments are built, so nothing is redrawn here.
    @Override
    public void drawAll(Canvas canvas){
    }

    /**
     * Redraws each whole path built so far after every new segment. Clearing the same pixels again
     * changes nothing, so the overlap has no effect on the result.
     */
    @Override
    public void drawSegment(final Stroke stroke, Point previous, Point point, Canvas canvas){

        ArrayList<Point> pwarr = getSymmetricPoints(previous, stroke);
        ArrayList<Point> pparr = getSymmetricPoints(point, stroke);
        for (int i=0; i<pwarr.size(); i++){
            PathBuilder pw = brushes.get(i);
            pw.quadTo(stroke, pwarr.get(i), pparr.get(i));
            canvas.drawPath(pw.getPath(), getPaint());
        }
    }

}
