/*
 * Shows a blocking loading dialog with no title that the user cannot cancel, with Glide loading
 * the loading_new drawable into its image view.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import malaysia.skn.sk.sknproject.R;

public class CustomProgressDialog extends Dialog {

    ImageView animate;
    RotateAnimation animation;

    public CustomProgressDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);
        setTitle(null);
        // With cancelling off, back presses and outside taps leave the dialog open; only dismiss
        // closes it.
        setCancelable(false);
        setOnCancelListener(null);

        animate = (ImageView)findViewById(R.id.iv_custom_progress_loading_img);
        RequestOptions requestOptions = new RequestOptions();
        // When the dialog is built from an Activity that is already finishing, the image load is
        // skipped and the dialog has no image.
        if(context instanceof Activity) {
            if(((Activity)context).isFinishing())
                return;
        }

        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(R.drawable.loading_new)
                .into(animate);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
