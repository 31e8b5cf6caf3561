/*
 * Three inputs lead to onScanned: the Done key of the text field, the confirm button, and a photo
 * from the camera app whose QR code readQrCode decodes. onScanned trims the text and refuses empty
 * input with a toast. Otherwise it opens IntoGroupnameActivity with the code as the "code" extra
 * and closes this screen. A photo with no readable QR code only shows a toast, leaving the screen
 * open for another try.
 */
package com.miriro.fauten.Zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.team.IntoGroupnameActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a team's invitation QR code to join the team. The camera is a device part: the photo is
 * taken by the device's camera app (ACTION_IMAGE_CAPTURE, which hands back a picture) and the QR
 * code in it is read with ZXing. The scanned text can also be typed in. The text (the team's
 * invitation code) opens the join screen.
 */
public class ZxingFindeactivity extends BaseActivity {
    /**
     * Ties startActivityForResult in takePhoto to the check in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 1;

    private EditText resultEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_scan);
        resultEdit = findViewById(R.id.et_scan_result);
        resultEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits; returning false for other actions leaves them to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onScanned(resultEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // One debounced listener serves all three buttons and dispatches on the clicked view's id.
        DebouncedClickListener clicks = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (v.getId() == R.id.btn_title_back) {
                    finish();
                } else if (v.getId() == R.id.btn_confirm) {
                    onScanned(resultEdit.getText().toString());
                } else if (v.getId() == R.id.btn_take_photo) {
                    takePhoto();
                }
            }
        };
        findViewById(R.id.btn_title_back).setOnClickListener(clicks);
        findViewById(R.id.btn_confirm).setOnClickListener(clicks);
        findViewById(R.id.btn_take_photo).setOnClickListener(clicks);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle the capture intent, starting it would throw, so a toast is shown
        // instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast(R.string.team_no_camera);
            return;
        }
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled captures and results without extras are ignored silently.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // Without an output file the camera app returns a small Bitmap under "data"; anything else
        // counts as no code found.
        Object photo = data.getExtras().get("data");
        String text = photo instanceof Bitmap ? readQrCode((Bitmap) photo) : null;
        if (text == null) {
            showToast(R.string.team_scan_no_code);
        } else {
            onScanned(text);
        }
    }

    /**
     * The text of the QR code in the picture, or null when none can be read.
     */
    static String readQrCode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        // Copies the picture into a row-major ARGB array for ZXing's luminance source.
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy, and QR_CODE is the only format searched.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(bitmap, hints).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Handles one scan result: the invitation code of a team.
     */
    private void onScanned(String text) {
        // Null becomes empty and surrounding spaces are dropped, e.g. "  ab12 " gives "ab12".
        String code = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.team_scan_empty);
            return;
        }
        hideSoftKeyboard(this);
        Intent intent = new Intent(this, IntoGroupnameActivity.class);
        intent.putExtra("code", code);
        startActivity(intent);
        // Closing after the join screen starts keeps back navigation from returning to the
        // scanner.
        finish();
    }
}
