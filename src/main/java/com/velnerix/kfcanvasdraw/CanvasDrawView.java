/*
 * A custom View that turns touch gestures into strokes through StrokeManager. onTouchEvent sends
 * down, move and up events to startStroke, continueStroke and endStroke. Each stroke draws into an
 * offscreen drawBitmap, which onDraw paints over a background color or image. Every stroke gets
 * fresh StrokeSettings from LinePathFactory, built from either the brush or the erase attributes.
 * Two Snapshot slots hold bitmap copies taken at StrokeManager checkpoints, and undo hands them to
 * StrokeManager.redraw; an index of -1 marks a slot as unusable. onSizeChanged creates the bitmap
 * and canvas, so it must run before any touch or draw.
 */
package com.velnerix.kfcanvasdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnerix.brush.BrushConfig;
import com.velnerix.model.StrokeManager;
import com.velnerix.model.StrokeSettings;

public class CanvasDrawView extends View {
    static final String tag = "CanvasDrawView";
    private Bitmap drawBitmap;
    private Bitmap backgroundBitmap;
    private Canvas drawCanvas;
    private Paint paint = new Paint(Paint.DITHER_FLAG);
    private int backgroundColor = Color.BLACK;
    private StrokeManager strokeDrawer = new StrokeManager();
    private float lastX;
    private float lastY;
    private StrokeSettings currentLine;
    private boolean erasing;
    private BrushAttributes brushAttributes = new BrushAttributes();
    private BrushAttributes eraseAttributes = new BrushAttributes();

    public interface StrokeListener {
        void onChanged();
    }

    private StrokeListener listener;
    private static final int minBrushSize = BrushConfig.getMinBrushSize();
    private static final int maxBrushSize = BrushConfig.getMaxBrushSize();

    /**
     * The two slots act as interchangeable: saveSnapshot always overwrites whichever one has the
     * lower index.
     */
    private Snapshot undoSnapshot = new Snapshot();
    private Snapshot redoSnapshot = new Snapshot();
    private int drawViewHeight;
    private int drawViewWidth;

    public CanvasDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startStroke(float x, float y, long time) {
        // Rebuilds the settings at every touch-down, so attribute changes made between strokes
        // take effect on the next stroke.
        updateCurrentLine();
        // Drops any snapshot whose checkpoint falls in the undone range beyond the current stroke
        // count, before the new stroke is started.
        trimSnapshots(strokeDrawer.getStrokeCount(),
                strokeDrawer.getUndoneCount());
        strokeDrawer.startStroke(x, y, time, currentLine, drawCanvas);
        lastX = x;
        lastY = y;
    }

    private void resetSnapshots(int checkpoint) {
        // A checkpoint of 0 means an empty canvas, which index 0 can represent without a bitmap.
        // Any other count leaves both slots unusable until the next saved checkpoint.
        undoSnapshot.index = (checkpoint == 0) ? 0 : -1;
        redoSnapshot.index = undoSnapshot.index;
    }

    /**
     * A snapshot whose index lies in (checkpoint, checkpoint + redrawnCount] is marked -1, e.g. 5
     * strokes with 3 undone clears index 6, 7 or 8. Both snapshots are checked.
     */
    private void trimSnapshots(int checkpoint, int redrawnCount) {
        // With no undone strokes there is no range to invalidate.
        if (redrawnCount <= 0)
            return;

        int maxCheckpoint = checkpoint + redrawnCount;
        if (undoSnapshot.index > checkpoint
                && undoSnapshot.index <= maxCheckpoint) {
            undoSnapshot.index = -1;
        }
        if (redoSnapshot.index > checkpoint
                && redoSnapshot.index <= maxCheckpoint) {
            redoSnapshot.index = -1;
        }
    }

    private void continueStroke(float x, float y, long time) {
        // Ignore moves smaller than 4 pixels on both axes
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // lastX and lastY move only when a point is accepted, so small moves add up. From (10,10),
        // moves to (12,13) and then (13,14) are both skipped because each is measured from
        // (10,10); a move to (14,11) is accepted because dx reaches 4.
        if (dx >= 4 || dy >= 4) {
            strokeDrawer.appendPoint(x, y, time, drawCanvas);
            lastX = x;
            lastY = y;
        }
    }

    private void saveSnapshot(int index) {
        // A mutable copy, so later drawing into drawBitmap does not change the saved image.
        Bitmap bm = drawBitmap.copy(drawBitmap.getConfig(), true);
        // Overwrite the older of the two snapshots
        Snapshot shot;
        // With indexes 8 and 4, the slot holding 4 is replaced. On a tie, for example both -1,
        // undoSnapshot is used.
        if (undoSnapshot.index > redoSnapshot.index) {
            shot = redoSnapshot;
        } else {
            shot = undoSnapshot;
        }

        shot.index = index;
        shot.bitmap = bm;
    }

