/*
 * Shows a full-screen dialog that picks its product-selection child fragment from the type string
 * set before it is shown. For "P" it builds Fragment_MO_SD_ORD_ACPT_PROD_P and passes the
 * quotation flag, warehouse code and selectedData map through setters. For "N", "S" or "O" it
 * builds Fragment_MO_SD_ORD_ACPT_PROD and passes the customer and order values in an arguments
 * Bundle. Every setter has to be called before the view is created, because initView reads the
 * fields only at that point. Results come back through the two saveComplete overloads, which
 * notify the gift listener and then the single-product or product-list listener before dismissing.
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
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Interface.OnBackPressedListener;

public class Dialog_MO_SD_ORD_ACPT_PROD extends DialogFragment {
    String custNo;
    /**
     * Stays 0 unless setMType is called; only the N/S/O branch reads it.
     */
    int mType;
    String prepayCycle;
    boolean  isSalesQuot ;
    String wrhCd;

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setMType(int mType) {
        this.mType = mType;
    }

    public void setPrepayCycle(String prepayCycle) {
        this.prepayCycle = prepayCycle;
    }

    public void setSalesQuot(boolean salesQuot) {
        isSalesQuot = salesQuot;
    }
    public void setWrhCd(String wrhCd) {
        this.wrhCd = wrhCd;
    }

    public void setOnSelectProductListener(OnSelectProductListener onSelectProductListener) {
        this.onSelectProductListener = onSelectProductListener;
    }

    OnSelectProductListener onSelectProductListener;
    OnSelectGiftListener onSelectGiftListener;

    public void setOnSelectGiftListener(OnSelectGiftListener onSelectGiftListener) {
        this.onSelectGiftListener = onSelectGiftListener;
    }

    OnSelectProductListListener  onSelectProductListListener;

    /**
     * This shares its name with the single-product setter, and Java chooses between them by
     * argument type; a list listener stored here is used only by the list overload of
     * saveComplete.
     */
    public void setOnSelectProductListener(OnSelectProductListListener  onSelectProductListListener) {
        this.onSelectProductListListener = onSelectProductListListener;
    }

    public Dialog_MO_SD_ORD_ACPT_PROD() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//to remove title
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens
        // over the product screen.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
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
        if (dlg != null) dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * For any other type, including null, initView adds no child and sets no key listener, so the
     * back key falls through to the dialog's default handling.
     */
    String type;
    boolean itemCheck;
    String custNric;
    /**
     * Starts as an empty map, so the P branch passes a non-null map unless seData replaced it with
     * null.
     */
    HashMap<String, String>  selectedData = new HashMap<>();

    public void initView(final View v) {
        //title
        TextView name = v.findViewById(R.id.app_bar_title);
        name.setTag("OD0064");


        //dismiss button
        View close = v.findViewById(R.id.app_bar_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_MO_SD_ORD_ACPT_PROD.this.dismiss();
            }
        });

        //set tag in layout
        View container = v.findViewById(R.id.dialog_contents);
        Define.getAllTagInView(container);

        //add fragment to content
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Calling equals on the literal keeps the check from failing when type is null.
        if ("P".equals(type)){
            Fragment_MO_SD_ORD_ACPT_PROD_P f = new Fragment_MO_SD_ORD_ACPT_PROD_P();
            f.setSalesQuot(isSalesQuot);
            f.setWrhCd(wrhCd);
            f.setData(selectedData);
            ft.replace(R.id.fragment_content, f).commitAllowingStateLoss();

          //back key
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        Fragment f = getChildFragmentManager().findFragmentById(R.id.fragment_content);
                        // The child gets the back key first, and the dialog cancels only if the
                        // child does not consume it.
                        if (null == f || !(f instanceof OnBackPressedListener) || !((OnBackPressedListener) f).onBackPressed()) {
                            getDialog().cancel();
                        }

                        return true;
                    }
                    return false;
                }
            });
        }else if("N".equals(type)||"S".equals(type) ||"O".equals(type)){
            Fragment_MO_SD_ORD_ACPT_PROD f = new Fragment_MO_SD_ORD_ACPT_PROD();
            // Arguments are kept by the fragment manager across recreation, while the P branch's
            // setter values exist only on that one instance.
            Bundle args = new Bundle();
            args.putInt("mType",mType);
            args.putString("prepayCycle",prepayCycle);
            args.putString("wrhCd",wrhCd);
            args.putBoolean("isSalesQuot",isSalesQuot);
            args.putString("type",type);
            args.putString("custNric",custNric);
            // custNric, itemCheck and custNo reach the child only on this branch.
            args.putBoolean("itemCheck",itemCheck);
            args.putString("custNo",custNo);
            f.setArguments(args);

            ft.replace(R.id.fragment_content, f).commitAllowingStateLoss();
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        Fragment f = getChildFragmentManager().findFragmentById(R.id.fragment_content);
                        if (null == f || !(f instanceof OnBackPressedListener) || !((OnBackPressedListener) f).onBackPressed()) {
                            getDialog().cancel();
                        }

                        return true;
                    }
                    return false;
                }
            });
        }


    }

    /**
     * Both listeners are optional; gifts are reported before the single product, and the dialog is
     * dismissed even if neither listener is set.
     */
    public void   saveComplete(HashMap<String,String> data, ArrayList<HashMap<String,String>> giftlist){
        if(null!= onSelectGiftListener){
            onSelectGiftListener.onSelectGiftListener(giftlist);
        }
        if(null!= onSelectProductListener){
            onSelectProductListener.onSelectProductListener(data);
        }
        dismiss();
    }

    /**
     * List variant: it reports to the product-list listener rather than the single-product one,
     * with the same gift-first order and an unconditional dismiss.
     */
    public void   saveComplete(ArrayList<HashMap<String,String>> datalist, ArrayList<HashMap<String,String>> giftlist){
        if(null!= onSelectGiftListener){
            onSelectGiftListener.onSelectGiftListener(giftlist);
        }
        if(null!= onSelectProductListListener){
            onSelectProductListListener.onSelectProductListListener(datalist);
        }
        dismiss();
    }
    public  interface  OnSelectProductListener{
        void   onSelectProductListener(HashMap<String,String> data  );
    }
    public  interface  OnSelectGiftListener{
        void   onSelectGiftListener(ArrayList<HashMap<String,String>> data  );
    }
    public  interface  OnSelectProductListListener{
        void   onSelectProductListListener(ArrayList<HashMap<String,String>> data );
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCustNric(String custNric) {
        this.custNric = custNric;
    }

    public void setItemCheck(boolean itemCheck) {
        this.itemCheck = itemCheck;
    }

    /**
     * Stores the caller's map by reference, not a copy, and it must be called before initView to
     * reach the P child.
     */
    public void seData(HashMap<String,String> data){
      this.selectedData  = data;
    }
}
