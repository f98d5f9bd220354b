/*
 * Shows a full-screen, title-less dialog that hosts a FragmentMembershipDetail for one contract.
 * The host calls the setters first, then shows the dialog. onCreateView prepares the window and
 * inflates the shared dialog layout. onActivityCreated fills the app bar and puts the inner
 * fragment into the content area, with the contract number and quotation flag as its arguments.
 * onStart stretches the window. Save results reported by the inner fragment are passed on to the
 * listener set here.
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

public class DialogMembershipDetail extends DialogFragment {
    String cntrNo;
    /**
     * Boxed and unset by default; initView treats a null here as false.
     */
    Boolean isQuotation;
    public void setCntrNo(String cntrNo) { this.cntrNo = cntrNo; }
    public void setIsQuotation(Boolean isQuotation) { this.isQuotation = isQuotation; }
    OnSaveSuccessDataListener onSaveSuccessDataListener;
    public void setOnSaveSuccessDataListener(OnSaveSuccessDataListener l) { this.onSaveSuccessDataListener = l; }

    ReturnDataListener returnDataListener;
    public void setOnReturnDataListener(ReturnDataListener l) { this.returnDataListener = l; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A window feature has to be requested before the dialog's content view is set, so this
        // runs here while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The window resizes when the soft keyboard opens, and the keyboard stays hidden when the
        // dialog first appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A transparent window background leaves only the inflated layout visible, with no default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        // getView() returns the view built in onCreateView, so initView always works on the
        // already inflated layout.
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // safety check
        if (dialog != null)
        {
            // MATCH_PARENT on both axes makes the dialog cover the whole screen rather than
            // wrapping its content.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
    private void initView(View view)
    {
        TextView tvTitle = view.findViewById(R.id.app_bar_title);
        // The title gets a code in its tag rather than visible text.
        tvTitle.setTag("SD0007");

        View appBarClose = view.findViewById(R.id.app_bar_close);
        appBarClose.setVisibility(View.VISIBLE);
        appBarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Only the dialog_contents subtree is handed to Define.getAllTagInView, not the app bar
        // above it.
        view = view.findViewById(R.id.dialog_contents);
        Define.getAllTagInView(view);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        FragmentMembershipDetail newfragment = new FragmentMembershipDetail();
        newfragment.setOnSaveSuccessDataListener(new OnSaveSuccessDataListener() {
            @Override
            public void onSaveSuccessData(HashMap<String, String> successData) {

                // The inner fragment's save result is passed on only when a listener was set; with
                // none, it is dropped here.
                if (onSaveSuccessDataListener != null)  onSaveSuccessDataListener.onSaveSuccessData(successData);
            }
        });
        Bundle args = new Bundle();
        args.putString("cntrNo", cntrNo);
        args.putBoolean("isQuotation", Boolean.TRUE.equals(isQuotation));

        newfragment.setArguments(args);
        // commitAllowingStateLoss lets the replace run even after the host's state has been saved,
        // but the change may then be missing after a restore.
        transaction.replace(R.id.fragment_content, newfragment).commitAllowingStateLoss();
    }


    public interface ReturnDataListener
    {
        void onReturnData(String str);
    }
}
