/*
 * A dialog that wraps a holo ColorPicker with a value bar. The previous color is shown in the
 * picker's center. OK passes the picked color, along with the targetIndex given at construction,
 * to the listener and then closes the dialog; Cancel only closes it. The listener is set after
 * construction and is checked for null at click time, so a dialog with no listener just closes.
 */
package com.velnerix.kfcanvasdraw;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.draw.ui.res.Ids;
import com.draw.ui.res.Layouts;
import com.larswerkman.holocolorpicker.ColorPicker;

public class ColorPickerDialog extends Dialog implements ColorPicker.OnColorChangedListener {
    public interface OnColorSelectedListener {
        public void onColorSelected(int color, int targetIndex);
    }

    /**
     * Passed back unchanged with the chosen color, so a caller can tell which slot the color was
     * picked for.
     */
    private int targetIndex;
    private OnColorSelectedListener listener;

    public ColorPickerDialog(Context context, int oldColor, int index) {
        super(context);
        setContentView(Layouts.dialog_colorpicker);
        setup(oldColor, index);
    }

    private void setup(int oldColor, int index) {
        targetIndex = index;
        final ColorPicker picker = findViewById(Ids.colorPicker);
        picker.addValueBar(findViewById(Ids.valueBar));
        picker.setOldCenterColor(oldColor);
        // Registers this dialog for live color changes, but onColorChanged does nothing. The color
        // is read only when OK is pressed.
        picker.setOnColorChangedListener(this);
        findViewById(Ids.okButton)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (null != listener) {
                            listener.onColorSelected(picker.getColor(), targetIndex);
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

    @Override
    public void onColorChanged(int color) {

    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }
}
