/*
 * Shows a full-screen dialog with no title bar that hosts Fragment_MO_SD_CUST_REG_P as its only
 * child and then returns that child's saved data to the caller. onCreateView strips the title and
 * clears the window background, onActivityCreated runs initView once the view exists, and onStart
 * stretches the window to fill the parent. The back key goes to the child first, and the dialog
 * cancels only if the child does not consume it. saveComplete is the exit path: it passes the data
 * to the registered listener, then hides the keyboard and dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Interface.OnBackPressedListener;

public class Dialog_MO_SD_CUST_REG extends DialogFragment {
    public void setOnCreatedUserListener(OnCreatedUserListener onCreatedUserListener) {
        this.onCreatedUserListener = onCreatedUserListener;
    }

    /**
     * May stay null; saveComplete then skips the callback and still dismisses.
     */
    OnCreatedUserListener onCreatedUserListener;

    public Dialog_MO_SD_CUST_REG() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the window gets its content, so it comes before the
        // layout is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//to remove title
        // A transparent window background means only the inflated layout draws, without the
        // default dialog frame behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    @Override
    public void onStart() {
        super.onStart();
        //to match parent
        Dialog dlg = getDialog();
        // The window is resized here because onStart is the first point where it is shown;
        // getDialog is null when the fragment is not shown as a dialog, hence the check.
        if (dlg != null) dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void initView(final View v) {
        //title
        TextView name = v.findViewById(R.id.app_bar_title);
        // The title gets a key as its tag, not text; this method never sets text on it.
        name.setTag("OD0008");


        //dismiss button
        View close = v.findViewById(R.id.app_bar_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_MO_SD_CUST_REG.this.dismiss();
            }
        });

        //set tag in layout
        View container = v.findViewById(R.id.dialog_contents);
        // Runs after inflation, so every view under dialog_contents already exists when it is
        // walked.
        Define.getAllTagInView(container);

        //add fragment to content
        Fragment_MO_SD_CUST_REG_P f = new Fragment_MO_SD_CUST_REG_P();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, but
        // the transaction may then be lost if the dialog is restored.
        ft.replace(R.id.fragment_content, f).commitAllowingStateLoss();

        //back key
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is handled, and returning true consumes it so the dialog's
                // default back handling does not run as well; the press itself returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Fragment f = getChildFragmentManager().findFragmentById(R.id.fragment_content);
                    // If the child implements OnBackPressedListener and returns true, for example
                    // after stepping back inside itself, the dialog stays open; a missing child, a
                    // child without the interface, or a false return cancels the dialog.
                    if (null == f || !(f instanceof OnBackPressedListener) || !((OnBackPressedListener) f).onBackPressed()) {
                        getDialog().cancel();
                    }

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The listener is notified even when the activity is finishing; the keyboard hide and the
     * dismiss happen only while the activity is still alive.
     */
    public  void saveComplete(HashMap<String, String> data){
        if (onCreatedUserListener!=null){
            onCreatedUserListener.onCreatedUser(data);
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            // The keyboard is hidden before dismissing, while getView still returns the attached
            // view.
            DisplayUtil.hideKeyboard( getView(),getContext());
            dismissAllowingStateLoss();
        }
    }
    public interface OnCreatedUserListener {
        void onCreatedUser(HashMap<String, String> data);
    }
}
