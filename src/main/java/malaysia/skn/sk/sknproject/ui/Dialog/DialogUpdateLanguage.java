/*
 * Loads the CM039 rows from the local code table and lists their cmCdNm names. A tap passes that
 * row's name and cmCd to the subclass's getUpdateLanguage and then dismisses. Cancel only
 * dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;

/**
 * Picks one spoken language from code group CM039; the pick goes to getUpdateLanguage as name and
 * code, and the dialog closes.
 */
public abstract class DialogUpdateLanguage extends Dialog {

    public DialogUpdateLanguage(Context context, String title) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_update_language);
        ((TextView) findViewById(R.id.tv_alert_title)).setText(title);
        findViewById(R.id.btn_alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "CM039");
        // Queried synchronously each time a dialog is built. The list is final so the click
        // listener can read it.
        final ArrayList<HashMap<String, String>> codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        ArrayList<String> names = new ArrayList<>();
        // names keeps codeList's order, so a list position indexes the matching code row.
        for (HashMap<String, String> code : codeList) {
            names.add(code.get("cmCdNm"));
        }

        ListView languageLv = findViewById(R.id.lv_update_language);
        languageLv.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        languageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position maps straight back to codeList: position 2 gives the third
                // row's name and code.
                getUpdateLanguage(codeList.get(position).get("cmCdNm"), codeList.get(position).get("cmCd"));
                // Runs after the hook, so the dialog closes whatever the subclass does with the
                // pick.
                dismiss();
            }
        });
    }

    public abstract void getUpdateLanguage(String name, String code);
}
