/*
 * Shows a full-screen, title-less dialog that hosts a FragmentMembershipList for one customer. The
 * caller sets the customer number, the quotation flag, the optional title and the save listener
 * before showing it. onCreateView prepares the window, and onActivityCreated builds the app bar
 * and puts the list fragment into the content area. Save results that reach the list fragment are
 * passed on to this dialog's listener.
 */
package malaysia.skn.sk.sknproject.ui.membership;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessDataListener;

public class DialogMembershipList extends DialogFragment {
    String title;

    public void setTitle(String title) { this.title = title;}

    String custNo;
    /**
     * Starts as false, so the argument passed to the list stays false unless setQuotation is
     * called with true.
     */
    Boolean isQuotation = false;
    Boolean isDismiss = false;
    OnSaveSuccessDataListener onSaveSuccessDataListener;

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setQuotation(Boolean b) {
        isQuotation = b;
    }

    public void setDismiss(Boolean b) {
        isDismiss = b;
    }

    public void setOnSaveSuccessDataListener(OnSaveSuccessDataListener l) {
        this.onSaveSuccessDataListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed before the content view is set, which is why this runs in
        // onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The window resizes for the soft keyboard, and the keyboard stays hidden on open.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT width and height turn the dialog into a full-screen page.
            dialog.getWindow().setLayout(width, height);
        }
    }

    private void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.app_bar_title);
        // With no title given, the bar gets a code in its tag. Otherwise the caller's text is
        // shown directly and no tag is set.
        if(title==null) {
            tvTitle.setTag("CM0079");
        }else {
            tvTitle.setText(title);
        }
        View appBarClose = view.findViewById(R.id.app_bar_close);
        appBarClose.setVisibility(View.VISIBLE);
        appBarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Define.getAllTagInView is called only for the dialog_contents subtree.
        view = view.findViewById(R.id.dialog_contents);
        Define.getAllTagInView(view);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        FragmentMembershipList newfragment = new FragmentMembershipList();
        newfragment.setOnSaveSuccessDataListener(new OnSaveSuccessDataListener() {
            @Override
            public void onSaveSuccessData(HashMap<String, String> successData) {

                // The list fragment's save result is passed on only when this dialog has a
                // listener.
                if (onSaveSuccessDataListener != null) onSaveSuccessDataListener.onSaveSuccessData(successData);
            }
        });
        Bundle args = new Bundle();
        args.putString("custNo", custNo);
        // Both branches store the field's own value: true when it is true, false otherwise.
        if (isQuotation) {
            args.putBoolean("isQuotation", isQuotation);
        } else {
            args.putBoolean("isQuotation", false);
        }
        newfragment.setArguments(args);
        // commitAllowingStateLoss lets the transaction run after state saving, but it can be lost
        // if the activity is restored.
        transaction.replace(R.id.fragment_content, newfragment).commitAllowingStateLoss();
    }
}
