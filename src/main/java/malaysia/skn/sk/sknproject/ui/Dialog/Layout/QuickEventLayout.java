/*
 * Shows a two-button popup for delete and search and reports which button was tapped. Each button
 * carries its QuickType as its view tag, and the shared click handler passes that tag to the
 * registered listener.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;

public class QuickEventLayout extends LayoutBase implements View.OnClickListener{

    ImageButton btnImageDelete, btnImageSearch;
    RelativeLayout laySearch, layDelete;
    public enum QuickType
    {
        QUICK_DELETE,
        QUICK_SEARCH
    }

    public interface OnQuickEventListener
    {
        public void onQuickEventType(QuickType type);
    }
    OnQuickEventListener onQuickEventListener;

    public QuickEventLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_dialog_quick_event;
    }

    @Override
    protected void initData() {

    }

    public void setOnQuickEventListener(OnQuickEventListener onQuickEventListener) {
        this.onQuickEventListener = onQuickEventListener;
    }

    @Override
    protected void initView() {

        // Draws this view with software rendering instead of a hardware layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The buttons are looked up in vBaseLayout from LayoutBase rather than through this view
        // itself.
        btnImageDelete = (ImageButton) vBaseLayout.findViewById(R.id.btn_img_quick_delete);
        btnImageSearch = (ImageButton) vBaseLayout.findViewById(R.id.btn_img_quick_search);

        // onClick reads these tags back, so every button using this listener must carry a
        // QuickType tag or the cast fails.
        btnImageDelete.setTag(QuickType.QUICK_DELETE);
        btnImageSearch.setTag(QuickType.QUICK_SEARCH);

        btnImageDelete.setOnClickListener(this);
        btnImageSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if(onQuickEventListener != null)
        {
            onQuickEventListener.onQuickEventType((QuickType)v.getTag());
        }
    }
}
