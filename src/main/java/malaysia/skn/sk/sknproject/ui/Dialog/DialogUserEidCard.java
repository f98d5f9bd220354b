/*
 * Builds the staff card once, in the constructor, inside a translucent no-title dialog. Each text
 * view takes one stored preference at construction time, so preferences changed later never reach
 * a card that is already open. The cancel button is the only control, and it dismisses the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

/**
 * Staff e-ID card of the signed-in user (head-office staff and group CEOs), filled from the stored
 * login data. infoData and itemDataArray are not read.
 */
public class DialogUserEidCard extends Dialog {

    public DialogUserEidCard(Context context, HashMap<String, String> infoData, ArrayList<HashMap<String, String>> itemDataArray) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.screen_popup_user_eid_card);
        findViewById(R.id.btn_alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Glide loads the photo from the stored path and binds it to the view later, so the card
        // can appear before the image does.
        Glide.with(context).load(SimplePreferences.getStringPreference(context, Define.PROOFPHT_IMG_PATH))
                .into((ImageView) findViewById(R.id.my_profile_image));
        ((TextView) findViewById(R.id.tv_name)).setText(SimplePreferences.getStringPreference(context, Define.USER_NM));
        ((TextView) findViewById(R.id.tv_empl_no)).setText(SimplePreferences.getStringPreference(context, Define.EMPL_NO));
        ((TextView) findViewById(R.id.tv_staff)).setText(SimplePreferences.getStringPreference(context, Define.CLSF_NM));
        ((TextView) findViewById(R.id.tv_team)).setText(SimplePreferences.getStringPreference(context, Define.HQ_SE_NM) + " " + SimplePreferences.getStringPreference(context, Define.ORGZ_NM));
    }
}
