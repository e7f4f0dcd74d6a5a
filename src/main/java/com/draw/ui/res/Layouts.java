/*
 * Re-exports the app's three dialog layout resources from the generated R class as int constants
 * under the same names.
 */
package com.draw.ui.res;

import com.velnerix.kaleidoscope.R;

/**
 * The dialogs' layouts.
 */
public class Layouts {
    public static final int dialog_colorpicker = R.layout.dialog_colorpicker;
    public static final int dialog_erasesize = R.layout.dialog_erasesize;
    public static final int dialog_penpicker = R.layout.dialog_penpicker;
}
