/*
 * A dialog that lets the user pick an erase size with a SeekBar. SeekBar progress starts at 0, so
 * it stores the size minus minSize. For example, with min 1, max 20 and size 5, the bar's max is
 * 19 and its progress is 4, which reads back as 5. The title shows the selected size and updates
 * live. OK reports the size to the listener and then closes the dialog.
 */
package com.velnerix.kfcanvasdraw;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.draw.ui.res.Ids;
import com.draw.ui.res.Layouts;

public class EraseSizeDialog extends Dialog {

    public interface SizeSelectedListener {
        public void onSizeSelected(int size);
    }

    private int minSize;
    private SeekBar sizeBar;
    private SizeSelectedListener listener;

    public EraseSizeDialog(Context context, int size, int min, int max) {
        super(context);
        setContentView(Layouts.dialog_erasesize);
        minSize = min;
        // Raising size and max to at least min keeps the SeekBar's max and progress from going
        // negative.
        setup(context, Math.max(size, minSize), Math.max(max, minSize));
    }

    private int getSelectedSize() {
        return sizeBar.getProgress() + minSize;
    }

    private void setup(Context context, int size, int max) {
        sizeBar = findViewById(Ids.eraseSizeSeekBar);
        sizeBar.setMax(max - minSize);
        sizeBar.setProgress(size - minSize);
        // Sets the title once for the starting value, because the change listener is attached only
        // afterwards.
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

        findViewById(Ids.okButton)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (null != listener) {
                            listener.onSizeSelected(getSelectedSize());
                        }
                        dismiss();
                    }
                });
    }

    private void updateTitle() {
        setTitle("Erase Size : " + getSelectedSize());
    }

    public void setListener(SizeSelectedListener listener) {
        this.listener = listener;
    }

}
