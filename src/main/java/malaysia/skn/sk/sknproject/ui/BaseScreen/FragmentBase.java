/*
 * Base for fragments: onCreateView inflates getXmlLayout(), and onActivityCreated then calls
 * initData, initView with the root view and initViewData in that order, so subclasses can prepare
 * data before binding views. It also offers a click debounce, navigation that forwards to the host
 * ActivityRoot, and two alerts that list the labels of the given view ids.
 */
package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.CustomUI.CustomProgressDialog;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

public abstract class FragmentBase extends Fragment {


    /**
     * Static, so it is shared by all fragments and holds the context of whichever fragment last
     * ran onCreateView.
     */
    protected static Context context;
    protected long mLastClickTime;
    protected final int DOUBLE_CLICK_DELAY = 500;
    private CustomProgressDialog progressDialog;
    private  String []  offLineFunc = {};

    private String TAG_LOADING = "LOADING";

    public abstract int getXmlLayout();

    public abstract void initData();

    public abstract void initView(View v);

    public abstract void initViewData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();

        View view = inflater.inflate(getXmlLayout(), container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initView(getView());
        initViewData();
    }

    public boolean isLoading() {
        return progressDialog != null;
    }


    protected boolean checkDoubleClick() {
        return checkDoubleClick(DOUBLE_CLICK_DELAY);
    }

    /**
     * Returns true when fewer than i ms have passed since the last accepted click; only accepted
     * clicks move mLastClickTime. For example, with a click accepted at 1000 ms, a tap at 1300 is
     * rejected and a tap at 1500 is accepted, since 500 is not below 500.
     */
    protected boolean checkDoubleClick(int i) {
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < i) {
            return true;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
            return false;
        }
    }

    protected void makeFragmentToScreenCode(Define.Screen2Code screen2Code) {
        makeFragmentToScreenCode(screen2Code.code, false);
    }

    protected void makeFragmentToScreenCode(String screenCode, boolean isClearStack) {
        makeFragmentToScreenCode(screenCode, isClearStack, "");
    }

    protected void makeFragmentToScreenCode(String screenCode, boolean isClearStack, String tag) {
        makeFragmentToScreenCode(screenCode, isClearStack, tag, null);
    }

    protected void makeFragmentToScreenCode(Define.Screen2Code screen2Code, Bundle bundle) {
        ((ActivityRoot) getActivity()).makeFragmentToScreenCode(screen2Code.code, false, "", bundle);
    }

    /**
     * The host activity must be an ActivityRoot; the call is cast and forwarded to it.
     */
    protected void makeFragmentToScreenCode(String screenCode, boolean isClearStack, String tag, Bundle bundle) {
        ((ActivityRoot) getActivity()).makeFragmentToScreenCode(screenCode, isClearStack, tag, bundle);
    }


    /**
     * Each string is a view id name resolved through getIdentifier, and ids without a matching
     * TextView are skipped. The labels are joined with ", " into {S1} of message AL0007. An empty
     * list returns false with no dialog; otherwise the result is true, even if no view was found.
     */
    protected boolean isNeedMoreInfoDialog(List<String> needList){
        if(needList.size() == 0)return false;

        List<String> moreInfoList = new ArrayList<>();

        for(String layout : needList){
            int resID = getResources().getIdentifier(layout , "id", getContext().getPackageName());
            TextView textView =(TextView) getView().findViewById(resID);
            if(textView == null)continue;
            moreInfoList.add(textView.getText().toString());
        }

        new DialogMessage(getContext()).simpleAlert(
                Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", TextUtils.join(", ", moreInfoList)));

        return true;
    }

    /**
     * Same lookup and joining as isNeedMoreInfoDialog, but it fills {S1} of message AL0060.
     */
    protected boolean isNeedValidateInfoDialog(List<String> needValidateList){
        if(needValidateList.size() == 0)return false;

        List<String> invalidateInfoList = new ArrayList<>();

        for(String layout : needValidateList){
            int resID = getResources().getIdentifier(layout , "id", getContext().getPackageName());
            TextView textView =(TextView) getView().findViewById(resID);
            if(textView == null)continue;
            invalidateInfoList.add(textView.getText().toString());
        }

        new DialogMessage(getContext()).simpleAlert(
                Define.getTextFromCode(getContext(), "AL0060").replace("{S1}", TextUtils.join(", ", invalidateInfoList)));

        return true;
    }
}
