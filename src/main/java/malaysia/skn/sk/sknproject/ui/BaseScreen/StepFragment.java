package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Interface.OnStepEventListener;

public abstract class StepFragment extends FragmentBase implements OnStepEventListener {

    protected boolean isInit = false;
    protected int mType;
    protected String authOptCd = "";
    protected String custTyDtlCd = "";
    protected String custRefCd4 = "";
    View mView;
    protected HashMap<String, Object> mLoadData;

    /**
     * Data Load Function, call at the end of "activity Create"
     */
    public void loadData() {

    }

    public boolean hasData() {
        return false;
    }

    /////////////////////////////////////////////
    //
    // View of Param Data Set
    //
    /////////////////////////////////////////////

    public void setType(int stepType) {
        this.mType = stepType;
    }

    public void setAuthOptCd(String optCd) {
        this.authOptCd = optCd;
    }

    public String getAuthOptCd() {
        return this.authOptCd;
    }

    public void setCustTyDtlCd(String custTyDtlCd) {
        this.custTyDtlCd = custTyDtlCd;
    }

    public String getCustTyDtlCd() {
        return this.custTyDtlCd;
    }

    public void setCustRefCd4(String custRefCd4) {
        this.custRefCd4 = custRefCd4;
    }

    public String getCustRefCd4() {
        return this.custRefCd4;
    }

    public void setLoadData(HashMap<String, Object> loadData) {
        this.mLoadData = loadData;
    }

    /////////////////////////////////////////////
    //
    // common System
    //
    /////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment keeps its first view, so a recreated view after a back navigation returns
        // the same instance and keeps the entered values.
        if(isInit)
            return mView;

        mView = super.onCreateView(inflater,container, savedInstanceState);

        // Touching blank space in the step hides the soft keyboard; returning false leaves the
        // touch for other handlers.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                DisplayUtil.hideKeyboard(view, getContext());

                return false;
            }
        });

        return  mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // isInit is set before loadData so later onCreateView calls reuse mView instead of
        // inflating again.
        isInit = true;
        // Subclasses fill their views from mLoadData here, once the host activity exists.
        loadData();
    }

    ////////////////////////////////////////////////////////////////////////////////
    //
    //  Common Method ...
    //
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Object Class data -> HashMap<String, String> Data Extractor
     * ( Object casting kind of.. )
     */
    protected HashMap<String, String> convert(Object data){

        // A null input gives null, not an empty map, so callers must check for both.
        if(data == null) return null;

        HashMap<String, String> loadData = new HashMap<>();

        try{
            // Any failure, such as a non-map object or a null value in the map, is swallowed and
            // leaves the entries copied so far.
            AbstractMap<Object, Object> originData = (AbstractMap<Object, Object>)data;

            for(Object key : originData.keySet()) {
                // Keys and values are turned into text with toString, so a null value throws and
                // ends the copy early.
                loadData.put(key.toString(), originData.get(key).toString());
            }

        } catch (Exception e) {}

        return loadData;
    }

    /**
     * Display Data Params
     * Linked Keys
     *  - "vName" =: User's Name
     *  - "vPhone" =: User's Phone Number
     *  - "vExtense" =: User's Receive Phone Extense Number
     *  - "vBirthday" =: User's Birthday
     *  - "vID" =: User's ID ( IC Number, Passport Number )
     *  - "vIDType" =: User's ID Type ( IC, Passport ... )
     *  - "vKorean" =: User's Nationality ( Korean or Not )
     *  - "visa" =: User's VISA
     *  - "VisaDate" =: User's VISA Expiry Date
     *
     * @return Display Data Params
     */
    public abstract HashMap<String, String> getData();

    /**
     * Display List Data Params Array
     * Key Set
     *  - "vName" =: User's Name
     *  - "vPhone" =: User's Phone Number
     *  - "vExtense" =: User's Receive Phone Extense Number
     *  - "vBirthday" =: User's Birthday
     *  - "vID" =: User's ID ( IC Number, Passport Number )
     *  - "vIDType" =: User's ID Type ( IC, Passport ... )
     *  - "vKorean" =: User's Nationality ( Korean or Not )
     *  - "visa" =: User's VISA
     *  - "VisaDate" =: User's VISA Expiry Date
     *
     * @return Display List Data Params Array
     */
    public abstract ArrayList<HashMap<String, String>> getDataList();

    /**
     * Returns null unless a subclass overrides it.
     */
    public HashMap<String, Object> getSaveData() {
        return null;
    }
}
