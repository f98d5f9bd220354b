/*
 * A non-cancellable, untitled loading dialog whose layout shows an animated image loaded with
 * Glide. All setup happens in the constructor. show and dismiss only pass through to Dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import malaysia.skn.sk.sknproject.R;

public class DialogCustomProgress extends Dialog {

    ImageView animate;

    public DialogCustomProgress(Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);

        setTitle(null);
        // Back presses and outside taps can't close it, so the caller must call dismiss.
        setCancelable(false);
        setOnCancelListener(null);

        animate = findViewById(R.id.iv_custom_progress_loading_img);

        // Empty options, so Glide's defaults apply to the loading image.
        RequestOptions requestOptions = new RequestOptions();

        // 종료 중인 Activity에서는 이미지를 불러오지 않음
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                // The early return leaves the image view empty. The dialog itself is still built
                // and can be shown.
                return;
            }
        }
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(R.drawable.loading_new).into(animate);
    }

    /**
     * Progress 화면 보여주기
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Progress 화면 없애기
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