    private void endStroke(float x, float y, long time) {
        strokeDrawer.endStroke(x, y, time, drawCanvas);
        // Only a positive checkpoint index produces a saved copy of the canvas.
        if (strokeDrawer.getCheckpointIndex() > 0) {
            saveSnapshot(strokeDrawer.getCheckpointIndex());
        }
        if (null != listener) {
            listener.onChanged();
        }
    }

    private void updateCurrentLine() {
        currentLine = LinePathFactory.createLinePath(erasing ? eraseAttributes
                : brushAttributes);
    }

    public void setListener(StrokeListener listener) {
        // Setting a listener also resets both snapshot slots against the current stroke count.
        resetSnapshots(strokeDrawer.getStrokeCount());
        this.listener = listener;
    }

    public boolean isRandomColorMode() {
        return brushAttributes.getColorMode() == BrushAttributes.ColorMode.kColorMode_Random;
    }

    public void clear() {
        // Replaces the canvas with a new transparent bitmap at the current view size and turns
        // erase mode off.
        drawBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
        erasing = false;
        strokeDrawer.clear();
        invalidate();
        // Runs after strokeDrawer.clear(), so the count it receives is the post-clear count.
        resetSnapshots(strokeDrawer.getStrokeCount());
    }

    public boolean canUndo() {
        return strokeDrawer.canRedraw(undoSnapshot.index, redoSnapshot.index);
    }
    public void undo() {
        if (canUndo()) {
            // Undo repaints from scratch: a fresh bitmap is created, and StrokeManager.redraw gets
            // both snapshot indexes and bitmaps to rebuild the image into it.
            drawBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawBitmap);
            strokeDrawer.redraw(drawCanvas, undoSnapshot.index, redoSnapshot.index,
                    undoSnapshot.bitmap, redoSnapshot.bitmap, paint);
            invalidate();
        }
    }

    public boolean canClear() {
        return strokeDrawer.canUndo();
    }

    public boolean hasPendingChanges() {
        return strokeDrawer.hasStrokes();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBrushColor() {
        return brushAttributes.getColorMode().getColor();
    }

    public int getBrushSize() {
        return brushAttributes.getSize();
    }

    public Bitmap getDrawImage() {
        // Uses the size recorded in onSizeChanged. Before layout that size is 0, and
        // Bitmap.createBitmap throws for a zero width or height. Unlike onDraw, this image does
        // not include strokeDrawer.draw output.
        Bitmap b = Bitmap.createBitmap(drawViewWidth, drawViewHeight,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        if (null == backgroundBitmap)
            c.drawColor(backgroundColor);
        else {
            // Black is painted first so that transparent areas of the background image come out
            // black.
            c.drawColor(Color.BLACK);
            c.drawBitmap(backgroundBitmap, 0, 0, paint);
        }
        c.drawBitmap(drawBitmap, 0, 0, paint);
        return b;
    }

    public int getDrawViewHeight() {
        return drawViewHeight;
    }

    public int getDrawViewWidth() {
        return drawViewWidth;
    }

    public int getEraseBrushSize() {
        return eraseAttributes.getSize();
    }

    public int getMaxBrushSize() {
        return maxBrushSize;
    }

    public int getMinBrushSize() {
        return minBrushSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == backgroundBitmap)
            canvas.drawColor(backgroundColor);
        else {
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        }
        canvas.drawBitmap(drawBitmap, 0, 0, paint);
        // StrokeManager paints last, directly onto the view canvas, on top of the committed
        // bitmap.
        strokeDrawer.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        drawViewWidth = w;
        drawViewHeight = h;
        strokeDrawer.setCanvasSize(w, h);
        // A new bitmap is created here and the old one is not copied, so a size change discards
        // what was drawn before.
        drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        // Only down, move and up are handled. Any other action returns true without invalidating,
        // which keeps the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(eventX, eventY, event.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(eventX, eventY, event.getEventTime());
                break;
            case MotionEvent.ACTION_UP:
                endStroke(eventX, eventY, event.getEventTime());
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    public void setBackgroundBitmap(Bitmap bm) {
        backgroundBitmap = bm;
        // The background is either an image or a color, never both: each setter clears the other.
        backgroundColor = Color.BLACK;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundBitmap = null;
        invalidate();
    }

    public void setLineAttri(BrushAttributes attri) {
        BrushAttributes attributes;
        // Line type alone decides which attribute set is updated. It also decides, through
        // erasing, which set the next startStroke uses.
        if (attri.getLineType() == LinePathFactory.LineType.kLine_Erase) {
            erasing = true;
            attributes = eraseAttributes;
        } else {
            erasing = false;
            attributes = brushAttributes;
        }
        attributes.copyFrom(attri);
    }

}
