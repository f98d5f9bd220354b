// Stand-in for the zxing Android module's CaptureView: a plain camera area with a manual entry row and a count; frames handed to decodeFrame are read with zxing core.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class CaptureView extends LinearLayout {
    public View mRootView;
    public EditText mResultEdit;
    public ImageButton mBtnAdd;
    public TextView mTotalValue;
    private final ImageView mCameraArea;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private boolean mPreviewing = true;
    private CaptureActivityListener mListener;

    /** qrMode reads QR codes only; otherwise every format zxing core knows. */
    public CaptureView(Activity activity, int[] display, boolean qrMode) {
        super(activity);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRootView = this;
        mCameraArea = new ImageView(activity);
        mCameraArea.setBackgroundColor(Color.DKGRAY);
        addView(mCameraArea, new LayoutParams(LayoutParams.MATCH_PARENT, display[0] * 3 / 4));
        LinearLayout row = new LinearLayout(activity);
        mResultEdit = new EditText(activity);
        mResultEdit.setSingleLine();
        row.addView(mResultEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBtnAdd = new ImageButton(activity);
        mBtnAdd.setImageResource(android.R.drawable.ic_input_add);
        row.addView(mBtnAdd);
        addView(row);
        mTotalValue = new TextView(activity);
        addView(mTotalValue);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (qrMode) hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        mReader.setHints(hints);
    }

    public void setOnCaptureActivityListener(CaptureActivityListener listener) {
        mListener = listener;
    }

    /** One camera frame: shown in the camera area and, while previewing, decoded; a code found stops the preview and goes to the listener. */
    public boolean decodeFrame(Bitmap frame) {
        mCameraArea.setImageBitmap(frame);
        if (!mPreviewing) return false;
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        String text;
        try {
            text = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            return false;
        } finally {
            mReader.reset();
        }
        mPreviewing = false;
        if (mListener != null) mListener.onResultBarcode(text);
        return true;
    }

    public void restartPreview() {
        mPreviewing = true;
    }

    /** No camera is held between frames, so there is nothing to close. */
    public void onPause() {
    }

    public void onDestroy() {
        mPreviewing = false;
        mListener = null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        if (mListener != null) mListener.onCloseActivity(true);
        return true;
    }

    public interface CaptureActivityListener {
        void onCloseActivity(boolean isClose);

        void onResultBarcode(String barcode);
    }
}
