/*
 * DialogFragment that shows Fragment_MO_SV_CLAIM_REG in a full-screen window with a transparent
 * background, for editing an existing claim. The caller fills detailData and fileList through the
 * setters before showing it, and initView passes them to the child fragment as Serializable
 * arguments. When the child reports a save, the listener here is notified and the dialog dismisses
 * itself.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sv;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Fragment.sv.Fragment_MO_SV_CLAIM_REG;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

public class Dialog_MO_SV_CLAIM_REG extends DialogFragment {

    private HashMap<String, String> detailData = new HashMap<>();
    private ArrayList<HashMap<String, String>> fileList = new ArrayList<>();
    private OnSaveSuccessListener onSaveSuccessListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs in onCreateView;
        // the keyboard resizes the window and starts out hidden.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment is added only once the activity exists; getView() returns the layout
        // inflated in onCreateView.
        initView(getView());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Setting the window to MATCH_PARENT here in onStart makes the dialog fill the screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void initView(View view){
        TextView tv = view.findViewById(R.id.app_bar_title);
        tv.setTag("SV6014");

        View closeV = view.findViewById(R.id.app_bar_close);
        closeV.setVisibility(View.VISIBLE);
        closeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Define.getAllTagInView(view.findViewById(R.id.dialog_contents));

        // The claim form is a child fragment placed into fragment_content; commitAllowingStateLoss
        // lets the commit go ahead even after state has been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment_MO_SV_CLAIM_REG fragment = new Fragment_MO_SV_CLAIM_REG();
        fragment.setOnSaveSuccessListener(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                if(onSaveSuccessListener != null){
                    onSaveSuccessListener.onSaveSuccess();
                }
                dismiss();
            }
        });
        Bundle bundle = new Bundle();
        // The bundle holds the same map and list objects the setters filled, so setDetailData and
        // setFileList must be called before the dialog is shown.
        bundle.putSerializable("detailData", detailData);
        bundle.putSerializable("fileList", fileList);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
    }

    public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    public void setDetailData(HashMap<String, String> detailData) {
        // Copies entries into this dialog's own map, so later clearing of the caller's map leaves
        // these values in place.
        this.detailData.putAll(detailData);
    }

    public void setFileList(ArrayList<HashMap<String, String>> fileList) {
        this.fileList.addAll(fileList);
    }
}
