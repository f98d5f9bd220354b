/*
 * Callback that is handed the clicked View through onAlarmClick.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

import android.view.View;

public interface OnAlarmClickListener {
    public void onAlarmClick(View v);
}
