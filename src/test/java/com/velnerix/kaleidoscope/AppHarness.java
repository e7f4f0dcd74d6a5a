package com.velnerix.kaleidoscope;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velnerix.kfcanvasdraw.CanvasDrawView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts MainActivity as the app does and works its screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    MainActivity activity;
    CanvasDrawView canvas;
    float cx, cy;

    private ActivityController<MainActivity> controller;

    /** Starts MainActivity, after stopping the one started before, as a restart does. */
    MainActivity start() {
        stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        canvas = activity.findViewById(R.id.canvasDrawView);
        cx = canvas.getWidth() / 2f;
        cy = canvas.getHeight() / 2f;
        return activity;
    }

    /** Stops the ad timer too, so that no tick of it reaches a later test. */
    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop();
        }
    }

    /** A stroke from (x0, y0) to (x1, y1): down, moves every few pixels, up. */
    void line(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        int steps = 8;
        for (int i = 0; i <= steps; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 16L, action,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0);
            canvas.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    int pixel(double x, double y) {
        return canvas.getDrawImage().getPixel((int) x, (int) y);
    }

    /** True where the drawing clearly shows a stroke over the black background. */
    boolean lit(double x, double y) {
        int c = pixel(x, y);
        return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) > 40;
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    Dialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    CharSequence title(Dialog d) {
        return d.getWindow().getAttributes().getTitle();
    }
}
