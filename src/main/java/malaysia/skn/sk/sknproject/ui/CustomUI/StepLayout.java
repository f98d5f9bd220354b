/*
 * Row of step indicators that drives a multi-step flow. StepView children, either direct or inside
 * a single HorizontalScrollView wrapping a LinearLayout, are collected in order, each linked to
 * the non-step view before it as its line. The position starts at 0 with only the first step
 * enabled and selected; next and previous move one step, enable the step reached and scroll it
 * toward the center. Taps on a step are only reported to the listener, and the enabled and
 * selected flags can be exported, with enabled flags restorable.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;

public class StepLayout extends LinearLayout {
    private final String TAG = StepLayout.class.getSimpleName();

    private OnSelectStepListener mOnSelectStepListener;
    private List<StepView> mStepList;
    private int mCurrentStepPosition;

    private LinearLayout mInnerLayout;
    private HorizontalScrollView scrollView;

    public StepLayout(Context context) {
        super(context);
        init();
    }

    public StepLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StepLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StepLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mStepList = new ArrayList<>();
    }

    public void changeStep(int res) {
        (mInnerLayout != null ? mInnerLayout : this).removeAllViews();
        mergeStep(res);
    }

    public void mergeStep(int res) {
        Log.d(TAG, "mergeStep: ");
        inflate(getContext(), res, mInnerLayout != null ? mInnerLayout : this);
        // Called by hand because inflating into an existing root does not trigger it on that root;
        // it rebuilds the step list and resets the position to 0.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mStepList.clear();
        mCurrentStepPosition = 0;

        // 스크롤이 가능하도록 한다. 스크롤뷰용 리니어레이아웃 xml에 합친다. getCount() 로
        // 찾을 수 있는 경우는 xml에서 레이아웃만 바꾸는 경우이다.
        int count = getChildCount();
        // A single direct child must be a HorizontalScrollView whose first child is the
        // LinearLayout holding the steps; otherwise the steps are direct children of this layout.
        if (count == 1) {
            scrollView = (HorizontalScrollView) getChildAt(0);
            mInnerLayout = (LinearLayout) scrollView.getChildAt(0);
            count = mInnerLayout.getChildCount();
        } else
            mInnerLayout = this;

        View beforeChild = null;
        for (int i = 0; i < count; i++) {
            View child = mInnerLayout.getChildAt(i);
            // Steps are expected to alternate with line views: children Step, Line, Step, Line,
            // Step sit at indices 0 to 4 and get positions 0, 1 and 2, each later step taking the
            // line just before it.
            if (child instanceof StepView) {
                StepView sv = (StepView) child;
                // beforeChild is not cleared after a step, so two adjacent steps share one line,
                // and a leading step gets null.
                sv.setLineView(beforeChild);
                sv.setPosition(i / 2);
                sv.setEnabled(false);
                sv.setOnClickListener(new StepView.OnClickListener() {
                    @Override
                    public void onClick(StepView view) {
                        selectStep(view);
                    }
                });
                mStepList.add(sv);
            } else
                beforeChild = child;
        }

        // Only the first step starts usable; every other step stays disabled until next or
        // loadState enables it.
        if (mStepList.size() > 0) {
            mStepList.get(0).setEnabled(true);
            mStepList.get(0).setSelected(true);
        }

        // 디자인을 설정한다.
        Define.getAllTagInView(this);
    }

    /**
     * Scrolls so the step's center meets this layout's center: width 1000 gives center 500, a
     * 200-wide step gives stopPoint 400, and a step at x 900 in the inner layout gives moveX -500,
     * so the scroll target is 500.
     */
    private void moveCenter(StepView v) {
        if (scrollView == null)
            return;

        int leftMargin = 0;
        Log.d(TAG, "viewMargin : " + 0);
        int viewMargin = 0;

        // 삔화명을 중간에 위치시키도록 한다.
        int center = getCenterPoint();
        Log.d(TAG, "center : " + center);
        int viewHalf = v.getWidth() / 2;
        Log.d(TAG, "viewHalf : " + viewHalf);

        int stopPoint = center + leftMargin + viewMargin - viewHalf;
        Log.d(TAG, "stopPoint : " + stopPoint);
        // 현재 텍스트뷰의 위치를 얻는다.
        int currX = (int) v.getX();
        Log.d(TAG, "currX : " + currX);

        int moveX = stopPoint - currX;
        Log.d(TAG, "moveX : " + moveX);

        // 텍스트뷰를 중간에 위치시킨다.
        scrollView.smoothScrollTo(-moveX, 0);
    }

    private int getCenterPoint() {
        int width = getMeasuredWidth();
        Log.d(TAG, "display width : " + width);
        return width / 2;
    }

    public StepFragment createFragment() {
        return createFragment(mCurrentStepPosition);
    }

    /**
     * Builds a fresh fragment from the step's configured class on each call; the result can be
     * null, and a position outside the list throws.
     */
    public StepFragment createFragment(int position) {
        return mStepList.get(position).createStepFragment();
    }

    public int previous() {
        return previous(true);
    }

    /**
     * Moves back one step; the step being left gets enabled set to isEnabled, so passing false
     * locks it again. At position 0 nothing changes and 0 is returned.
     */
    public int previous(boolean isEnabled) {
        if (mCurrentStepPosition > 0) {
            mStepList.get(mCurrentStepPosition).setEnabled(isEnabled);

            mStepList.get(mCurrentStepPosition--).setSelected(false);
            mStepList.get(mCurrentStepPosition).setSelected(true);
            moveCenter(mStepList.get(mCurrentStepPosition));
        }
        return mCurrentStepPosition;
    }

    public void setOnSelectStepListener(OnSelectStepListener onSelectStepListener) {
        mOnSelectStepListener = onSelectStepListener;
    }

    public int getCurrentPosition() {
        return mCurrentStepPosition;
    }

    /**
     * Moves forward one step and enables it; steps already passed keep their enabled state. At the
     * last step nothing changes.
     */
    public int next() {
        if (mCurrentStepPosition + 1 < mStepList.size()) {
            mStepList.get(mCurrentStepPosition).setSelected(false);

            mStepList.get(++mCurrentStepPosition).setEnabled(true);
            mStepList.get(mCurrentStepPosition).setSelected(true);
            moveCenter(mStepList.get(mCurrentStepPosition));
        }
        return mCurrentStepPosition;
    }

    private void selectStep(StepView viewStep) {
        int size = mStepList.size();
        // Finds the tapped step by identity; if it is not in the list, the reported index stays at
        // the list size.
        for (int i = 0; i < mStepList.size(); i++) {
            if (viewStep == mStepList.get(i))
                size = i;
        }
        // Only reports the index; the current position and selection are left unchanged here.
        if (mOnSelectStepListener != null)
            mOnSelectStepListener.onSelectStep(size);
    }

    public boolean isLastTab() {
        return mCurrentStepPosition == mStepList.size() - 1;
    }

    public interface OnSelectStepListener {
        void onSelectStep(int position);
    }

    public ArrayList<HashMap<String, Boolean>> getStepState() {
        return getStepState(mStepList.size());
    }

    /**
     * Each map holds isSelected and isEnabled for one step; a count above the number of steps
     * throws.
     */
    public ArrayList<HashMap<String, Boolean>> getStepState(int count) {
        ArrayList<HashMap<String, Boolean>> ret = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            HashMap<String, Boolean> map = new HashMap<>();
            map.put("isSelected", mStepList.get(i).isSelected());
            map.put("isEnabled", mStepList.get(i).isEnabled());
            ret.add(map);
        }
        return ret;
    }

    /**
     * Restores only enabled flags, leaving selection and position as they are; each map needs an
     * isEnabled entry, and more entries than steps throw.
     */
    public void loadState(ArrayList<HashMap<String, Boolean>> downloadStepState) {
        if (downloadStepState != null) {
            for (int i = 0; i < downloadStepState.size(); i++) {
                HashMap<String, Boolean> map = downloadStepState.get(i);
                mStepList.get(i).setEnabled(map.get("isEnabled"));
            }
        }
    }
}
