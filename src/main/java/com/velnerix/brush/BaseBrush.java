/*
 * Builds and draws brush strokes with optional rotational or mirror symmetry on an Android Canvas.
 * The constructor sets up a round-capped stroke Paint and creates one PathBuilder for each
 * symmetric copy that the settings' symmetry mode needs. For every input point, getSymmetricPoints
 * produces its copies, and copy i always goes to PathBuilder i. updatePoints must run first to
 * start each path, drawSegment then extends the paths with quadratic curves, and drawPoint ends
 * them with a line, draws them and resets them. Subclasses change the paint or override drawPath
 * or drawSegment.
 */
package com.velnerix.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.velnerix.model.Point;
import com.velnerix.model.Pressure;
import com.velnerix.model.Stroke;
import com.velnerix.model.StrokeManager.SymmetryMode;
import com.velnerix.model.StrokeSettings;
import com.velnerix.path.PathBuilder;

import java.util.ArrayList;

public class BaseBrush {

    public static final String TAG = "d";

    private Paint paint;
    private int width;
    private int height;
    /**
     * One path per symmetric copy, indexed by copy position, so the list must be at least as long
     * as any point list that getSymmetricPoints returns.
     */
    protected ArrayList<PathBuilder> brushes = new ArrayList<>();

    public BaseBrush(StrokeSettings settings, int width, int height) {
        this.width = width;
        this.height = height;
        initPaint(settings);

        // The stroke's mode used later in getSymmetricPoints must match these settings, or
        // brushes.get(i) can run past this list.
        int symmetry = symmetryCount(settings.getSymmetry());
        for (int i = 0; i < symmetry; i++){
            PathBuilder pathBuilder = new PathBuilder();
            brushes.add(pathBuilder);
        }
    }

    // Angle of the vector (dx, dy) in the range [0, 2*PI).
    private float angleOf(float dx, float dy){
        float angle = 0;
        // atan only covers (-PI/2, PI/2), so the branches below move the result into the right
        // quadrant: dx=-1, dy=1 gives -PI/4 + PI = 3PI/4, and dx=1, dy=-1 gives -PI/4 + 2PI =
        // 7PI/4.
        if (Math.abs(dx) > Float.MIN_NORMAL){
            angle = (float) Math.atan(dy / dx);
            if (dx > 0 && dy < 0)
                angle = (float) (angle + 2 * Math.PI);
            else if (dx < 0 && dy >= 0 || dx <= 0 && dy < 0)
                angle = (float) (angle + Math.PI);
        }else{
            // A near-vertical vector maps to PI/2 or 3PI/2, and the zero vector stays at 0.
            if (dy > 0)
                angle = (float) (Math.PI / 2);
            else if (dy < 0)
                angle = (float) (-Math.PI / 2 + 2 * Math.PI);
        }
        return angle;
    }

    /**
     * Returns how many points getSymmetricPoints yields for the mode. Plain radial modes give n,
     * the mirrored Symm_n modes give 2n because each rotation also has a mirror image, the two-way
     * mirrors give 2, and No or unlisted modes give 1.
     */
    private int symmetryCount(SymmetryMode mode){
        int count = 1;
        switch (mode) {
            case kPath_Symm_Attribute_4:
                count = 4;
                break;
            case kPath_Symm_Attribute_6:
                count = 6;
                break;
            case kPath_Symm_Attribute_8:
                count = 8;
                break;
            case kPath_Symm_Attribute_10:
                count = 10;
                break;
            case kPath_Symm_Attribute_12:
                count = 12;
                break;
            case kPath_Symm_Attribute_Symm_4:
                count = 8;
                break;
            case kPath_Symm_Attribute_Symm_5:
                count = 10;
                break;
            case kPath_Symm_Attribute_Symm_6:
                count = 12;
                break;
            case kPath_Symm_Attribute_Symm_8:
                count = 16;
                break;
            case kPath_Symm_Attribute_Symm_9:
                count = 18;
                break;
            case kPath_Symm_Attribute_Symm_10:
                count = 20;
                break;
            case kPath_Symm_Attribute_Symm_12:
                count = 24;
                break;
            case kPath_Symm_Attribute_Symm_4_Type2:
                count = 8;
                break;
            case kPath_Symm_Attribute_Top_Bottom_2:
                count = 2;
                break;
            case kPath_Symm_Attribute_Left_Right_2:
                count = 2;
                break;
        }
        return count;
    }

