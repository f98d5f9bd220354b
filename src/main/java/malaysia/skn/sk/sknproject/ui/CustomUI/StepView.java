/*
 * Text view acting as one step: it reads a fragment class name from the first attribute of its
 * styleable set, builds that fragment by reflection, and mirrors its selected and enabled states
 * onto a linked line view. Taps go to a step-specific listener after the keyboard is hidden. The
 * constructor without attributes sets up neither, so such a step has no fragment name and forwards
 * no taps.
 */
package malaysia.skn.sk.sknproject.ui.CustomUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.InvocationTargetException;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;

public class StepView extends AppCompatTextView {
    private String fragmentName;
    private int mPosition;
    private View mLineView;
    private OnClickListener mClickListener;

    public StepView(Context context) {
        super(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        getAttrs(attrs);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        getAttrs(attrs, defStyleAttr);
    }

    /**
     * Registers a View.OnClickListener once; the step listener is read at tap time, and with none
     * set a tap does nothing, not even hiding the keyboard.
     */
    void init(Context context) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    DisplayUtil.hideKeyboard(v, getContext());
                    mClickListener.onClick(StepView.this);
                }
            }
        });
    }

    private void getAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StepView);
        setTypeArray(typedArray);
    }

    private void getAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StepView, defStyleAttr, 0);
        setTypeArray(typedArray);
    }

    private void setTypeArray(TypedArray typedArray) {
        fragmentName = typedArray.getString(0);
    }

    /**
     * The named class needs a public no-argument constructor; the caught reflection failures are
     * printed and give null, while a class that is not a StepFragment throws on the cast.
     */
    public StepFragment createStepFragment() {
        try {
            return (StepFragment) Class.forName(fragmentName).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public View getLineView() {
        return mLineView;
    }

    public void setLineView(View mLineView) {
        this.mLineView = mLineView;
    }

    /**
     * Takes the step interface, so this overload stores the listener rather than replacing the
     * View click handler set in init.
     */
    public void setOnClickListener(OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The line is null for a step with no view before it.
        if (mLineView != null)
            mLineView.setSelected(selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mLineView != null)
            mLineView.setEnabled(enabled);
    }

    public interface OnClickListener {
        void onClick(StepView view);
    }
}
