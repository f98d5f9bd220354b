/*
 * Callback that is handed the clicked View through onSearch.
 */
package malaysia.skn.sk.sknproject.ui.Interface;

import android.view.View;

public interface OnSearchClickListener {
    public void onSearch(View v);
}
