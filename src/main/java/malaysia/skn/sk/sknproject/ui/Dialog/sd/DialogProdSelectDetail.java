/*
 * Shows the detail step of product selection in a full-screen dialog. The setters store item,
 * customer and order values, and initView, run from onActivityCreated, passes them as arguments to
 * a FragmentProdSelectDetail placed in fragment_content. The child reports back through next or
 * back; the two next overloads notify the single-product or the package listener and then dismiss.
 * The detail fragment is added only when ordTyCd is non-empty, so callers must set it before
 * showing.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

public class DialogProdSelectDetail extends DialogFragment {

    /**
     * Used by the next overload that takes a single map; null means the result is discarded while
     * the dialog still closes.
     */
    private OnSaveProductListener listener;
    /**
     * Used by the next overload that takes two lists, with the same null rule.
     */
    private OnSaveComboProductListener onSaveComboProductListener;

    private String itemCd;
    private String itemNm;
    private String fileUrl;
    private String itemTyCd;
    private String itemTyNm;
    private String ordTyCd;
    private String custNo;
    private String custTyCd;
    private String pkgPlcNo;
    private String baseItem;
    private String salesType;
    private String productName;
    private String capacity;
    private String loyaltyProgram;
    private String purchaseTarget;
    private String pasportNo;
    private String nationCd;
    private String itemMngOrgz;

    public void setListener(OnSaveProductListener listener) {
        this.listener = listener;
    }

    public void setOnSaveComboProductListener(OnSaveComboProductListener onSaveComboProductListener) {
        this.onSaveComboProductListener = onSaveComboProductListener;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setItemTyCd(String itemTyCd) {
        this.itemTyCd = itemTyCd;
    }

    public void setItemTyNm(String itemTyNm) {
        this.itemTyNm = itemTyNm;
    }

    public void setOrdTyCd(String ordTyCd) {
        this.ordTyCd = ordTyCd;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setCustTyCd(String custTyCd) {
        this.custTyCd = custTyCd;
    }

    public void setPkgPlcNo(String pkgPlcNo) {
        this.pkgPlcNo = pkgPlcNo;
    }

    public void setBaseItem(String baseItem) {
        this.baseItem = baseItem;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public void setLoyaltyProgram(String loyaltyProgram) {
        this.loyaltyProgram = loyaltyProgram;
    }

    public void setPasportNo(String pasportNo) {
        this.pasportNo = pasportNo;
    }

    public void setNationCd(String nationCd) {
        this.nationCd = nationCd;
    }

    public void setPurchaseTarget(String purchaseTarget) {
        this.purchaseTarget = purchaseTarget;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested here because the no-title feature must be set before the window receives its
        // content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not attached to the container because DialogFragment adds the returned view itself.
        View v = inflater.inflate(R.layout.dialog_fragment, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView returns the inflated layout; this is the point at
        // which every setter value is read.
        initView(getView());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Resizing is skipped when the fragment is not being shown as a dialog.
        if(dialog != null){
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            // Done after super.onStart so the full-screen size replaces the window's default
            // wrap-content size.
            dialog.getWindow().setLayout(w, h);
        }
    }

    private void initView(View view){
        TextView title = (TextView)view.findViewById(R.id.app_bar_title);
        // The title text is looked up from a code through Define.getTextFromCode rather than being
        // fixed in the layout.
        title.setText(Define.getTextFromCode(getContext(), "OD0064"));

        Define.getAllTagInView(view.findViewById(R.id.dialog_contents));

        // A child manager keeps the detail fragment owned by this dialog, so it is removed along
        // with it.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // With a null or empty ordTyCd, no detail fragment is added at all.
        if(!TextUtils.isEmpty(ordTyCd)) {
            FragmentProdSelectDetail fragment = new FragmentProdSelectDetail();
            Bundle args = new Bundle();
            args.putString("itemCd", itemCd);
            args.putString("itemNm", itemNm);
            args.putString("fileUrl", fileUrl);
            args.putString("itemTyCd", itemTyCd);
            args.putString("itemTyNm", itemTyNm);
            args.putString("ordTyCd", ordTyCd);
            args.putString("custNo", custNo);
            args.putString("custTyCd", custTyCd);
            args.putString("baseItem", baseItem);
            args.putString("salesType", salesType);
            args.putString("productName", productName);
            args.putString("capacity", capacity);
            args.putString("loyaltyProgram", loyaltyProgram);
            args.putString("purchaseTarget", purchaseTarget);
            args.putString("pasportNo", pasportNo);
            args.putString("nationCd", nationCd);
            fragment.setArguments(args);
            // commitAllowingStateLoss lets the replace happen after state was saved, accepting
            // that it may not survive restoration.
            fragmentTransaction.replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
        }
    }

    public void back(){
        dismiss();
    }

    /**
     * Overload resolution picks this version for a single HashMap first argument. The listener
     * call is skipped when the listener is null; the dismiss is not.
     */
    public void next(HashMap<String, String> data, ArrayList<HashMap<String, String>> etcData){
        if(listener != null)
            listener.onSaveProduct(data, etcData);
        dismiss();
    }

    /**
     * Picked for a list first argument. The two lists are forwarded to onSaveComboProduct in the
     * order received, then the dialog closes.
     */
    public void next(ArrayList<HashMap<String, String>> freeGiftData, ArrayList<HashMap<String, String>> etcData){
        if(onSaveComboProductListener != null)
            onSaveComboProductListener.onSaveComboProduct(freeGiftData, etcData);
        dismiss();
    }

}
