/*
 * Full-screen dialog fragment that hosts the order-acceptance completion fragment and passes it
 * the data map set by the caller. Callers set title, type and data before showing, and
 * onActivityCreated reads them to fill the title bar and pick the child fragment. If data is null,
 * the dialog dismisses itself at once. The success listener is called whenever the view is
 * destroyed, so it fires on any dismissal, not only after completion.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_ORD_ACPT_Complete;

public class DialogNavigator extends DialogFragment {
    OnSuccessListener onSuccessListener;
    private String title;
    /**
     * This is the only type value setFragment handles; any other value leaves the content area
     * empty.
     */
    public final int TYPE_COMPLETE = 0;
    int type = TYPE_COMPLETE;
    HashMap<String,String> data;

    public interface OnSuccessListener {
        void onSuccess();
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setData(HashMap<String,String> data) {
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(DialogFragment.STYLE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A color of 0 is fully transparent, so the window shows the dialog_contents background
        // set below instead of a default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View rootView = inflater.inflate(R.layout.dialog_fragment, container, false);
        View dialogContents = rootView.findViewById(R.id.dialog_contents);
        dialogContents.setBackgroundResource(R.color.color34);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        // Views are filled here rather than in onCreateView, and the title and data set before
        // showing are read at this point.
        initView(rootView);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The layout is set in onStart, once the dialog window exists, so the dialog covers
            // the whole screen in both directions.
            dialog.getWindow().setLayout(width, height);
        }
    }

    private void initView(View v) {
        TextView headTitle = (TextView) v.findViewById(R.id.app_bar_title);
        headTitle.setText(title);
        View backBtn = v.findViewById(R.id.app_bar_close);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View dialogContents = v.findViewById(R.id.dialog_contents);
        Define.getAllTagInView(dialogContents);
        setFragment();
    }

    private void setFragment() {
        if(data == null) {
            dismiss();
            return;
        }

        if(type == TYPE_COMPLETE) {
            startMoSdOrdAcptComplete();
        }
    }

    private void startMoSdOrdAcptComplete() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment_MO_SD_ORD_ACPT_Complete fragment = new Fragment_MO_SD_ORD_ACPT_Complete();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ordData", data);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the child fragment be added even after the host's state was
        // saved, in which case the change is not kept on restore.
        transaction.replace(R.id.fragment_content,fragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Runs on every teardown, including the null-data dismiss and the close button, so the
        // listener cannot tell completion from cancellation.
        if(onSuccessListener != null) {
            onSuccessListener.onSuccess();
        }
        super.onDestroyView();
    }
}
