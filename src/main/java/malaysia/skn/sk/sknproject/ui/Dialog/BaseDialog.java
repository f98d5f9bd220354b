package malaysia.skn.sk.sknproject.ui.Dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;

/**
 * 기본 다이얼로그. 이를 상속받는 Dialog 클레스들은 공통 다이얼로그 기능을 기본으로 탑재하여
 * 사용한다.
 */
public class BaseDialog extends PopupWindow {
    protected Context context;

    private RelativeLayout layDialogContent;

    private int nDefWidth;

    boolean isKeyboard = false;

    public BaseDialog(Context _context) {
        // The context must be an ActivityRoot; the cast here and in showAsDropDown throws
        // otherwise.
        super(_context, null, android.R.attr.popupWindowStyle);

        context = _context;

        // 현재 Context의 키보드가 Open되어 있다면 닫기
        ((ActivityRoot) context).hideKeyboard();
        initView();
    }

    // 다이얼로그전용 화면구성
    private void initView() {
        // 백그라운드 android:background 부분
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));

        View view = LayoutInflater.from(context).inflate(R.layout.lay_dialog_base, null);
        layDialogContent = (RelativeLayout) view.findViewById(R.id.lay_dialog_content);
        // Keeps the content area above its siblings in the dialog layout.
        layDialogContent.bringToFront();

        setContentView(view);
    }

    /*
     * 다이얼로그의 기본 닫기(dismiss) Method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Shows the popup centred on the anchor, above or below it; for the LEFT and RIGHT results,
     * beside it.
     */
    @Override
    public void showAsDropDown(final View anchor) {
        int[] nDisplaySize = DisplayUtil.getDisplaySize(this.context);

        // 팝업의 위치를 결정한다.
        final int[] nPosition = new int[2];
        anchor.getLocationInWindow(nPosition);

        // 위치가 (0,0)으로 나오면 부모 View를 따라가며 위치를 직접 계산함
        if ((nPosition[0] == 0) && (nPosition[1] == 0)) {
            View curView = anchor;

            int nLocationX = 0;
            int nLocationY = 0;

            while (curView != null) {
                // For a ListView the on-screen X is used instead of summing further X offsets.
                if (curView instanceof ListView) {
                    int listViewPosition[] = new int[2];
                    curView.getLocationOnScreen(listViewPosition);

                    nLocationX += listViewPosition[0];
                    nLocationY += (int) curView.getY();

                } else {
                    nLocationX += (int) curView.getX();
                    nLocationY += (int) curView.getY();
                }

                try {
                    // The parent chain ends in a ViewParent that is not a View, and the cast
                    // failure ends the walk.
                    curView = (View) curView.getParent();

                } catch (ClassCastException castException) {
                    break;
                }
            }

            nPosition[0] = nLocationX;
            nPosition[1] = nLocationY;
        }

        // 최상위 뷰(rootView)의 위치정보를 찾는다.
        int[] rootLoc = ((ActivityRoot) this.context).rootViewPosition();
        // Anchor coordinates are moved to be relative to the root view before the above/below
        // choice.
        final ArrowLocation popupArrowPostion = getPopupArrowUpDownCheck(nDisplaySize[0], nDisplaySize[1],
                anchor.getWidth(), anchor.getHeight(), nPosition[0] + -rootLoc[0],
                nPosition[1] + -rootLoc[1]);

        // rootViewPosition[1]의 값이 0이 아니면 키보드가 Open된 상태이다.
        // 하여 키보드가 Open되어 있다면 키보드를 닫아야 되고 그 시간차 동안 Handler 딜레이를 두어야 한다.
        if (rootLoc[1] != 0) {
            boolean isKeyboardClose = ((ActivityRoot) this.context).hideKeyboard();

            // popup dialog 위치를 결정한다.
            if (isKeyboardClose) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popupArrowPostion == ArrowLocation.UP
                                || popupArrowPostion == ArrowLocation.DOWN) {
                            if (popupArrowPostion == ArrowLocation.DOWN) {
                                // Centred X: anchor X plus half the anchor width minus half the
                                // popup width, e.g. 100 + 80/2 - 200/2 = 40.
                                BaseDialog.super.showAtLocation(anchor, Gravity.NO_GRAVITY,
                                        nPosition[0] + anchor.getWidth() / 2 - (getWidth() / 2)
                                        , nPosition[1] - getHeight());
                            } else {
                                BaseDialog.super.showAtLocation(anchor, Gravity.NO_GRAVITY,
                                        nPosition[0] + anchor.getWidth() / 2 - (getWidth() / 2)
                                        , nPosition[1] + anchor.getHeight());
                            }
                        } else {
                            // LEFT: right of the anchor; RIGHT: left of it; centred on its height.
                            BaseDialog.super.showAtLocation(anchor, Gravity.NO_GRAVITY,
                                    popupArrowPostion == ArrowLocation.LEFT ? nPosition[0] + anchor.getWidth() : nPosition[0] - getWidth()
                                    , nPosition[1] + anchor.getHeight() / 2 - (getHeight() / 2));
                        }
                    }
                }, 400);
            }
        }
        // 키보드가 Open되지 않았다면 바로 위치를 설정한다.
        else {
            if (popupArrowPostion == ArrowLocation.UP
                    || popupArrowPostion == ArrowLocation.DOWN) {
                if (popupArrowPostion == ArrowLocation.DOWN) {
                    super.showAtLocation(anchor, Gravity.NO_GRAVITY,
                            nPosition[0] + anchor.getWidth() / 2 - (getWidth() / 2)
                            , nPosition[1] - getHeight());
                } else {
                    super.showAtLocation(anchor, Gravity.NO_GRAVITY,
                            nPosition[0] + anchor.getWidth() / 2 - (getWidth() / 2)
                            , nPosition[1] + anchor.getHeight());
                }
            } else {
                // LEFT: right of the anchor; RIGHT: left of it; centred on its height.
                super.showAtLocation(anchor, Gravity.NO_GRAVITY,
                        popupArrowPostion == ArrowLocation.LEFT ? nPosition[0] + anchor.getWidth() : nPosition[0] - getWidth()
                        , nPosition[1] + anchor.getHeight() / 2 - (getHeight() / 2));
            }
        }
    }

    // 팝업의 X 위치 계산
    private int getShowAsDropDownPositionX(int nDisplayWidth, int nDefXPos, int nViewWidth) {
        int nXPos = 0;

        if (getWidth() > (nDefXPos + nViewWidth)) {
            nXPos = (nDefXPos + nViewWidth) / 2;

        } else {
            if (getWidth() > (nDisplayWidth - nViewWidth))    // 팝업창의 사이즈가 화면 좌우 사이즈보다 큰 경우
            {
                if ((nDisplayWidth - nViewWidth) > (getWidth() / 2)) {
                    nXPos = getWidth() / 2;
                }
                else {
                    nXPos = getWidth() - (nDisplayWidth - (nDefXPos + nViewWidth) + nDefXPos) + (nDefXPos / 2);
                }
            } else {
                nXPos = getWidth() / 2;
            }
        }

        return nXPos;
    }

    // popup arrow up, down check
    private ArrowLocation getPopupArrowUpDownCheck(int screenWidth, int screenHeight, int anchorWidth,
                                                   int anchorHeight, int anchorStartX, int anchorStartY) {
        // Side placement is chosen only when the popup is taller than half the screen and fits
        // neither below nor above the anchor.
        if ((screenHeight / 2) < getHeight()
                && screenHeight < getHeight() + anchorHeight + anchorStartY
                && getHeight() > anchorStartY) {
            // 오른쪽에 공간이 팝업창의 길이보다 길면
            if (screenWidth - (anchorStartX + anchorWidth) > getWidth()) {
                return ArrowLocation.LEFT;
            } else {
                return ArrowLocation.RIGHT;
            }
        } else {
            // 앵커 아래 공간에 팝업창이 들어가면
            if (screenHeight >= getHeight() + anchorStartY + anchorHeight) {
                return ArrowLocation.UP;
            } else {
                return ArrowLocation.DOWN;
            }
        }
    }

    protected void addDialogContentView(View addView) {
        layDialogContent.addView(addView);
    }

    enum ArrowLocation {
        UP, DOWN, LEFT, RIGHT
    }
}
