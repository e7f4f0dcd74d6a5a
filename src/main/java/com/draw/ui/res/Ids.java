/*
 * Re-exports the dialog layouts' view ids from the app's generated R class as plain int constants.
 * Dialog code and the tests look up views with them, such as the erase size bar, the pen size bar
 * and the OK and Cancel buttons.
 */
package com.draw.ui.res;

import com.velnerix.kaleidoscope.R;

/**
 * The view ids of the dialogs' layouts.
 */
public class Ids {
    public static final int colorPicker = R.id.colorPicker;
    public static final int valueBar = R.id.valueBar;
    public static final int okButton = R.id.okButton;
    public static final int cancelButton = R.id.cancelButton;
    public static final int eraseSizeSeekBar = R.id.eraseSizeSeekBar;
    public static final int penSizeSeekBar = R.id.penSizeSeekBar;
    public static final int penColorPreviewView = R.id.penColorPreviewView;
    public static final int penRandomColorCheckBox = R.id.penRandomColorCheckBox;
}
