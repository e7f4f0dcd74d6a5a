/*
 * Records freehand strokes and renders them through brush objects chosen by stroke type. A stroke
 * is built by calling startStroke, then appendPoint for each move, then endStroke, which adds it
 * to the finished list; the brush made in startStroke draws incrementally during that sequence.
 * redraw removes the newest stroke onto the undone list and repaints from a saved bitmap or from
 * scratch. The value from LinePathFactory.getDefaultBrushSize() acts as the checkpoint interval C
 * for redraw, canRedraw and getCheckpointIndex.
 */
package com.velnerix.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velnerix.brush.BaseBrush;
import com.velnerix.brush.BlurBrush;
import com.velnerix.brush.EmbossBrush;
import com.velnerix.brush.EraserBrush;
import com.velnerix.kfcanvasdraw.LinePathFactory;

import java.util.ArrayList;

// Manages strokes
public class StrokeManager {

    /**
     * The stroke being drawn; set by startStroke and extended by appendPoint and endStroke.
     */
    private Stroke currentStroke;

    private ArrayList<Stroke> strokes = new ArrayList<Stroke>();
    /**
     * The most recently removed stroke is kept at index 0; startStroke and clear empty this list.
     */
    private ArrayList<Stroke> undoneStrokes = new ArrayList<Stroke>();

    private int canvasWidth;
    private int canvasHeight;

    /**
     * Created in startStroke and reused for every segment, the final point and draw until the next
     * stroke starts.
     */
    private BaseBrush renderer;

    public enum PathType {
        kPath_Unknown,
        kPath_GlowLine,
        kPath_EraseLine,
        kPath_EmbossLine,
    }

    public enum SymmetryMode {
        kPath_Symm_Attribute_No,
        kPath_Symm_Attribute_Left_Right_2,
        kPath_Symm_Attribute_Top_Bottom_2,
        kPath_Symm_Attribute_4,
        kPath_Symm_Attribute_6,
        kPath_Symm_Attribute_8,
        kPath_Symm_Attribute_10,
        kPath_Symm_Attribute_12,
        kPath_Symm_Attribute_Symm_4,
        kPath_Symm_Attribute_Symm_4_Type2,
        kPath_Symm_Attribute_Symm_5,
        kPath_Symm_Attribute_Symm_6,
        kPath_Symm_Attribute_Symm_8,
        kPath_Symm_Attribute_Symm_9,
        kPath_Symm_Attribute_Symm_10,
        kPath_Symm_Attribute_Symm_12,
    }

    /**
     * Maps the stroke type to a brush sized to the current canvas; any type other than the three
     * listed gives null.
     */
    private BaseBrush createRenderer(StrokeSettings settings)
    {
        switch (settings.getType())
        {
            case kPath_GlowLine:
                return new BlurBrush(settings, canvasWidth, canvasHeight);
            case kPath_EraseLine:
                return new EraserBrush(settings, canvasWidth, canvasHeight);
            case kPath_EmbossLine:
                return new EmbossBrush(settings, canvasWidth, canvasHeight);
        }

        return null;
    }

    /**
     * Builds a fresh brush from the stroke's own stored settings, so replayed strokes keep the
     * type they were drawn with.
     */
    private void drawStroke(Stroke stroke, Canvas canvas)
    {
        BaseBrush brush = createRenderer(stroke.getSettings());
        brush.drawStroke(stroke, canvas);
    }

    public int getUndoneCount()
    {
        return undoneStrokes.size();
    }

    /**
     * Draws only the new segment from the previous point to this one; startStroke must have run
     * first so the list holds at least two points here.
     */
    public void appendPoint(float x, float y, long time, Canvas canvasContext)
    {
        Point point = new Point();
        point.posX = x;
        point.posY = y;
        point.timeMillis = time;

        currentStroke.points.add(point);

        renderer.drawSegment(currentStroke,
                currentStroke.points.get(currentStroke.points.size() - 2),
                point,
                canvasContext);
    }

    public void startStroke(float x, float y, long time,
                        StrokeSettings settings, Canvas canvasContext) {

        // Beginning a new stroke discards everything on the undone list.
        this.undoneStrokes.clear();

        Point point = new Point();
        point.posX = x;
        point.posY = y;
        point.timeMillis = time;

        this.currentStroke = new Stroke();
        this.currentStroke.setSettings(settings);
        this.currentStroke.points.add(point);

        // The first point is only registered with the brush, not drawn; drawing starts with the
        // first appendPoint.
        renderer = createRenderer(settings);
        renderer.updatePoints(this.currentStroke, point);
    }

    public void setCanvasSize(int width, int height)
    {
        canvasWidth = width;
        canvasHeight = height;
    }

    public void draw(Canvas canvasContext)
    {
        if (this.renderer != null)
        {
            this.renderer.drawAll(canvasContext);
        }
    }

