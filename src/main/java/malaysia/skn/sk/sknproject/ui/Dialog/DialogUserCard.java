/*
 * Shows a full-screen dialog with a user card built from stored preferences: photo, name with ID,
 * classification, HQ and organisation, and mobile number. The dialog can save the card as a JPEG
 * in the public Pictures folder. The constructor calls initView to bind the views, then
 * initViewData to fill them. Tapping save renders the card layout to a bitmap, and
 * saveBitmaptoJpeg writes it and asks the media scanner to index it. saveUserCard then shows a
 * toast and closes the dialog only when a path came back.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

public class DialogUserCard extends Dialog implements android.view.View.OnClickListener, View.OnTouchListener {

    Context mContext;
    /**
     * Time of the last accepted click; onClick ignores any click within 500 ms of it.
     */
    long mLastClickTime = 0;

    RelativeLayout rl_card_view;

    TextView tv_name;

    TextView tv_staff;

    TextView tv_team;

    TextView tv_mob;

    Button btn_save;

    ArrayList<HashMap<String,String>> mSmsContents;

    /**
     * initView must run before initViewData, because the latter writes into the views the former
     * binds.
     */
    public DialogUserCard(Context context, HashMap<String,String> infoData, ArrayList<HashMap<String, String>> itemDataArray) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        initView();
        initViewData();
    }

    /**
     * Dialog UI 객체 참조.
     */
    private void initView() {
        // Must come before setContentView, since Android refuses window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //! Content View
        setContentView(R.layout.screen_popup_usercard);

        // The listener is set on the parent of the layout's root, so touches on the dialog
        // background reach onTouch and hide the keyboard.
        View parent = findViewById(R.id.view_parent);
        View pa = (View)parent.getParent();
        pa.setOnTouchListener(this);

        rl_card_view = findViewById(R.id.rl_card_view);

        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_staff  = (TextView) findViewById(R.id.tv_staff);

        tv_team = (TextView) findViewById(R.id.tv_team);

        tv_mob = (TextView) findViewById(R.id.tv_mob);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());
    }

    private void initViewData() {

        // The photo path comes from preferences; Glide shows the pic_none placeholder until the
        // image loads.
        String imagePath =  SimplePreferences.getStringPreference(getContext(), Define.PROOFPHT_IMG_PATH);

        ImageView imgview = (ImageView)findViewById(R.id.my_profile_image);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.pic_none);

        // Returns early when the host Activity is finishing, which skips the image load and also
        // leaves every text field below unfilled.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        Glide.with(getContext())
                .setDefaultRequestOptions(options)
                .load(imagePath)
                .into(imgview);

        // Produces "name (id)" from the two preference values joined with a space and parentheses.
        tv_name.setText(SimplePreferences.getStringPreference(mContext,Define.USER_NM)+" ("+SimplePreferences.getStringPreference(mContext,Define.USER_ID)+")");

        tv_staff.setText(SimplePreferences.getStringPreference(mContext,Define.CLSF_NM));

        tv_team.setText(SimplePreferences.getStringPreference(mContext,Define.HQ_SE_NM)+" "+SimplePreferences.getStringPreference(mContext,Define.ORGZ_NM));

        // Falls back to the second mobile key when the first is null or empty, since
        // TextUtils.isEmpty treats both the same.
        if(!TextUtils.isEmpty(SimplePreferences.getStringPreference(mContext,Define.MOBILE_PHONE))){
            tv_mob.setText(Define.nullCheck(SimplePreferences.getStringPreference(mContext,Define.MOBILE_PHONE)));
        } else {
            tv_mob.setText(Define.nullCheck(SimplePreferences.getStringPreference(mContext,Define.MOBILE_PHONE_2)));
        }
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
        mLastClickTime = SystemClock.elapsedRealtime();

        DisplayUtil.hideKeyboard(view, mContext);

        if(view.getId() == R.id.btn_alert_cancel){
            dismiss();
        }else if(view.equals(btn_save)){
           saveUserCard();
        }
    }

    /**
     * Save User Card.
     */
    public void saveUserCard() {
        // The drawing cache is built and read while enabled, so the bitmap shows the card exactly
        // as currently laid out, without the save button if that lies outside the card layout.
        rl_card_view.setDrawingCacheEnabled(true);
        rl_card_view.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(rl_card_view.getDrawingCache());
        rl_card_view.setDrawingCacheEnabled(false);

        String savedPath = saveBitmaptoJpeg(b);
        // saveBitmaptoJpeg only logs its errors and returns an empty path, so the result is checked
        // here and the dialog stays open when saving failed.
        if (TextUtils.isEmpty(savedPath)) {
            Toast.makeText(mContext,"Card image could not be saved.",Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mContext,"Card Image to Gallery.",Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * Writes IMG_yyyyMMdd_HHmmss.jpg to the public Pictures folder and returns its path. The path
     * is assigned only after the stream closes, so any caught exception yields "", which
     * saveUserCard treats as failure. Two saves in the same second share a name, and the second
     * overwrites the first.
     */
    public String saveBitmaptoJpeg(Bitmap bm) {
        String file_path ="";
        String timeStamp="";
        try {
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "IMG_" + timeStamp + ".jpg");

            dir.createNewFile();
            FileOutputStream fOut = new FileOutputStream(dir);
            // Quality 100 is the highest JPEG setting, trading file size for detail.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            Log.e("CardSaver"," file_path.toString() :: "+dir.toString());
            file_path = dir.toString();

            // The media-scanner broadcast lets gallery apps list the new file without waiting for
            // a rescan.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(dir));
            mContext.sendBroadcast(intent);

        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
        }
        return file_path;
    }

    /**
     * Returning false lets the touch continue to the views underneath after the keyboard is
     * hidden.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        DisplayUtil.hideKeyboard(view, mContext);
        return false;
    }
}
