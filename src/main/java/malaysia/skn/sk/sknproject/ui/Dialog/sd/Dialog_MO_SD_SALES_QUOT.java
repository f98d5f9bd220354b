/*
 * Shows a full-screen dialog with no title bar that hosts Fragment_MO_SD_SALES_QUOT in the
 * fragment_content container of the shared dialog_fragment layout. The view is built in
 * onCreateView, initView runs from onActivityCreated once that view exists, and onStart resizes
 * the window to fill the parent. The back key goes to the hosted child first and cancels the
 * dialog only when the child does not consume it; the close button dismisses directly.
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

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Interface.OnBackPressedListener;

public class Dialog_MO_SD_SALES_QUOT extends DialogFragment implements View.OnClickListener {

    public Dialog_MO_SD_SALES_QUOT() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before content is attached, so it comes before the layout is
        // inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//to remove title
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
        // Sized in onStart because the window exists only once the dialog is shown; getDialog is
        // null when not shown as a dialog.
        if (dlg != null) dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void initView(final View v) {
        //title
        TextView name = v.findViewById(R.id.app_bar_title);
        // The title gets a key as its tag, not visible text.
        name.setTag("SD0009");


        //dismiss button
        View close = v.findViewById(R.id.app_bar_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_MO_SD_SALES_QUOT.this.dismiss();
            }
        });

        //set tag in layout
        View container = v.findViewById(R.id.dialog_contents);
        // Walks the views under dialog_contents after inflation, so every tagged child is in
        // place.
        Define.getAllTagInView(container);

        //add fragment to content
        Fragment_MO_SD_SALES_QUOT f = new Fragment_MO_SD_SALES_QUOT();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // State-loss-tolerant commit: the child is added even after state is saved, but the
        // replace may be lost on restore.
        ft.replace(R.id.fragment_content, f).commitAllowingStateLoss();


        //back key
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Handling only ACTION_UP and returning true consumes the release, so default back
                // handling does not also cancel; ACTION_DOWN returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Fragment f = getChildFragmentManager().findFragmentById(R.id.fragment_content);
                    // A missing child, a child without OnBackPressedListener, or a false return
                    // from it cancels the dialog; a true return keeps it open.
                    if (null == f || !(f instanceof OnBackPressedListener) || !((OnBackPressedListener) f).onBackPressed()) {
                        getDialog().cancel();
                    }

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

}
