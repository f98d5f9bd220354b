/*
 * Host view for a sliding search drawer. After construction, initView inflates the drawer layout,
 * places the caller's view in its content area, adds the drawer to this layout and opens it.
 * Touching the drawer's root view, or closing the drawer, hides the soft keyboard. openSlide and
 * closeSlide do nothing until initView has set the drawer, and they act only when the state would
 * change.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;

public class UISearchSlide extends RelativeLayout implements View.OnTouchListener {
    public static String TAG = UISearchSlide.class.getSimpleName();

    View mView;

    LinearLayout llSearchContent;
    ImageButton btnOpenHide;
    SlidingDrawer slideSearch;

    Context context;

    public UISearchSlide(Context context) {
        this(context, null);
    }

    public UISearchSlide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; nothing is inflated until initView is called.
     */
    public UISearchSlide(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initData();
    }

    // 최초호출
    public void initView(View addView) {
        // Inflated without a parent and attached later through addView.
        mView = LayoutInflater.from(context).inflate(R.layout.slide_search_view, null);

        // 터치해서 keyboard 감추기위한 설정
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                DisplayUtil.hideKeyboard(view, context);
                // Returning false lets the touch continue to the view's normal handling after the
                // keyboard is hidden.
                return false;
            }
        });

        llSearchContent = (LinearLayout) mView.findViewById(R.id.ll_search_area_content);
        btnOpenHide = (ImageButton) mView.findViewById(R.id.btn_search_area_handle);
        slideSearch = (SlidingDrawer) mView.findViewById(R.id.slide_search);
        slideSearch.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
            }
        });

        slideSearch.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                // slide close시 키보드 감추기
                DisplayUtil.hideKeyboard(mView, context);
            }
        });

        llSearchContent.addView(addView);
        // This listener consumes every touch in the content area that its children leave
        // unhandled, so those touches never reach the root's keyboard-hiding listener.
        llSearchContent.setOnTouchListener(this);

        addView(mView);

        // set open slide
        openSlide();
    }

    // Search Slide Close
    public void closeSlide() {
        if (slideSearch != null)
            if (slideSearch.isOpened())
                slideSearch.close();
    }

    // Search Slide Open
    public void openSlide() {
        if (slideSearch != null)
            if (!slideSearch.isOpened())
                slideSearch.open();
    }

    // 서치 슬라이드가 Open상태인지 판별
    public boolean isSlideOpen() {
        // Unlike openSlide and closeSlide, this dereferences the drawer directly, so initView must
        // have run first.
        if (slideSearch.isOpened()) {
            return true;
        } else {
            return false;
        }
    }

    public void initData() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