    // Rotates the point around the canvas center into count evenly spaced copies.
    private ArrayList<Point> radialPoints(Point p, Stroke stroke, int count){
        ArrayList<Point> worldPoints = new ArrayList<>();
        // The original point is kept as entry 0 rather than being recomputed as a rotation by
        // zero.
        worldPoints.add(p);

        // The angle starts one step in, so the loop adds count-1 rotations at k*2PI/count. With
        // count 4, a center of (50,50) and p at (60,50), the copies are (50,60), (40,50) and
        // (50,40).
        double angle = Math.PI * 2 / count;
        // Integer division: a width of 101 puts the center at x=50.
        float centerX = width  / 2;
        float centerY = height / 2;
        float dx = p.posX - centerX;
        float dy = p.posY - centerY;

        for (int i=0; i < count - 1; i++){
            Point rp = new Point();
            // Standard 2D rotation of the offset (dx, dy) about the center.
            rp.posX = (float) (dx * Math.cos(angle) - dy * Math.sin(angle) + centerX);
            rp.posY = (float) (dy * Math.cos(angle) + dx * Math.sin(angle) + centerY);
            rp.pressure = p.pressure;
            rp.timeMillis = p.timeMillis;
            angle += Math.PI * 2 / count;
            worldPoints.add(rp);
        }
        return worldPoints;
    }

    // Rotational copies plus their mirror images about the axes offset by _angle.
    private ArrayList<Point> radialPointsWithOffset(Point p, Stroke stroke, int count, double _angle){
        // Returns 2*count points: each rotation of p followed by its mirror image.
        ArrayList<Point> worldPoints = new ArrayList<>();

        double angle = Math.PI * 2 / count;
        float centerX = width  / 2;
        float centerY = height / 2;
        float dx = p.posX - centerX;
        float dy = p.posY - centerY;
        // Rotating by 2e sends the point's angle t to step - t + 2*_angle, which mirrors it about
        // the axis at _angle + step/2. With count 4 and _angle 0, a point at 30 degrees gets
        // offset 30 degrees and lands at 60 degrees, its mirror about 45 degrees.
        double e = angle / 2 - (angleOf(dx, dy) - _angle);
        float offset = (float) (e * 2);

        angle = 0;
        for (int i=0; i < count; i++){
            // At rotation 0 the point itself is used as-is, followed by its mirror.
            if (i == 0) {
                worldPoints.add(p);
                Point rp = new Point();
                rp.posX = (float) (dx * Math.cos(offset) - dy * Math.sin(offset) + centerX);
                rp.posY = (float) (dy * Math.cos(offset) + dx * Math.sin(offset) + centerY);
                rp.pressure = p.pressure;
                rp.timeMillis = p.timeMillis;
                worldPoints.add(rp);
            }
            else{
                Point rp = new Point();
                rp.posX = (float) (dx * Math.cos(angle) - dy * Math.sin(angle) + centerX);
                rp.posY = (float) (dy * Math.cos(angle) + dx * Math.sin(angle) + centerY);
                rp.pressure = p.pressure;
                rp.timeMillis = p.timeMillis;
                worldPoints.add(rp);

                Point rp2 = new Point();
                rp2.posX = (float) (dx * Math.cos((angle + offset)) - dy * Math.sin((angle + offset)) + centerX);
                rp2.posY = (float) (dy * Math.cos((angle + offset)) + dx * Math.sin((angle + offset)) + centerY);
                rp2.pressure = p.pressure;
                rp2.timeMillis = p.timeMillis;
                worldPoints.add(rp2);
            }
            // Each loop pass advances the rotation by one step, so pass i uses i*2PI/count.
            angle += Math.PI * 2 / count;
        }
        return worldPoints;
    }

