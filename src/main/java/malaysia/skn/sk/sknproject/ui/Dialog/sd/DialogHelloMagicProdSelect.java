/*
 * Shows a full-screen, untitled, transparent dialog that hosts FragmentHelloMagicProdSelect and
 * relays the chosen product to a listener. The caller sets itemCd, fileUrl and the listener before
 * showing it. onActivityCreated then creates the child fragment and passes those two values in its
 * arguments Bundle. next notifies the listener, if any, and dismisses the dialog, whereas the
 * close button dismisses without notifying.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DialogHelloMagicProdSelect extends DialogFragment {
    private String itemCd;
    private String fileUrl;
    private OnSelectHelloMagicProdSelectListener listener;

    public void setSelectHelloMagicProdSelectListener(OnSelectHelloMagicProdSelectListener listener){
        this.listener = listener;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must be called before the dialog's content is set, so it happens here in
        // onCreateView rather than later in the lifecycle.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return inflater.inflate(R.layout.dialog_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so getView() returns the inflated layout that initView
        // searches.
        initView(getView());

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so resizing it here overrides its default size.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Assign window properties to fill the parent
            dialog.getWindow().setLayout(width, height);
        }
    }

    private void initView(View view){
        ((TextView) view.findViewById(R.id.app_bar_title)).setText("Hello Magic");
        // The close button only dismisses; the listener is not called on that path.
        View ok = view.findViewById(R.id.app_bar_close);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelloMagicProdSelect.this.dismiss();
            }
        });


        Define.getAllTagInView(view.findViewById(R.id.dialog_contents));
        // The child fragment manager scopes the hosted fragment to this dialog;
        // commitAllowingStateLoss commits even after state is saved, so the transaction may be
        // lost on restore.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        FragmentHelloMagicProdSelect fragment = new FragmentHelloMagicProdSelect();
        Bundle bundle = new Bundle();
        // itemCd and fileUrl are copied into the Bundle at this point, so they must be set before
        // the dialog is shown for the child fragment to receive them.
        bundle.putString("itemCd", itemCd);
        bundle.putString("fileUrl", fileUrl);
        fragment.setArguments(bundle);
        ft.replace(R.id.fragment_content, fragment).commitAllowingStateLoss();

    }

    /**
     * Forwards the product map and verification list to the listener when one is set, then always
     * dismisses, so a null listener still closes the dialog.
     */
    public void next(HashMap<String, String> appnProd, ArrayList<HashMap<String, String>> appnIdtyVrfcList){
        if(listener != null){
            listener.onSelectHelloMagicProdSelect(appnProd, appnIdtyVrfcList);
        }
        DialogHelloMagicProdSelect.this.dismiss();
    }

    public interface OnSelectHelloMagicProdSelectListener{
        void onSelectHelloMagicProdSelect(HashMap<String, String> appnProd, ArrayList<HashMap<String, String>> appnIdtyVrfcList);
    }
}
