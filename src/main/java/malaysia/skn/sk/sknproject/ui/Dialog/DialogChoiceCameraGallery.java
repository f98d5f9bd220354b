/*
 * Lets the user pick a source: camera, gallery or PDF. The camera row is always wired. The gallery
 * row is shown and wired only when bHomeUse is true, which is the two-argument constructor's
 * default. The PDF row is shown and wired only when both Define.isPdfUpload and bPdfCall are true.
 * Every click ends in dismiss, after calling the listener for the chosen source, while cancel just
 * closes.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DialogChoiceCameraGallery extends Dialog implements View.OnClickListener, View.OnTouchListener {
    private TextView tvAlertTitle;

    View lay_alert_base;
    OnSelectListener mOnSelectListener;

    public interface OnSelectListener{
        void callCamera();
        void callGallery();
        void callPdf();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns true, so it consumes any touch event delivered to it.
        return true;
    }

    /**
     * The listener must be non-null, because onClick calls it without a check.
     */
    public DialogChoiceCameraGallery(Context context, OnSelectListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mOnSelectListener = listener;

        initView(true,false);
    }

    public DialogChoiceCameraGallery(Context context, OnSelectListener listener, boolean bHomeUse) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mOnSelectListener = listener;

        initView(bHomeUse,false);
    }
    public DialogChoiceCameraGallery(Context context, OnSelectListener listener, boolean bHomeUse, boolean bPdfCall) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mOnSelectListener = listener;

        initView(bHomeUse,bPdfCall);
    }


    public void initView(boolean bHomeUse, boolean bPdfCall){
        setContentView(R.layout.dialog_choice_camera_gallery);

        lay_alert_base = findViewById(R.id.lay_alert_base);

        tvAlertTitle = (TextView)findViewById(R.id.tv_alert_title);
        tvAlertTitle.setText(Define.getTextFromCode(getContext(),"CM0110"));


        findViewById(R.id.btn_alert_cancel).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
        // The gallery click listener is attached only here, so without bHomeUse a gallery tap
        // calls nothing.
        if(bHomeUse) {
            findViewById(R.id.ll_call_home).setVisibility(View.VISIBLE);
            findViewById(R.id.gallery).setOnClickListener(this);
        }

        if(Define.isPdfUpload && bPdfCall) {
            findViewById(R.id.ll_call_pdf).setVisibility(View.VISIBLE);
            findViewById(R.id.pdf).setOnClickListener(this);
        }

        Define.getAllTagInView(lay_alert_base);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button matches none of these ids, so it only dismisses.
        if(id == R.id.camera){
            mOnSelectListener.callCamera();
        }else if(id == R.id.gallery){
            mOnSelectListener.callGallery();
        }else if(id == R.id.pdf){
            mOnSelectListener.callPdf();
        }
        dismiss();
    }

}