    private void initPaint(StrokeSettings settings){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        ArrayList<Integer> indices = settings.getIndices();
        // Empty color or pressure lists leave Paint's default color or width.
        if (indices.size() > 0) {
            paint.setColor(indices.get(0));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        ArrayList<Pressure> pressures = settings.getPressures();
        if (pressures.size() > 0) {
            paint.setStrokeWidth(pressures.get(0).getValue());
        }
    }

    public Paint getPaint() {
        return paint;
    }

    protected ArrayList<Point> getSymmetricPoints(Point p, Stroke stroke){
        ArrayList<Point> worldPoints = new ArrayList<>();

        // The mode is read from the stroke, not from the constructor's settings, so both must
        // agree.
        SymmetryMode symmetry = stroke.getSettings().getSymmetry();
        switch (symmetry){
            case kPath_Symm_Attribute_No:
                worldPoints.add(p);
                break;

            case kPath_Symm_Attribute_12:
                worldPoints = radialPoints(p, stroke, 12);
                break;

            case kPath_Symm_Attribute_8:
                worldPoints = radialPoints(p, stroke, 8);
                break;

            case kPath_Symm_Attribute_10:
                worldPoints = radialPoints(p, stroke, 10);
                break;

            case kPath_Symm_Attribute_6:
                worldPoints = radialPoints(p, stroke, 6);
                break;

            case kPath_Symm_Attribute_4:
                worldPoints = radialPoints(p, stroke, 4);
                break;

            case kPath_Symm_Attribute_Symm_4:
                // Mirror axes fall halfway between rotations; the Type2 variant shifts them by a
                // further PI/4.
                worldPoints = radialPointsWithOffset(p, stroke, 4, 0);
                break;

            case kPath_Symm_Attribute_Symm_4_Type2:
                worldPoints = radialPointsWithOffset(p, stroke, 4, Math.PI / 4);
                break;

            case kPath_Symm_Attribute_Symm_5:
                worldPoints = radialPointsWithOffset(p, stroke, 5, Math.PI / 10);
                break;

            case kPath_Symm_Attribute_Symm_6:
                worldPoints = radialPointsWithOffset(p, stroke, 6, 0);
                break;

            case kPath_Symm_Attribute_Symm_8:
                worldPoints = radialPointsWithOffset(p, stroke, 8, 0);
                break;

            case kPath_Symm_Attribute_Symm_9:
                worldPoints = radialPointsWithOffset(p, stroke, 9, 0);
                break;

            case kPath_Symm_Attribute_Symm_10:
                worldPoints = radialPointsWithOffset(p, stroke, 10, 0);
                break;

            case kPath_Symm_Attribute_Symm_12:
                worldPoints = radialPointsWithOffset(p, stroke, 12, 0);
                break;

            case kPath_Symm_Attribute_Left_Right_2:
                Point p2 = new Point();
                // Mirrors across the vertical center line: x=10 on a 100-wide canvas becomes 90.
                p2.posX = width - p.posX;
                p2.posY = p.posY;
                p2.pressure = p.pressure;
                p2.timeMillis = p.timeMillis;
                worldPoints.add(p);
                worldPoints.add(p2);
                break;

            case kPath_Symm_Attribute_Top_Bottom_2:
                Point p3 = new Point();
                p3.posX = p.posX;
                // Mirrors across the horizontal center line, using the same rule as the left-right
                // case.
                p3.posY = height - p.posY;
                p3.pressure = p.pressure;
                p3.timeMillis = p.timeMillis;
                worldPoints.add(p);
                worldPoints.add(p3);
                break;


            // Any mode not handled above draws just the single point.
            default:
                worldPoints.add(p);
                break;
        }
        return worldPoints;
    }

    /**
     * Goes through drawPath so subclass paint overrides also apply here.
     */
    public void drawAll(Canvas canvas){
        for (int i = 0; i < brushes.size(); i++){
            PathBuilder path = brushes.get(i);
            drawPath(canvas, path.getPath());
        }
    }

    public void drawPath(Canvas canvas, Path path){
        canvas.drawPath(path, paint);
    }

    /**
     * Replays a stored stroke: point 0 starts the paths, and points are joined by quadratic
     * segments up to the next-to-last point, which drawPoint then joins to the last point with a
     * line. With four points: start at p0, segments p0 to p1 and p1 to p2, then drawPoint(p3).
     * Strokes with fewer than two points draw nothing.
     */
    public void drawStroke(final Stroke stroke, Canvas canvas){

        for (int i=0; i<stroke.points.size()-1; i++){
            if (i == 0){
                Point p = stroke.points.get(i);
                updatePoints(stroke, p);
            }
            Point p1 = stroke.points.get(i);
            Point p2 = stroke.points.get(i + 1);
            // As while drawing, the last point is joined by drawPoint alone, not by a segment.
            if (i < stroke.points.size() - 2) {
                drawSegment(stroke, p1, p2, canvas);
            }

            if (i == stroke.points.size()-2 ){
                drawPoint(stroke, stroke.points.get(i + 1), canvas);
            }

        }
    }

    public void updatePoints(final Stroke stroke, Point p){
        ArrayList<Point> points = getSymmetricPoints(p, stroke);
        for (int i = 0; i < points.size(); i++){
            Point pw = points.get(i);
            brushes.get(i).startStroke(stroke, pw);
        }
    }

    /**
     * Drawing happens only here or in drawAll; the reset afterwards leaves each PathBuilder empty
     * for the next stroke.
     */
    public void drawPoint(final Stroke stroke, Point point, Canvas canvas) {
        ArrayList<Point> pw = getSymmetricPoints(point, stroke);
        for (int i = 0; i < pw.size(); i++) {
            PathBuilder pp = brushes.get(i);
            pp.lineTo(stroke, pw.get(i));
            drawPath(canvas, pp.getPath());
            pp.reset();
        }
    }

    /**
     * Only extends the paths without drawing them. Both point lists come from the same mode, so
     * they have equal length.
     */
    public void drawSegment(final Stroke stroke, Point previous, Point point, Canvas canvas){

        ArrayList<Point> pwarr = getSymmetricPoints(previous, stroke);
        ArrayList<Point> pparr = getSymmetricPoints(point, stroke);
        for (int i=0; i<pwarr.size(); i++){
            PathBuilder pw = brushes.get(i);
            pw.quadTo(stroke, pwarr.get(i), pparr.get(i));
        }
    }

}
