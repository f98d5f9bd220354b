/*
 * Shows one image full screen through Glide and closes on a tap. If setStartBounds was called
 * before show, a posted task shrinks and shifts the image onto those screen bounds and animates it
 * back over 300 ms.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import malaysia.skn.sk.sknproject.R;

/**
 * Full-screen preview of one image (file path or URL). With start bounds set, the image grows out
 * of the thumbnail it was opened from. A tap closes it.
 */
public class DialogImagePreview extends Dialog {

    ImageView previewIv;
    /**
     * Screen rect of the thumbnail. It must be set before show to take effect.
     */
    Rect startBounds;

    public DialogImagePreview(Context context, String imagePath) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_image_preview);
        previewIv = findViewById(R.id.iv_image_preview);
        Glide.with(context).load(imagePath).into(previewIv);
        previewIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setStartBounds(Rect startBounds) {
        this.startBounds = startBounds;
    }

    @Override
    public void show() {
        super.show();
        if (startBounds == null) return;
        // Posted so the view has been laid out and its size and screen position are known.
        previewIv.post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                previewIv.getLocationOnScreen(loc);
                // A view still at zero size skips the animation, which also avoids dividing by
                // zero.
                if (previewIv.getWidth() == 0 || previewIv.getHeight() == 0) return;
                // A top-left pivot lines up the corners. Bounds 100x100 at (20,40) on a 1000x2000
                // view at (0,0) give scales 0.1 and 0.05 and shifts of 20 and 40.
                previewIv.setPivotX(0);
                previewIv.setPivotY(0);
                previewIv.setScaleX(startBounds.width() / (float) previewIv.getWidth());
                previewIv.setScaleY(startBounds.height() / (float) previewIv.getHeight());
                previewIv.setTranslationX(startBounds.left - loc[0]);
                previewIv.setTranslationY(startBounds.top - loc[1]);
                previewIv.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
            }
        });
    }
}
