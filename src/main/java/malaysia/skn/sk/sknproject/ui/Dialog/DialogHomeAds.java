/*
 * Builds a popup with the given title and one full-width image per link, loaded by Glide in list
 * order. Cancel is the only click target, and it calls the subclass's getUpdateProfile before
 * dismissing.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import malaysia.skn.sk.sknproject.R;

/**
 * Promotion popup on the home screen: the title and one image per link, one under another.
 * Closing it calls getUpdateProfile.
 */
public abstract class DialogHomeAds extends Dialog implements View.OnClickListener {

    public DialogHomeAds(Context context, String title, ArrayList<String> adsLinkImg) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_home_ads);
        ((TextView) findViewById(R.id.tv_alert_title)).setText(title);
        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);

        LinearLayout adsLl = findViewById(R.id.ll_home_ads);
        // An empty list shows only the title.
        for (String link : adsLinkImg) {
            ImageView image = new ImageView(context);
            // adjustViewBounds with a wrap-content height keeps each image's aspect ratio at full
            // width.
            image.setAdjustViewBounds(true);
            adsLl.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Glide.with(context).load(link).into(image);
        }
    }

    @Override
    public void onClick(View view) {
        // Runs before dismiss, so the subclass hook runs while the dialog is still showing.
        getUpdateProfile();
        dismiss();
    }

    public abstract void getUpdateProfile();
}
