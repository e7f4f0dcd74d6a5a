/*
 * Runs a symmetric drawing screen: toolbar buttons open dialogs, and the dialog callbacks build a
 * fresh BrushAttributes, apply it to the CanvasDrawView and store its parts in "userDefault_*"
 * preferences. Those preferences are the shared state between the pen, eraser and symmetry
 * controls, and enum values are stored by ordinal. Gallery, camera and save actions first check
 * permissions; granted requests come back through request codes 1, 2 and 3, and picked images
 * return through activity results 501 and 500 before becoming the canvas background. A Timer posts
 * message 200 to a Handler every 15 seconds to reload the banner ad; it starts in initAds and is
 * restarted in onResume, and it is stopped in onPause and onStop.
 */
package com.velnerix.kaleidoscope;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velnerix.model.StrokeManager;
import com.velnerix.kfcanvasdraw.BrushAttributes;
import com.velnerix.kfcanvasdraw.CanvasDrawView;
import com.velnerix.kfcanvasdraw.ColorPickerDialog;
import com.velnerix.kfcanvasdraw.EraseSizeDialog;
import com.velnerix.kfcanvasdraw.LinePathFactory;
import com.velnerix.kfcanvasdraw.PenSizeDialog;
import com.velnerix.kfhelperutility.AutoGrayImageView;
import com.velnerix.kfhelperutility.BitmapUtils;
import com.velnerix.kfhelperutility.PreferenceUtils;
import com.velnerix.kfhelperutility.StorageDirs;
import com.velnerix.kfhelperutility.ToastUtil;
import com.velnerix.util.BrushDefaults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The canvas reports stroke changes through onChanged, and the colour, eraser-size and pen dialogs
 * report the user's choice through the other three listener methods.
 */
public class MainActivity extends Activity implements CanvasDrawView.StrokeListener, ColorPickerDialog.OnColorSelectedListener, EraseSizeDialog.SizeSelectedListener, PenSizeDialog.PenSizeListener {
    private CanvasDrawView drawView;
    private AutoGrayImageView backgroundButton, undoButton, penButton, saveButton, clearButton, eraserButton;

    private ImageView symm2Button, symm4Button, symm5Button, symm6Button, symm8Button;
    private ImageView symm9Button, symm10Button, symm12Button;

    /**
     * A null refreshTimer means no ad refresh is scheduled, and onResume relies on that to decide
     * whether to start a new one.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private AdView adView;
    /**
     * Created in initAds on the thread that runs onCreate, so the Timer thread can hand work to it
     * through messages.
     */
    private Handler refreshHandler;
    /**
     * Points at the file the camera writes to. It is set in launchCamera, read when result 500
     * arrives, and cleared once the image has become the background.
     */
    private Uri cameraImageUri;
    /**
     * This symmetry is used both for the first-launch preference and as the fallback when no
     * symmetry preference is stored.
     */
    private static StrokeManager.SymmetryMode defaultPathSymmAttri = StrokeManager.SymmetryMode.kPath_Symm_Attribute_Symm_9;

    /**
     * The bitmap is loaded at the canvas width and then scaled to the canvas width and height. A
     * null result, from either step, only shows a memory warning and keeps any camera file. On
     * success, the file behind cameraImageUri is deleted whichever request produced imgUri.
     */
    private void setBackgroundFromUri(Uri imgUri) {
        int targetWidth = drawView.getDrawViewWidth();
        Bitmap bitmap = BitmapUtils.scaleToSize(BitmapUtils.loadBitmap(this, imgUri, targetWidth), drawView.getDrawViewWidth(), drawView.getDrawViewHeight());

        if (bitmap != null) {
            drawView.setBackgroundBitmap(bitmap);
            if (cameraImageUri != null) {
                // cameraImageUri comes from Uri.fromFile, so its path is a plain filesystem path.
                File cameraFile = new File(cameraImageUri.getPath());
                if (cameraFile.exists()) {
                    cameraFile.delete();
                }
                // Clearing the field stops a later gallery pick from deleting this file a second
                // time.
                cameraImageUri = null;
            }
        } else {
            ToastUtil.showToast(this, "system memory warning");
        }
    }