    public void redraw(Canvas canvas, int index1, int index2, Bitmap backgroundBitmap, Bitmap checkpointBitmap, Paint paint)
    {
        if(!canRedraw(index1, index2)) return;

        // Example with C = 10, 12 strokes, index1 = 0 and index2 = 10: the first test below fails
        // since 12 is not at most 10, the second passes, stroke 11 is removed, checkpointBitmap is
        // painted and only stroke 10 is replayed.
        int checkpointIndex = LinePathFactory.getDefaultBrushSize();
        if (index1 > checkpointIndex || index2 > checkpointIndex || strokes.size() > checkpointIndex)
        {
            int minIndex = Math.min(index1, index2);
            int maxIndex = Math.max(index1, index2);

            Bitmap backBitmap = backgroundBitmap;
            Bitmap frontBitmap = checkpointBitmap;
            // Reversing the argument order swaps which bitmap is paired with the lower index and
            // which with the higher.
            if (index1 > index2)
            {
                backBitmap = checkpointBitmap;
                frontBitmap = backgroundBitmap;
            }

            if (strokes.size() > checkpointIndex && strokes.size() <= maxIndex)
            {
                // Undo the last stroke, restore the saved bitmap and replay strokes from the lower index
                Stroke lastStroke = strokes.get(strokes.size() - 1);
                strokes.remove(lastStroke);
                this.undoneStrokes.add(0, lastStroke);

                canvas.drawBitmap(backBitmap,0.0f, 0.0f, paint);

                for (int i = minIndex; i < strokes.size(); i++)
                {
                    Stroke stroke = strokes.get(i);
                    drawStroke(stroke, canvas);
                }
            }
            else
            {
                // If the stroke count is at most maxIndex here, nothing is removed or drawn.
                if (strokes.size() > maxIndex)
                {
                    // Undo the last stroke, restore the other saved bitmap and replay strokes from the higher index
                    Stroke lastStroke = strokes.get(strokes.size() - 1);
                    strokes.remove(lastStroke);
                    this.undoneStrokes.add(0, lastStroke);

                    canvas.drawBitmap(frontBitmap,0.0f, 0.0f, paint);

                    for (int i = maxIndex; i < strokes.size(); i++)
                    {
                        Stroke stroke = strokes.get(i);
                        drawStroke(stroke, canvas);
                    }
                }
            }
        }
        else
        {
            // Below the checkpoint interval no bitmap is used: the newest stroke is removed and
            // every remaining stroke is replayed from the start.
            Stroke lastStroke = strokes.get(strokes.size() - 1);
            strokes.remove(lastStroke);
            this.undoneStrokes.add(0, lastStroke);

            for (Stroke stroke : strokes)
            {
                drawStroke(stroke, canvas);
            }
        }
    }

    /**
     * Only endStroke adds the stroke to the finished list; a stroke that is started but never
     * ended is not kept.
     */
    public void endStroke(float x, float y, long time, Canvas canvasContext)
    {
        Point point = new Point();
        point.posX = x;
        point.posY = y;
        point.timeMillis = time;

        this.currentStroke.points.add(point);
        this.strokes.add(this.currentStroke);

        renderer.drawPoint(this.currentStroke, point, canvasContext);
    }

    public boolean canUndo()
    {
        return this.strokes.size() > 0;
    }

    /**
     * Gives the same branch decision redraw makes with the same indices, and is false with no
     * strokes.
     */
    public boolean canRedraw(int index1, int index2)
    {
        int checkpointIndex = LinePathFactory.getDefaultBrushSize();
        if (strokes.size() == 0) return false;

        int minIndex = Math.min(index1, index2);
        int maxIndex = Math.max(index1, index2);

        if (minIndex< 0)
        {
            // With a negative minIndex, a maxIndex of 0, or above the stroke count but not above
            // the checkpoint, falls through to the checkpoint test.
            if (maxIndex < 0) return false;
            else if (maxIndex > 0 && maxIndex < strokes.size()) return true;
            else if (maxIndex > 0 && maxIndex == strokes.size()) return false;
            else if (maxIndex > checkpointIndex) return false;
        }

        // Example with C = 10, 3 strokes, indices 2 and 4: no value exceeds 10, so the result is
        // true.
        if (index1 > checkpointIndex || index2 > checkpointIndex || strokes.size() > checkpointIndex)
        {
            if (strokes.size() > minIndex) return true;
        }
        else
        {
            return true;
        }

        return false;
    }

    public boolean hasStrokes() { return strokes.size() > 0; }

    public void clear()
    {
        this.strokes.clear();
        this.undoneStrokes.clear();
    }

    /**
     * Example with C = 10: 20 strokes give 20, 15 strokes give -1, and zero strokes give -1.
     */
    public int getCheckpointIndex()
    {
        if (strokes.size() > 0 && strokes.size() % LinePathFactory.getDefaultBrushSize() == 0)
        {
            return strokes.size();
        }

        return -1;
    }

    public int getStrokeCount()
    {
        return strokes.size();
    }

}
