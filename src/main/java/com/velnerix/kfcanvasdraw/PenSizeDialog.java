/*
 * A dialog that sets the pen's size, color and random-color flag together. Size uses a SeekBar
 * stored as an offset from minSize. Tapping the color preview opens a nested ColorPickerDialog,
 * and this dialog is that picker's listener. OK reports all three values to the listener. Picking
 * a color in the nested dialog takes another route: it clears the random flag, reports at once and
 * closes this dialog as well, so OK is not needed there.
 */
package com.velnerix.kfcanvasdraw;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.draw.ui.res.Ids;
import com.draw.ui.res.Layouts;

public class PenSizeDialog extends Dialog implements ColorPickerDialog.OnColorSelectedListener {
    static final String tag = "e";

    public interface PenSizeListener {
        public void onPenChanged(int penColor, int size, boolean randomColor);
    }

    private int minSize;
    private SeekBar sizeBar;
    private View colorPreview;
    private int penColor;
    private CheckBox randomColorCheck;
    private PenSizeListener listener;

    public PenSizeDialog(Context context, int size, int min, int max, int color, boolean randomColor) {
        super(context);
        setContentView(Layouts.dialog_penpicker);
        minSize = min;
        // Clamping size and max to at least min keeps the SeekBar values from going negative.
        setup(context, Math.max(size, minSize), Math.max(max, minSize), color, randomColor);
    }

    private int getSelectedSize() {
        return sizeBar.getProgress() + minSize;
    }

    private void setup(Context context, int size, int max, int color, boolean randomColor) {
        sizeBar = findViewById(Ids.penSizeSeekBar);
        sizeBar.setMax(max - minSize);
        sizeBar.setProgress(size - minSize);
        updateTitle();
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTitle();
            }
        });

        penColor = color;
        colorPreview = findViewById(Ids.penColorPreviewView);
        colorPreview.setBackgroundColor(penColor);
        colorPreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current penColor becomes the picker's old center color. The 0 index is
                // echoed back to onColorSelected, which ignores it.
                ColorPickerDialog dlg = new ColorPickerDialog(context, penColor, 0);
                dlg.setTitle("Pick a Color");
                dlg.setListener(PenSizeDialog.this);
                dlg.show();
            }
        });
        randomColorCheck = findViewById(Ids.penRandomColorCheckBox);
        randomColorCheck.setChecked(randomColor);

        findViewById(Ids.okButton)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // Size and the random flag are read from the widgets at click time,
                            // not at construction.
                            listener.onPenChanged(penColor, getSelectedSize(),
                                    randomColorCheck.isChecked());
                        }
                        dismiss();
                    }
                });

        findViewById(Ids.cancelButton)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dismiss();
                    }
                });
    }

    private void updateTitle() {
        setTitle("Brush Size : " + getSelectedSize());
    }

    @Override
    public void onColorSelected(int color, int targetIndex) {
        penColor = color;
        colorPreview.setBackgroundColor(penColor);
        // The checkbox is cleared before reporting, so the listener always gets randomColor false
        // after an explicit pick.
        randomColorCheck.setChecked(false);
        if (null != listener) {
            listener.onPenChanged(penColor, getSelectedSize(),
                    randomColorCheck.isChecked());
        }
        // Picking a color ends the whole pen dialog, not just the picker.
        dismiss();
    }

    public void setListener(PenSizeListener listener) {
        this.listener = listener;
    }

}
