/*
 * Reads the "code" and "name" extras and shows both; when the code is non-empty it is also drawn
 * as a QR bitmap from createQrCode. Tapping the code text copies it to the clipboard, and the back
 * button closes the screen. createQrCode turns ZXing's bit matrix into black and white pixels and
 * returns null on failure, which leaves the image view as the layout sets it.
 */
package com.miriro.fauten.Zxing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows a team's invitation QR code. Extras: "code", the invitation code the QR code holds, and
 * "name", the team name. Scanning it (ZxingFindeactivity) opens the join screen for that code.
 */
public class GetqrcodeActivity extends BaseActivity {

    /**
     * Kept in a field because copyCode reads it long after onCreate.
     */
    private String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_qrcode);
        code = getIntent().getStringExtra("code");
        String name = getIntent().getStringExtra("name");

        ImageView qrImage = findViewById(R.id.iv_qrcode);
        TextView nameText = findViewById(R.id.tv_team_name);
        TextView codeText = findViewById(R.id.tv_team_code);
        nameText.setText(name == null ? "" : name);

        if (TextUtils.isEmpty(code)) {
            codeText.setText(R.string.team_no_code);
        } else {
            codeText.setText(getString(R.string.f_team_code, code));
            // 220 density-independent pixels in screen pixels, e.g. 660 at density 3.0.
            int size = (int) (getResources().getDisplayMetrics().density * 220);
            Bitmap bitmap = createQrCode(code, size);
            if (bitmap != null) {
                qrImage.setImageBitmap(bitmap);
            }
        }

        findViewById(R.id.btn_title_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        codeText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                copyCode();
            }
        });
    }

    private void copyCode() {
        // No invitation code means nothing to copy and no toast.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The toast is shown only when the clipboard service was obtained and the copy made.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
            showToast(R.string.team_code_copied);
        }
    }

    /**
     * Encodes the text as a square black-on-white QR code of the given size in pixels, or returns
     * null when it cannot be encoded.
     */
    static Bitmap createQrCode(String text, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII codes encode; the margin of 1 keeps a narrow quiet border around
        // the symbol.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // Size is read back from the matrix rather than assumed to equal the requested size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout: pixel (x, y) sits at y * width + x, matching the stride
                    // passed to setPixels below.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
