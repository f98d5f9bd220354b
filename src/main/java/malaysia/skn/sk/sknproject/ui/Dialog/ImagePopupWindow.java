/*
 * Shows a 120dp square popup holding an image loaded by Glide, centred horizontally on the display
 * and placed above or below an anchor view. initView sets the image view and the fixed size once.
 * showAsDropDown then loads the image, picks a side from the space below the anchor, shows the
 * popup and gives haptic feedback.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.request.RequestOptions;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.Utils;
import malaysia.skn.sk.sknproject.lib.glide.GlideApp;

public class ImagePopupWindow extends PopupWindow {
    protected Context context;
    ImageView mImageView;
    int mWidth, mHeight;

    public ImagePopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        mImageView = new ImageView(context);
        setContentView(mImageView);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        mWidth = Utils.convertDpToPixel(context, 120);
        mHeight = Utils.convertDpToPixel(context, 120);
        setWidth(mWidth);
        setHeight(mHeight);

    }

    public void showAsDropDown(View v, String imgPath) {

        // The placeholder stays visible until Glide finishes loading the path.
        mImageView.setImageResource(R.drawable.bg_new_member);
        RequestOptions options = new RequestOptions();

        // When the activity is finishing, nothing is loaded or shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        GlideApp.with(context)
            .setDefaultRequestOptions(options)
            .load(imgPath)
            .into(mImageView);

        int[] size = DisplayUtil.getDisplaySize(context);
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // Only x is replaced, with the screen-centred position. y keeps the anchor's top in window
        // coordinates.
        xy[0] = size[0]/2 - this.mWidth/2;

        BaseDialog.ArrowLocation al = this.getPopupArrowUpDownCheck(size[1], v.getHeight(), xy[1] );
        // DOWN means there is too little room below the anchor, so the popup goes above it,
        // overlapping by 4dp. Otherwise it goes below, overlapping by 2dp.
        if ( al == BaseDialog.ArrowLocation.DOWN ) {
            this.showAtLocation(v, Gravity.NO_GRAVITY, xy[0],
                    xy[1] - this.getHeight() + DisplayUtil.dip2px(context, 4));
        } else {
            this.showAtLocation(v, Gravity.NO_GRAVITY, xy[0],
                    xy[1] + v.getHeight() - DisplayUtil.dip2px(context, 2));
        }
        // The flag makes the vibration ignore the global haptic setting.
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

    }

    // picks the popup side from the space below the anchor's top
    private BaseDialog.ArrowLocation getPopupArrowUpDownCheck(int arg0Height, int anchorHeight, int    anchorY) {
        int bottomMargin = arg0Height - anchorY;

        // UP needs room for the popup plus three anchor heights. For example, with a 2000px
        // screen, the anchor top at 1500, a 360px popup and a 100px anchor, the space is 500,
        // which is less than 660, so DOWN is returned.
        if (bottomMargin >= (getHeight() + (anchorHeight * 3))) {
            return BaseDialog.ArrowLocation.UP;
        } else {
            return BaseDialog.ArrowLocation.DOWN;
        }
    }
}