    /**
     * Makes the eight buttons act as one radio group and saves the chosen mode's ordinal.
     * loadPenSettings then rebuilds the pen with the new symmetry, so picking a symmetry also
     * switches the canvas from eraser back to pen.
     */
    private void selectSymmetryButton(ImageView btn, StrokeManager.SymmetryMode mode) {
        symm2Button.setSelected(false);
        symm4Button.setSelected(false);
        symm5Button.setSelected(false);
        symm6Button.setSelected(false);
        symm8Button.setSelected(false);
        symm9Button.setSelected(false);
        symm10Button.setSelected(false);
        symm12Button.setSelected(false);

        btn.setSelected(true);

        PreferenceUtils.putInt(this, "userDefault_PathSymmAttri", mode.ordinal());
        loadPenSettings();
    }

    /**
     * Wires each button to its symmetry mode and then marks the stored mode's button. That initial
     * marking calls setSelected directly, so it neither writes the preference nor reloads the pen.
     */
    private void bindSymmetryButtons() {
        symm2Button = findViewById(R.id.sym2Button);
        symm2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSymmetryButton(symm2Button, StrokeManager.SymmetryMode.kPath_Symm_Attribute_Left_Right_2);
            }
        });
        symm4Button = findViewById(R.id.sym4Button);
        symm4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSymmetryButton(symm4Button, StrokeManager.SymmetryMode.kPath_Symm_Attribute_Symm_4);
            }
        });
        symm5Button = findViewById(R.id.sym5Button);
        symm5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSymmetryButton(symm5Button, StrokeManager.SymmetryMode.kPath_Symm_Attribute_Symm_5);
            }
        });

        symm6Button = findViewById(R.id.sym6Button);
        symm6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSymmetryButton(symm6Button, StrokeManager.SymmetryMode.kPath_Symm_Attribute_Symm_6);
            }
        });
        symm8Button = findViewById(R.id.sym8Button);
        symm8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSymmetryButton(symm8Button, StrokeManager.SymmetryMode.kPath_Symm_Attribute_Symm_8);
            }
        });
        symm9Button = findViewById(R.id.sym9Button);
        symm9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSymmetryButton(symm9Button, StrokeManager.SymmetryMode.kPath_Symm_Attribute_Symm_9);
            }
        });
        symm10Button = findViewById(R.id.sym10Button);
        symm10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSymmetryButton(symm10Button, StrokeManager.SymmetryMode.kPath_Symm_Attribute_10);
            }
        });

        symm12Button = findViewById(R.id.sym12Button);
        symm12Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSymmetryButton(symm12Button, StrokeManager.SymmetryMode.kPath_Symm_Attribute_Symm_12);
            }
        });

        // Ordinals are mapped back by position, so the order of SymmetryMode's constants is part
        // of the saved preference format.
        int n = PreferenceUtils.getInt(this, "userDefault_PathSymmAttri", defaultPathSymmAttri.ordinal());
        StrokeManager.SymmetryMode currentSymmetry = StrokeManager.SymmetryMode.values()[n];
        switch (currentSymmetry) {
            case kPath_Symm_Attribute_Left_Right_2:
                symm2Button.setSelected(true);
                break;
            case kPath_Symm_Attribute_Symm_4:
                symm4Button.setSelected(true);
                break;
            case kPath_Symm_Attribute_Symm_5:
                symm5Button.setSelected(true);
                break;
            case kPath_Symm_Attribute_Symm_6:
                symm6Button.setSelected(true);
                break;
            case kPath_Symm_Attribute_Symm_8:
                symm8Button.setSelected(true);
                break;
            case kPath_Symm_Attribute_Symm_9:
                symm9Button.setSelected(true);
                break;
            case kPath_Symm_Attribute_10:
                symm10Button.setSelected(true);
                break;
            case kPath_Symm_Attribute_Symm_12:
                symm12Button.setSelected(true);
                break;
            // A stored mode with no matching button leaves every button unselected.
            default:
                break;
        }
    }

    /**
     * The reason code goes into the dialog and comes back in onColorSelected, where 600 means the
     * background. The picker opens on the canvas's current background colour.
     */
    private void showColorPicker(int reason) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
                drawView.getBackgroundColor(), reason);
        colorPickerDialog.setTitle("Pick a Color");
        colorPickerDialog.setListener(this);
        colorPickerDialog.show();
    }

    /**
     * If permission is missing, request code 3 makes onRequestPermissionsResult call saveImage
     * once the permission is granted.
     */
    private void checkSavePermission() {
        List<String> lack = new ArrayList<>();
        lack.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int count = lack.size();
        boolean allowed = BrushDefaults.hasPermissions(this, lack);
        if (allowed) {
            saveImage();
        } else {
            // Sizing the array to the list's length lets toArray fill it in place.
            String[] permissionList = lack.toArray(new String[count]);
            ActivityCompat.requestPermissions(this, permissionList, 3);
        }
    }

    /**
     * A null bitmap from the canvas is reported as a memory warning, and nothing is written to the
     * gallery.
     */
    private void saveImage() {
        Bitmap bitmap = drawView.getDrawImage();
        if (bitmap == null) {
            ToastUtil.showToast(this, "system memory warning");
        } else {
            BitmapUtils.saveToGallery(this, bitmap, "kaleidoscope");
        }
    }

    /**
     * Initializes the ads library with an empty completion callback and loads the first ad at
     * once. The Handler and timer then take over later reloads.
     */
    private void initAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        adView = findViewById(R.id.mAdView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        //每15秒刷新广告
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The activity is checked first so that no reload starts once it is finishing; any
                // other message code is ignored.
                if (msg.what == 200) {
                    Log.v("MainActivity", "refresh ad");
                    if (!MainActivity.this.isFinishing()) {
                        AdRequest request = new AdRequest.Builder().build();
                        adView.loadAd(request);
                    }
                }
            }
        };

        startAdRefresh();
    }

    /**
     * The first run comes 15000 ms after scheduling, then one every 15000 ms. Each call makes a
     * new Timer, so callers check refreshTimer first; after onCreate, onResume finds the timer
     * from initAds and does not start a second one.
     */
    private void startAdRefresh() {
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so it only posts a message and
                // leaves the ad work to the Handler.
                Message message = new Message();
                message.what = 200;
                refreshHandler.sendMessage(message);
            }
        };

        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 15000, 15000);
    }

    /**
     * Item 0 leads to the gallery and item 1 to the camera, each through its own permission check.
     */
    private void showImageSourceDialog() {
        final String[] items = {"Take From Gallery", "Take From Camera"};
        new AlertDialog.Builder(this)
                .setTitle("Images")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            requestGalleryPermission();
                        } else if (which == 1) {
                            requestCameraPermission();
                        }
                    }
                })
                .show();
    }

    /**
     * The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is missing, both are
     * requested under code 2, which relaunches the camera after a grant.
     */
    private void requestCameraPermission() {
        List<String> lack = new ArrayList<>();
        lack.add(Manifest.permission.CAMERA);
        lack.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int count = lack.size();
        boolean allowed = BrushDefaults.hasPermissions(this, lack);
        if (allowed) {
            launchCamera();
        } else {
            String[] permissionList = lack.toArray(new String[count]);
            ActivityCompat.requestPermissions(this, permissionList, 2);
        }
    }

    /**
     * The capture goes to a file in the app directory named pickphoto_ followed by the current
     * milliseconds, so repeated captures do not overwrite each other. The Uri is kept in the field
     * because onActivityResult reads result 500 from there, not from the returned intent.
     */
    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String fileName = "pickphoto_" + System.currentTimeMillis() + ".jpg";
        File outputFile = new File(StorageDirs.getAppDir(this), fileName);
        cameraImageUri = Uri.fromFile(outputFile);
        // the photo is written to a temporary file that is deleted once it is used as background
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        cameraIntent.putExtra("return-data", true);
        startActivityForResult(cameraIntent, 500);
    }

    /**
     * Requests both storage permissions under code 1 when either is missing; the grant path calls
     * pickFromGallery.
     */
    private void requestGalleryPermission() {
        List<String> lack = new ArrayList<>();
        lack.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        lack.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int count = lack.size();
        boolean allowed = BrushDefaults.hasPermissions(this, lack);
        if (allowed) {
            pickFromGallery();
        } else {
            String[] permissionList = lack.toArray(new String[count]);
            ActivityCompat.requestPermissions(this, permissionList, 1);
        }
    }

    /**
     * The chosen image's Uri returns as the result intent's data under request code 501.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 501);
    }

    /**
     * Applies the eraser and then the pen, so the pen settings are the last ones handed to the
     * canvas.
     */
    private void restoreLineSettings() {
        loadEraserSettings();
        loadPenSettings();
    }

    /**
     * Starts from a default BrushAttributes and replaces each field with its stored value, falling
     * back to the default object's own value. For example, before any colour is saved,
     * userDefault_penColor falls back to the default colour mode's colour.
     */
    private void loadPenSettings() {
        BrushAttributes lineAttri = new BrushAttributes();

        int n = PreferenceUtils.getInt(this, "userDefault_Pensize", lineAttri.getSize());
        lineAttri.setSize(n);

        n = PreferenceUtils.getInt(this, "userDefault_ColorMode",
                lineAttri.getColorMode().ordinal());
        // The stored colour-mode ordinal picks the enum constant, and the stored colour is then
        // set on that constant.
        BrushAttributes.ColorMode colorMode = BrushAttributes.ColorMode.values()[n];
        n = PreferenceUtils.getInt(this, "userDefault_penColor",
                lineAttri.getColorMode().getColor());
        colorMode.setFixedColor(n);
        lineAttri.setColorMode(colorMode);

        n = PreferenceUtils.getInt(this, "userDefault_lastPenSelection",
                lineAttri.getLineType().ordinal());
        LinePathFactory.LineType pathLine = LinePathFactory.LineType.values()[n];
        lineAttri.setLineType(pathLine);

        n = PreferenceUtils.getInt(this, "userDefault_PathSymmAttri", lineAttri.getSymmetryMode().ordinal());
        lineAttri.setSymmetryMode(StrokeManager.SymmetryMode.values()[n]);

        drawView.setLineAttri(lineAttri);
    }

    /**
     * Sets the erase line type with the stored erase size and the shared symmetry preference; the
     * colour mode stays at the BrushAttributes default.
     */
    private void loadEraserSettings() {
        BrushAttributes lineAttri = new BrushAttributes();

        int n = PreferenceUtils.getInt(this, "userDefault_EraseSize", lineAttri.getSize());
        lineAttri.setSize(n);
        lineAttri.setLineType(LinePathFactory.LineType.kLine_Erase);

        n = PreferenceUtils.getInt(this, "userDefault_PathSymmAttri",
                lineAttri.getSymmetryMode().ordinal());
        lineAttri.setSymmetryMode(StrokeManager.SymmetryMode.values()[n]);

        drawView.setLineAttri(lineAttri);
    }

    /**
     * Runs its writes only once, guarded by the userDefault_isRegister flag: random colour mode,
     * pen size 4, glow line, the default symmetry and erase size 5. No pen colour is written, so
     * loadPenSettings falls back for it.
     */
    private void initDefaultPreferences() {
        boolean isRegistered = PreferenceUtils.getBoolean(this, "userDefault_isRegister", false);
        if (!isRegistered) {
            PreferenceUtils.putBoolean(this, "userDefault_isRegister", true);
            PreferenceUtils.putInt(this, "userDefault_ColorMode", BrushAttributes.ColorMode.kColorMode_Random.ordinal());
            PreferenceUtils.putInt(this, "userDefault_Pensize", 4);
            PreferenceUtils.putInt(this, "userDefault_lastPenSelection", LinePathFactory.LineType.kLine_Glow.ordinal());
            PreferenceUtils.putInt(this, "userDefault_PathSymmAttri", defaultPathSymmAttri.ordinal());
            PreferenceUtils.putInt(this, "userDefault_EraseSize", 5);
        }
    }

    /**
     * The eraser button is enabled only while the canvas reports pending changes. This is also
     * called directly after undo, after clear and in onResume.
     */
    @Override
    public void onChanged() {
        undoButton.setEnabled(drawView.canUndo());
        clearButton.setEnabled(drawView.canClear());
        eraserButton.setEnabled(drawView.hasPendingChanges());
    }

    /**
     * Builds eraser attributes with the chosen size and the stored symmetry, applies them, and
     * saves both. The symmetry written back is the value just read, or the default ordinal when
     * none was stored.
     */
    @Override
    public void onSizeSelected(int size) {
        BrushAttributes lineAttri = new BrushAttributes();

        lineAttri.setLineType(LinePathFactory.LineType.kLine_Erase);
        lineAttri.setSize(size);
        int n = PreferenceUtils.getInt(this, "userDefault_PathSymmAttri", lineAttri.getSymmetryMode().ordinal());
        lineAttri.setSymmetryMode(StrokeManager.SymmetryMode.values()[n]);

        drawView.setLineAttri(lineAttri);

        PreferenceUtils.putInt(this, "userDefault_EraseSize", size);
        PreferenceUtils.putInt(this, "userDefault_PathSymmAttri", lineAttri.getSymmetryMode().ordinal());
    }

    /**
     * Only the background request (reason 600) changes anything; colours returned with other
     * reasons are ignored.
     */
    @Override
    public void onColorSelected(int color, int reason) {
        if (reason == 600) {
            drawView.setBackgroundColor(color);
        }
    }

    /**
     * Fix mode is used unless the random flag is set, and the colour is stored on whichever mode
     * is chosen. The line type saved as userDefault_lastPenSelection comes from a fresh
     * BrushAttributes, because this method never sets one.
     */
    @Override
    public void onPenChanged(int color, int size, boolean isRandomPen) {
        BrushAttributes lineAttri = new BrushAttributes();

        BrushAttributes.ColorMode colorMode = BrushAttributes.ColorMode.kColorMode_Fix;
        if (isRandomPen) {
            colorMode = BrushAttributes.ColorMode.kColorMode_Random;
        }
        colorMode.setFixedColor(color);
        lineAttri.setColorMode(colorMode);
        lineAttri.setSize(size);
        int n = PreferenceUtils.getInt(this, "userDefault_PathSymmAttri", lineAttri.getSymmetryMode().ordinal());
        lineAttri.setSymmetryMode(StrokeManager.SymmetryMode.values()[n]);

        drawView.setLineAttri(lineAttri);

        PreferenceUtils.putInt(this, "userDefault_ColorMode", colorMode.ordinal());
        PreferenceUtils.putInt(this, "userDefault_Pensize", size);
        PreferenceUtils.putInt(this, "userDefault_penColor", colorMode.getColor());
        PreferenceUtils.putInt(this, "userDefault_lastPenSelection", lineAttri.getLineType().ordinal());
        PreferenceUtils.putInt(this, "userDefault_PathSymmAttri", lineAttri.getSymmetryMode().ordinal());
    }

    /**
     * Cancelled or failed results do nothing. Code 500 takes its image from cameraImageUri, code
     * 501 needs a data Uri in the result, and any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (resultCode != RESULT_OK) {
            return;
        }

        Uri imgUri;
        switch (requestCode) {
            case 500:
                imgUri = cameraImageUri;
                break;
            case 501:
                if (result != null && result.getData() != null) {
                    imgUri = result.getData();
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        setBackgroundFromUri(imgUri);
    }

    /**
     * The order of steps is required: preferences are seeded before anything reads them, and
     * drawView is found before restoreLineSettings calls setLineAttri on it. Symmetry buttons are
     * bound last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initDefaultPreferences();

        drawView = findViewById(R.id.canvasDrawView);
        drawView.setListener(this);

        restoreLineSettings();

        backgroundButton = findViewById(R.id.chooseBgButton);
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item 0 opens the colour picker with reason 600, and item 1 opens the
                // gallery-or-camera choice.
                String[] items = new String[]{"Choose color", "Image from gallery"};
                new AlertDialog.Builder(MainActivity.this).setTitle("Background")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    showColorPicker(600);
                                } else if (which == 1) {
                                    showImageSourceDialog();
                                }
                            }
                        }).show();
            }
        });
        undoButton = findViewById(R.id.undoButton);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("MainActivity", "undo button");
                // onChanged is called right after undo so the undo, clear and eraser buttons
                // update at once.
                drawView.undo();
                onChanged();
            }
        });
        penButton = findViewById(R.id.choosePenButton);
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the canvas's current brush size, size limits, colour and
                // random-colour flag, and its answer arrives in onPenChanged.
                PenSizeDialog penSizeDialog = new PenSizeDialog(MainActivity.this,
                        drawView.getBrushSize(), drawView.getMinBrushSize(),
                        drawView.getMaxBrushSize(), drawView.getBrushColor(),
                        drawView.isRandomColorMode());
                penSizeDialog.setListener(MainActivity.this);
                penSizeDialog.show();
            }
        });
        clearButton = findViewById(R.id.clearButton);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MainActivity.this).setTitle("Do you want to clear your drawing?")
                        .setNegativeButton("Cancel", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After clearing, the stored settings are applied again, so the
                                // pen becomes active even if the eraser was in use.
                                drawView.clear();
                                restoreLineSettings();
                                onChanged();
                            }
                        })
                        .create().show();
            }
        });
        eraserButton = findViewById(R.id.eraserButton);
        // The active eraser's size is reported in onSizeSelected.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eraser becomes active at once with the saved erase size and symmetry, even
                // if the dialog is dismissed without a choice.
                loadEraserSettings();

                EraseSizeDialog eraseSizeDialog = new EraseSizeDialog(MainActivity.this,
                        drawView.getEraseBrushSize(), drawView.getMinBrushSize(),
                        drawView.getMaxBrushSize());
                eraseSizeDialog.setListener(MainActivity.this);
                eraseSizeDialog.show();
            }
        });
        saveButton = findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving goes through the storage permission check; a missing permission delays
                // saveImage until the grant arrives.
                checkSavePermission();
            }
        });

        // Starts the ad loads and the 15 second refresh timer.
        initAds();

        bindSymmetryButtons();
    }

    /**
     * The timer is set to null as well as cancelled so that onResume will schedule a new one.
     */
    @Override
    protected void onPause() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Codes 1, 2 and 3 map to gallery, camera and save, and any denied permission in the result
     * skips the action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        boolean permissionAllowed = true;
        for (int i = 0; i < grantResults.length; i++) {
            // A single denied permission aborts the follow-up action.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionAllowed = false;
            }
        }

        if (!permissionAllowed) {
            return;
        }
        switch (requestCode) {
            case 1: {
                pickFromGallery();
            }
            break;
            case 2: {
                launchCamera();
            }
            break;
            case 3: {
                saveImage();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Restarts the ad refresh only when no timer exists, then refreshes the button states from the
     * canvas.
     */
    @Override
    protected void onResume() {
        if (refreshTimer == null) {
            startAdRefresh();
        }
        onChanged();
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Cancels and purges the timer and clears the field, so onResume will create a new one.
     */
    @Override
    protected void onStop() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        super.onStop();
    }
}
