/*
 * Base for custom views. Both constructors set WRAP_CONTENT params and then, on the UI thread,
 * inflate getLayoutResource() as a child, call initData and then initView, and add a touch
 * listener that hides the keyboard. The context must be an AppCompatActivity, and the touch
 * handler also casts it to ActivityRoot.
 */
package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 모든 layout 상속되는 기본 layout
 *
 */
public abstract class LayoutBase extends RelativeLayout {

    /**
     * Stored for subclasses through setOnReloadEvent; nothing in this class calls it.
     */
    protected OnReloadEventListener onReloadEventListener;
    protected Context context;
    protected View vBaseLayout;
    /**
     * Stays null when the one-argument constructor is used.
     */
    protected FragmentBase fragmentBase;

    public void setOnReloadEvent(OnReloadEventListener onReloadEventListener) {
        this.onReloadEventListener = onReloadEventListener;
    }

    public LayoutBase(Context context) {
        super(context);
        this.context = context;
        initLayoutBase();
    }

    public LayoutBase(Context context, FragmentBase fragmentBase) {
        super(context);
        this.context = context;
        this.fragmentBase = fragmentBase;
        initLayoutBase();
    }

    /**
     * 생성자 설정 함수
     */
    private void initLayoutBase() {
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {                                           //자식 layout 추가
                // runOnUiThread runs this at once when already on the UI thread, so the abstract
                // init methods run inside the super constructor. That happens before subclass
                // field initializers, which can then overwrite what initData set.
                vBaseLayout = LayoutInflater.from(context).inflate(getLayoutResource(), null);
                addView(vBaseLayout);

                initData();
                initView();
                //키보드 히든
                setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ((ActivityRoot) context).hideKeyboard();
                        // Returning false leaves the touch unconsumed, so normal touch handling
                        // continues after the keyboard is hidden.
                        return false;
                    }
                });

            }
        });
    }

    /**
     * data 초기화 함수
     */
    protected abstract void initData();

    /**
     * XML layout 원소 초기화 함수
     */
    protected abstract void initView();

    /**
     * XML layout resource 반환 함수
     *
     * @return XML layout resource
     */
    protected abstract int getLayoutResource();

    /**
     * 재호출 리스너 클래스 interface
     */
    public interface OnReloadEventListener {
        /**
         * Called by whoever holds the listener to ask the screen to reload.
         */
        void onReload();
    }
}
