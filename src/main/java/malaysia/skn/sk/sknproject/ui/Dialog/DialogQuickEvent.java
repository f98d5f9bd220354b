/*
 * A popup built on BaseDialog that hosts a QuickEventLayout and places itself beside an anchor
 * view. When the layout reports a choice, the QuickType goes to the subclass through
 * quickSelectValue and the popup dismisses. The overridden showAsDropDown finds the anchor's
 * position and makes it relative to the root view reported by ActivityRoot. It then picks a side
 * with getPopupArrowUpDownCheck and calls showAtLocation. When the root view is offset vertically,
 * the keyboard is hidden first, and the popup is shown 400 ms later, but only if hideKeyboard
 * returned true.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.QuickEventLayout;

public abstract class DialogQuickEvent extends BaseDialog implements QuickEventLayout.OnQuickEventListener {
	QuickEventLayout quickEventLayout;

	public DialogQuickEvent(Context context) {
		super(context);
		initQuickEventDialog();
	}

	private void initQuickEventDialog() {
		// Outside touches and focus are enabled so that a tap outside the popup can close it.
		this.setOutsideTouchable(true);
		this.setFocusable(true);

		quickEventLayout = new QuickEventLayout(context);
		quickEventLayout.setOnQuickEventListener(this);
		addDialogContentView(quickEventLayout);

		// The fixed size from dimens must be set here, because the placement code reads getWidth
		// and getHeight to pick a side and an offset.
		this.setWidth(context.getResources().getDimensionPixelSize(R.dimen.quick_event_width));
		this.setHeight(context.getResources().getDimensionPixelSize(R.dimen.quick_event_height));
	}

	@Override
	public void onQuickEventType(QuickEventLayout.QuickType quickType) {
		// The value is delivered before dismissing, so the subclass handles it while the popup is
		// still showing.
		quickSelectValue(quickType);
		this.dismiss();
	}

	enum ArrowLocation {
		UP, DOWN, LEFT, RIGHT;
	}

	@Override
	public void showAsDropDown(View anchor) {
		int[] displaySize = DisplayUtil.getDisplaySize(context);

		/** 시작점 좌표 체크 : 해당 앵커가 현재 Layout에 Visible/Gone이 될 경우. **/
		int[] nPosition = new int[2];
		// The anchor's position relative to the window is written into nPosition.
		anchor.getLocationInWindow(nPosition);

		// A result of (0,0) is treated as unusable, and the position is rebuilt by summing
		// getX/getY up the parent chain. For a ListView, its on-screen X is added in place of
		// getX.
		if ((nPosition[0] == 0 && nPosition[1] == 0)) {
			View currV = anchor;
			int currX = 0, currY = 0;

			while (currV != null) {
				if (currV instanceof ListView) {
					int lvPosition[] = new int[2];
					currV.getLocationOnScreen(lvPosition);
					currX = currX + lvPosition[0];
					currY = currY + (int) currV.getY();
				} else {
					currX = currX + (int) currV.getX();
					currY = currY + (int) currV.getY();
				}

				try {
					// The walk ends when getParent returns null, or a parent that is not a View,
					// which throws and breaks out.
					currV = (View) currV.getParent();
				} catch (ClassCastException e) {
					break;
				}
			}

			nPosition[0] = currX;
			nPosition[1] = currY;
		}

		/** Keypad 사용여부에 따른 위치 값 세팅. **/
		int[] rootViewPosition = ((ActivityRoot) context).rootViewPosition();

		// The root view offset is subtracted so that the side choice works in coordinates relative
		// to the root.
		ArrowLocation arrowLocation = getPopupArrowUpDownCheck(displaySize[0], displaySize[1], anchor.getWidth(), anchor.getHeight(),
				nPosition[0] + (-(rootViewPosition[0])), nPosition[1] + (-(rootViewPosition[1])));

		// DOWN places the popup above the anchor, and UP places it below, right-aligned to the
		// anchor. LEFT places it right of the anchor and RIGHT left of it, centred on its height.
		if (rootViewPosition[1] == 0) {
			if (arrowLocation == ArrowLocation.UP || arrowLocation == ArrowLocation.DOWN) {
				if (arrowLocation == ArrowLocation.DOWN) {
					// DOWN puts the popup above the anchor, with right edges aligned. For an
					// anchor at x=500, width 100, and a popup 300 wide, x = 500+100-300 = 300 and
					// y = anchor top minus popup height.
					showAtLocation(anchor, Gravity.NO_GRAVITY, nPosition[0] + anchor.getWidth() - getWidth(), nPosition[1] - getHeight());
				} else {
					showAtLocation(anchor, Gravity.NO_GRAVITY, nPosition[0] + anchor.getWidth() - getWidth(), nPosition[1] + anchor.getHeight());
				}
			} else {
				// For an anchor at y=400, height 80, and a popup 300 tall, y = 400+40-150 = 290,
				// so the two vertical centres line up.
				showAtLocation(anchor, Gravity.NO_GRAVITY, arrowLocation == ArrowLocation.LEFT ? nPosition[0] + anchor.getWidth() : nPosition[0] - getWidth(), nPosition[1] + anchor.getHeight() / 2 - getHeight() / 2);
			}
		} else {
			//팝업 사이즈가 height를 넘어설 경우 Keypad 숨김.
			if (((ActivityRoot) context).hideKeyboard()) {
				// The delay lets the layout settle after the keyboard closes. The lambda captures
				// anchor, nPosition and arrowLocation, which are never reassigned.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (arrowLocation == ArrowLocation.UP || arrowLocation == ArrowLocation.DOWN) {
							if (arrowLocation == ArrowLocation.DOWN) {
								showAtLocation(anchor, Gravity.NO_GRAVITY, nPosition[0] + anchor.getWidth() - getWidth(), nPosition[1] - getHeight());
							} else {
								showAtLocation(anchor, Gravity.NO_GRAVITY, nPosition[0] + anchor.getWidth() - getWidth(), nPosition[1] + anchor.getHeight());
							}
						} else {
							showAtLocation(anchor, Gravity.NO_GRAVITY, arrowLocation == ArrowLocation.LEFT ? nPosition[0] + anchor.getWidth() : nPosition[0] - getWidth(), nPosition[1] + anchor.getHeight() / 2 - getHeight() / 2);
						}
					}
				}, 400);
			}
		}


	}

	private ArrowLocation getPopupArrowUpDownCheck(int displayWidth, int displayHeight, int achorW, int anchorH, int currX, int currY) {

		ArrowLocation arrowLocation = null;
		// A side placement is chosen only when all three hold: the popup is taller than half the
		// display, it would overflow below the anchor, and the anchor top is less than the popup
		// height. Example: height 1000, popup 600, anchor 100, currY 350 gives 500<600, 1050>1000
		// and 350<600, so a side is chosen. LEFT is then chosen when the space right of the
		// anchor, e.g. 1080-(200+100)=780, exceeds the popup width.
		if (displayHeight / 2 < getHeight() && displayHeight < (getHeight() + anchorH + currY) && currY < getHeight()) {
			if ((displayWidth - (currX + achorW)) > getWidth()) {
				arrowLocation = ArrowLocation.LEFT;
			} else {
				arrowLocation = ArrowLocation.RIGHT;
			}
		} else {
			// Example: height 1000, popup 300, anchor 100, currY 800 gives 1200>1000, so DOWN
			// (above the anchor); otherwise UP (below).
			if (displayHeight < (getHeight() + currY + anchorH)) {
				arrowLocation = ArrowLocation.DOWN;
			} else
				arrowLocation = ArrowLocation.UP;
		}

		return arrowLocation;
	}

	/**
	 * Called with the chosen type just before the popup dismisses.
	 */
	public abstract void quickSelectValue(QuickEventLayout.QuickType quickType);

}
