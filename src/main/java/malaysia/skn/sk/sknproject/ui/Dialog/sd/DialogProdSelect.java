/*
 * Hosts product selection in a full-screen dialog. The caller fills the fields through the setters
 * and then shows the dialog; initView picks one child fragment for the fragment_content container.
 * With no order package, the general FragmentProdSelect receives every field as arguments. With a
 * package code, one of three package fragments receives a smaller set plus the code itself. The
 * child calls back into saveComplete or back, and each saveComplete overload passes its result to
 * its own listener type before closing.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveComboProductListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveProductListener;

public class DialogProdSelect extends DialogFragment {

    /**
     * Receives results from the single-map saveComplete overload; it may stay null, in which case
     * the result is dropped but the dialog still closes.
     */
    private OnSaveProductListener listener;
    /**
     * Receives results from the list-based saveComplete overload, with the same null rule as
     * listener.
     */
    private OnSaveComboProductListener onSaveComboProductListener;

    private String wrhCd;
    private String itemTyCd;
    private String prodNm;
    private String ordTyCd;
    /**
     * Decides which child fragment is shown: null or empty means the general product list,
     * otherwise the value is matched against package codes.
     */
    private String ordPackage;

    private String custNo;
    private String custTyCd;
    private String salesType;
    /**
     * Along with prodNm, this field and the three below go only to the general FragmentProdSelect;
     * the package fragments never receive them.
     */
    private String loyaltyProgram;
    private String purchaseTarget;
    private String pasportNo;
    private String nationCd;

    /**
     * The setters must run before onActivityCreated, because that is when initView reads these
     * fields into fragment arguments.
     */
    public void setWrhCd(String wrhCd) {
        this.wrhCd = wrhCd;
    }

    public void setItemTyCd(String itemTyCd) {
        this.itemTyCd = itemTyCd;
    }

    public void setProdNm(String prodNm) {
        this.prodNm = prodNm;
    }

    public void setOrdTyCd(String ordTyCd) {
        this.ordTyCd = ordTyCd;
    }

    public void setOrdPackage(String ordPackage) {
        this.ordPackage = ordPackage;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setCustTyCd(String custTyCd) {
        this.custTyCd = custTyCd;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public void setLoyaltyProgram(String loyaltyProgram) {
        this.loyaltyProgram = loyaltyProgram;
    }

    public void setPurchaseTarget(String purchaseTarget) {
        this.purchaseTarget = purchaseTarget;
    }

    public void setPasportNo(String pasportNo) {
        this.pasportNo = pasportNo;
    }

    public void setNationCd(String nationCd) {
        this.nationCd = nationCd;
    }

    public void setListener(OnSaveProductListener listener) {
        this.listener = listener;
    }

    public void setOnSaveComboProductListener(OnSaveComboProductListener onSaveComboProductListener) {
        this.onSaveComboProductListener = onSaveComboProductListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is attached to the window, which
        // is why it is done here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // attachToRoot is false because the DialogFragment attaches the returned view to the
        // dialog itself.
        View v = inflater.inflate(R.layout.dialog_fragment, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and the resize is skipped
        // then.
        if(dialog != null){
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            // Setting the layout after super.onStart replaces the window's default wrap-content
            // size so the dialog fills the screen.
            dialog.getWindow().setLayout(w, h);
        }
    }

    public void initView(View view){
        TextView title = (TextView)view.findViewById(R.id.app_bar_title);
        title.setText("Product Select");

        View close = view.findViewById(R.id.app_bar_close);
        close.setVisibility(View.VISIBLE);
        // Closing this way dismisses without calling either listener.
        close.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Define.getAllTagInView(view.findViewById(R.id.dialog_contents));

        // The child fragment manager ties the chosen fragment to this dialog, so it goes away when
        // the dialog is dismissed.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // TextUtils.isEmpty treats null and "" alike, so an unset package also takes this branch.
        if(TextUtils.isEmpty(ordPackage)) {
            FragmentProdSelect fragment = new FragmentProdSelect();
            Bundle args = new Bundle();
            args.putString("wrhCd", wrhCd);
            args.putString("itemTyCd", itemTyCd);
            args.putString("ordTyCd", ordTyCd);
            args.putString("custNo", custNo);
            args.putString("custTyCd", custTyCd);
            args.putString("salesType", salesType);
            args.putString("prodNm", prodNm);
            args.putString("loyaltyProgram", loyaltyProgram);
            args.putString("purchaseTarget", purchaseTarget);
            args.putString("pasportNo", pasportNo);
            args.putString("nationCd", nationCd);
            fragment.setArguments(args);
            // commitAllowingStateLoss lets the replace go through even after the host state was
            // saved, accepting that the change may not be restored.
            fragmentTransaction.replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
        } else {
            Log.d("masuk1",ordPackage);
            // Each package branch also passes the code to the fragment constructor; for example,
            // "COMBO3" builds FragmentProdComboAllDetail("COMBO3"). A code matching none of the
            // branches adds no child fragment.
            if ("COMBO1".equals(ordPackage) || "COMBO3".equals(ordPackage)) {
                FragmentProdComboAllDetail fragment = new FragmentProdComboAllDetail(ordPackage);
                Bundle args = new Bundle();
                args.putString("wrhCd", wrhCd);
                args.putString("itemTyCd", itemTyCd);
                args.putString("ordTyCd", ordTyCd);
                args.putString("custNo", custNo);
                args.putString("custTyCd", custTyCd);
                args.putString("salesType", salesType);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
            } else if ("COMBO5".equals(ordPackage) || "COMBO7".equals(ordPackage)) {
                FragmentProdTripleAllDetail fragment = new FragmentProdTripleAllDetail(ordPackage);
                Bundle args = new Bundle();
                args.putString("wrhCd", wrhCd);
                args.putString("itemTyCd", itemTyCd);
                args.putString("ordTyCd", ordTyCd);
                args.putString("custNo", custNo);
                args.putString("custTyCd", custTyCd);
                args.putString("salesType", salesType);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
            } else if ("COMBO1+1".equals(ordPackage)) {
                FragmentProdOnePlusOneAllDetail fragment = new FragmentProdOnePlusOneAllDetail(ordPackage);
                Bundle args = new Bundle();
                args.putString("wrhCd", wrhCd);
                args.putString("itemTyCd", itemTyCd);
                args.putString("ordTyCd", ordTyCd);
                args.putString("custNo", custNo);
                args.putString("custTyCd", custTyCd);
                args.putString("salesType", salesType);
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Java picks this overload when the first argument is a single HashMap. The listener is
     * notified only if set, but the dialog is dismissed either way.
     */
    public void saveComplete(HashMap<String, String> data, ArrayList<HashMap<String, String>> etcData){
        if(listener != null)
            listener.onSaveProduct(data, etcData);
        dismiss();
    }

    /**
     * Chosen when the first argument is a list of maps. It reports through the package listener,
     * then dismisses whether or not one was set.
     */
    public void saveComplete(ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String, String>> freeGiftData){
        if(onSaveComboProductListener != null)
            onSaveComboProductListener.onSaveComboProduct(data, freeGiftData);

        dismiss();
    }

    /**
     * Lets a child fragment close the dialog without reporting any result.
     */
    public void back(){
        dismiss();
    }

}
