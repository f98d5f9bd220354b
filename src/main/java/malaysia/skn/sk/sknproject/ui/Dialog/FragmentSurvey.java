/*
 * Survey page fragment whose single button asks the parent DialogSurveyPopup to advance. The cast
 * assumes this fragment is always hosted inside that popup; any other parent throws
 * ClassCastException, and a missing parent throws NullPointerException.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.view.View;
import android.widget.Button;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;

public class FragmentSurvey extends FragmentBase {

    Button btnSurvey;

    @Override
    public int getXmlLayout() {
        return R.layout.fragment_survey;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View rootView) {
        btnSurvey = rootView.findViewById(R.id.btn_survey);

        btnSurvey.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                DialogSurveyPopup parent = (DialogSurveyPopup) getParentFragment();
                parent.next();
            }
        });
    }

    @Override
    public void initViewData() {

    }
}
