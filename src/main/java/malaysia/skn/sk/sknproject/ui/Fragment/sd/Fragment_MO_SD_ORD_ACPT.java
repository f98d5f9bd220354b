/*
 * Hosts the order-acceptance flow in a child fragment container. On view creation it shows either
 * the main order screen or a not-possible screen, chosen from two stored preferences. Later, one
 * of several completion screens replaces it when a save method is called. The isComplete flag is
 * shared state the host can read; it turns true once a not-possible or completion screen is shown.
 * Back presses are passed down to whichever child currently sits in the container.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Interface.OnBackPressedListener;

public class Fragment_MO_SD_ORD_ACPT extends FragmentBase implements View.OnClickListener, OnBackPressedListener {

    public static final int TYPE_INDI = 1;
    public static final int TYPE_CORP1 = 2;
    public static final int TYPE_CORP2 = 3;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View v) {

        ((ActivityBase)getActivity()).setTopBarReloadVisible(View.GONE);

        Define.getAllTagInView(v);

        // The business-possible flag falls back to "n" when unset, so a missing preference leads
        // to the not-possible screen.
        String bsnPsbYn = SimplePreferences.getStringPreference(context, Define.BSN_PSB_YN, "n");
        String crGrade = SimplePreferences.getStringPreference(context, "crGrade");

        FragmentBase nFragmentBase;

        // The grade check runs first, so a crGrade of "F" shows the not-possible screen even when
        // bsnPsbYn is "Y". Only a non-F grade with bsnPsbYn equal to "Y" or "y" reaches the main
        // order screen; every other combination lands in the last branch.
        if (crGrade.equals("F")) {
            nFragmentBase = new Fragment_MO_SD_ORD_ACPT_Impossible("");
            // Marking complete here means the host sees the flow as finished at once, since no
            // order can be entered.
            isComplete = true;
        } else if ("Y".equalsIgnoreCase(bsnPsbYn)) {
            nFragmentBase = new Fragment_MO_SD_ORD_ACPT_Main();
        } else {
            nFragmentBase = new Fragment_MO_SD_ORD_ACPT_Impossible("");
            isComplete = true;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The child is added under tag "order_reg" into fragment_content; the save methods later
        // replace whatever sits in that same container.
        ft.add(R.id.fragment_content, nFragmentBase, "order_reg");
        ft.commit();

    }

    /**
     * Every assignment in this class sets this to true: when a not-possible screen is chosen, or
     * after any of the five save methods swaps in a completion screen.
     */
    boolean isComplete;

    public boolean isComplete() {
        return isComplete;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initViewData() {
    }

    /**
     * Shows the standard completion screen. The fragment's view must exist and its root must be a
     * ViewGroup, since getView() is cast and cleared first. The order map travels under key
     * "ordData"; HashMap is Serializable, so it fits in the Bundle.
     */
    public void saveComplete(HashMap<String, String> ordData) {

        ((ViewGroup)getView()).removeAllViews();

        Fragment_MO_SD_ORD_ACPT_Complete nFragmentBase = new Fragment_MO_SD_ORD_ACPT_Complete();

        Bundle bundle = new Bundle();
        bundle.putSerializable("ordData", ordData);
        nFragmentBase.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_content, nFragmentBase);
        // commitAllowingStateLoss lets the swap go through after the activity has saved its state,
        // where a plain commit would throw IllegalStateException; the transaction can then be lost
        // on restore.
        ft.commitAllowingStateLoss();
        isComplete = true;
    }

    /**
     * Same steps as saveComplete, but shows the Rps completion screen.
     */
    public void saveCompleteRps(HashMap<String, String> ordData) {

        ((ViewGroup)getView()).removeAllViews();

        Fragment_MO_SD_ORD_ACPT_Complete_Rps nFragmentBase = new Fragment_MO_SD_ORD_ACPT_Complete_Rps();

        Bundle bundle = new Bundle();
        bundle.putSerializable("ordData", ordData);
        nFragmentBase.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_content, nFragmentBase);
        ft.commitAllowingStateLoss();

        isComplete = true;
    }

    /**
     * Shows the same Rps completion screen as saveCompleteRps, with the same bundle key.
     */
    public void saveCompleteMembership(HashMap<String, String> ordData) {

        ((ViewGroup)getView()).removeAllViews();

        Fragment_MO_SD_ORD_ACPT_Complete_Rps nFragmentBase = new Fragment_MO_SD_ORD_ACPT_Complete_Rps();

        Bundle bundle = new Bundle();
        bundle.putSerializable("ordData", ordData);
        nFragmentBase.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_content, nFragmentBase);
        ft.commitAllowingStateLoss();

        isComplete = true;
    }

    /**
     * Same sequence, using the untact completion screen.
     */
    public void saveUntactComplete(HashMap<String, String> ordData) {

        ((ViewGroup)getView()).removeAllViews();

        Fragment_MO_SD_ORD_ACPT_UNTACT_Complete nFragmentBase = new Fragment_MO_SD_ORD_ACPT_UNTACT_Complete();

        Bundle bundle = new Bundle();
        bundle.putSerializable("ordData", ordData);
        nFragmentBase.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_content, nFragmentBase);
        ft.commitAllowingStateLoss();

        isComplete = true;
    }

    /**
     * Temporary-save variant; the map still goes under "ordData", so every completion screen reads
     * one key.
     */
    public void saveTempComplete(HashMap<String, String> tempOrdData) {

        ((ViewGroup)getView()).removeAllViews();

        Fragment_MO_SD_ORD_ACPT_TEMP_Complete nFragmentBase = new Fragment_MO_SD_ORD_ACPT_TEMP_Complete();

        Bundle bundle = new Bundle();
        bundle.putSerializable("ordData", tempOrdData);
        nFragmentBase.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_content, nFragmentBase);
        ft.commitAllowingStateLoss();

        isComplete = true;
    }

    @Override
    public boolean onBackPressed() {

        // Only the fragment currently in fragment_content gets the event. Returning false lets the
        // caller apply its own back handling when the child does not consume the event or does not
        // implement the listener.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment != null && fragment instanceof OnBackPressedListener) {
            boolean result = ((OnBackPressedListener) fragment).onBackPressed();
            if (result) return true;
        }
        return false;

    }

}
