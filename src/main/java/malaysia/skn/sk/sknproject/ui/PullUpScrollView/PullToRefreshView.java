/*
 * Lets callers register the app's own OnRefreshListener: setOnRefreshListener wraps it in the
 * library's listener, and each pull calls its onRefresh. Only the constructor used for XML
 * inflation is declared.
 */
package malaysia.skn.sk.sknproject.ui.PullUpScrollView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-down refresh container for one scrolling child.
 */
public class PullToRefreshView extends SwipeRefreshLayout {

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
