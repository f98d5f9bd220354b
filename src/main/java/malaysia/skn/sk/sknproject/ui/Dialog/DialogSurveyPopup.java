/*
 * Hosts the survey pages in a non-cancelable full-screen DialogFragment by swapping child
 * fragments in fl_survey. onViewCreated shows FragmentSurvey, next replaces it with
 * FragmentSurveyQ, and complete dismisses the popup and then notifies the listener.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

/**
 * Full-screen seller survey after login: the intro page (FragmentSurvey), then the questions
 * (FragmentSurveyQ). When the answers are saved the popup closes and the listener goes on.
 */
public class DialogSurveyPopup extends DialogFragment {

    OnSaveSuccessListener onSaveSuccessListener;

    public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        // Because the dialog is not cancelable, back and outside taps cannot skip the survey.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_survey_popup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPage(new FragmentSurvey());
    }

    private void showPage(Fragment page) {
        // commitAllowingStateLoss lets the swap run even after state is saved, at the cost of the
        // swap being lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_survey, page).commitAllowingStateLoss();
    }

    public void next() {
        // Each call creates a new FragmentSurveyQ, replacing the page shown.
        showPage(new FragmentSurveyQ());
    }

    public void complete() {
        // Dismissal allows state loss for the same reason. The listener runs after it.
        dismissAllowingStateLoss();
        if (onSaveSuccessListener != null) {
            onSaveSuccessListener.onSaveSuccess();
        }
    }
}
