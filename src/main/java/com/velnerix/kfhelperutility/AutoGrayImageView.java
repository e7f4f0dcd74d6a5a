package com.velnerix.kfhelperutility;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image in grey while disabled and as it is while enabled.
 */
public class AutoGrayImageView extends ImageView {

    public AutoGrayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            clearColorFilter();
        } else {
            ColorMatrix gray = new ColorMatrix();
            gray.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(gray));
        }
    }

}
