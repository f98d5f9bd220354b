/*
 * Shows a month calendar of work counts and, under it, the per-category counts of one chosen day.
 * initView binds the views and sets currMonth to today as {year, month 1–12, day}. initViewData
 * then calls setCurrWorkCalendar, which requests the month's rows through restWorkMonthListDay and
 * fills the day counters through restCleanTotal. workMonthList is the shared state: each response
 * replaces it, the calendar is rebuilt from it, and restCleanTotal reads it for the chosen day.
 * The prev/next buttons and calendar taps move currMonth, and the two total layouts carry the
 * chosen day as their view tag for the tab navigation in onClick.
 */
package malaysia.skn.sk.sknproject.ui.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Fragment.Layout.WorkCalendarLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentWorkMonth extends FragmentBase implements View.OnClickListener, WorkCalendarLayout.OnCalendarSelectListener {
	private Activity mActivity;
	private Context mContext;

	WorkCalendarLayout calendarLayout;
	Button btnMonthNext, btnMonthPrev;
	LinearLayout calendar_part;
	TextView tv_mc_ct, tv_payment, tv_recall;
	LinearLayout ll_service_status;
	TextView tv_pending_appointment;

	/**
	 * workMonthList holds one map per day from the monthly response, keyed by JSON field names
	 * such as dueDe and the count fields; each response replaces it as a whole.
	 */
	ArrayList<HashMap<String, String>> workMonthList, cleanTotalList, serviceTotalList;
	TextView tv_work_month, tv_as_ct, tv_install_ct
			, tv_return_ct;
	/**
	 * Date being viewed as {year, month, day}, with month in 1–12; the month switchers, the
	 * calendar and the request keys all use it.
	 */
	int[] currMonth;
	LinearLayout lay_service_total, lay_clean_total;
	TextView tv_tgtAcnt, tv_rveAcnt, tv_procAcnt, tv_procRoi;
	LinearLayout installLl;
	LinearLayout asLl;
	LinearLayout returnLl;
	LinearLayout paymentLl;
	LinearLayout repossessionsLl;
	LinearLayout serviceLl;


	@Override
	public void initData() {
		workMonthList = new ArrayList<>();
		cleanTotalList = new ArrayList<>();
		serviceTotalList = new ArrayList<>();
	}

	@Override
	public void initView(View view) {
		((ActivityBase) getActivity()).setTopBarReloadVisible(View.VISIBLE);

		ll_service_status = view.findViewById(R.id.ll_service_status);
		ll_service_status.setOnClickListener(this);

		lay_service_total = view.findViewById(R.id.lay_service_total);
		lay_clean_total = view.findViewById(R.id.lay_clean_total);
		lay_service_total.setOnClickListener(this);
		lay_clean_total.setOnClickListener(this);

		calendar_part = view.findViewById(R.id.calendar_part);

		tv_work_month = view.findViewById(R.id.tv_work_month);

		tv_install_ct = view.findViewById(R.id.tv_install_ct);
		tv_as_ct = view.findViewById(R.id.tv_as_ct);
		tv_return_ct = view.findViewById(R.id.tv_return_ct);
		tv_mc_ct = view.findViewById(R.id.tv_mc_ct);
		tv_payment = view.findViewById(R.id.tv_payment);
		tv_recall = view.findViewById(R.id.tv_recall);

		tv_pending_appointment = view.findViewById(R.id.tv_pending_appointment);
		// Opens the work-day tab for the day stored in lay_service_total's tag, passing true,
		// where onClick uses the one-argument form.
		tv_pending_appointment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityBase) getActivity()).moveWorkDayTab(DateUtil.changeToDate(lay_service_total.getTag().toString()), true);
			}
		});

		currMonth = DateUtil.getNowDate();
		// The code below treats index 1 as a month from 1 to 12, which getPrevMonth and
		// getNextMonth wrap on and the %02d formats print, so one is added to the value DateUtil
		// returns.
		currMonth[1] = currMonth[1] + 1;

		btnMonthNext = view.findViewById(R.id.month_next);
		btnMonthPrev = view.findViewById(R.id.month_prev);
		btnMonthNext.setOnClickListener(this);
		btnMonthPrev.setOnClickListener(this);

		tv_tgtAcnt = view.findViewById(R.id.tv_tgtAcnt);
		tv_rveAcnt = view.findViewById(R.id.tv_rveAcnt);
		tv_procAcnt = view.findViewById(R.id.tv_procAcnt);
		tv_procRoi = view.findViewById(R.id.tv_procRoi);
		installLl = view.findViewById(R.id.install_ll);
		asLl = view.findViewById(R.id.as_ll);
		returnLl = view.findViewById(R.id.return_ll);
		serviceLl = view.findViewById(R.id.service_ll);
		paymentLl = view.findViewById(R.id.payment_ll);
		repossessionsLl = view.findViewById(R.id.repossessions_ll);

		Define.getAllTagInView(view);

		// When the stored memberTypeCd equals "4000", five rows (install, AS, return, payment,
		// repossessions) are hidden; the service row stays visible.
		if("4000".equals(SimplePreferences.getStringPreference(getContext(), "memberTypeCd")))
		{

			installLl.setVisibility(View.GONE);
			asLl.setVisibility(View.GONE);
			returnLl.setVisibility(View.GONE);
			paymentLl.setVisibility(View.GONE);
			repossessionsLl.setVisibility(View.GONE);

		}
	}

	@Override
	public void initViewData() {
		setCurrWorkCalendar();

		// Today without slashes becomes the default tag of both total layouts, so onClick can open
		// the tabs before any day is tapped.
		String toDay = DateUtil.getNowDateKoreanStr().replaceAll("/", "");
		lay_clean_total.setTag(toDay);
		lay_service_total.setTag(toDay);
	}

	public FragmentWorkMonth() {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// mActivity is set only when attached to an Activity; the response callbacks cast it to
		// ActivityBase to call getMainNotice.
		if (context instanceof Activity){
			mActivity = (Activity) context;
		}
	}

	@Override
	public int getXmlLayout() {
		return R.layout.screen_work_month;
	}

	// 중복 클릭 방지 시간 설정
	private static final long MIN_CLICK_INTERVAL = 500;
	/**
	 * Time of the last accepted click, taken from SystemClock.elapsedRealtime, which does not jump
	 * when the wall clock is changed.
	 */
	long mLastClickTime = 0;

	@Override
	public void onClick(View view) {

		// 중복클릭인 경우 무시
		if (SystemClock.elapsedRealtime() - mLastClickTime < MIN_CLICK_INTERVAL) {
			return;
		}
		// Only accepted clicks move the mark: taps at 0, 300 and 600 ms give actions at 0 and 600,
		// because 300 is within 500 ms of 0 and 600 is not.
		mLastClickTime = SystemClock.elapsedRealtime();

		// Prev and next change currMonth in place and reload the whole month; the total layouts
		// open tabs for the day held in their tags.
		if (view.getId() == R.id.month_prev) {
			currMonth = getPrevMonth(currMonth);
			setCurrWorkCalendar();
		} else if (view.getId() == R.id.month_next) {
			currMonth = getNextMonth(currMonth);
			setCurrWorkCalendar();
		} else if (view.getId() == R.id.lay_service_total || view.getId() == R.id.ll_service_status) {
			((ActivityBase) getActivity()).moveWorkDayTab(DateUtil.changeToDate(lay_service_total.getTag().toString()));
		} else if (view.getId() == R.id.lay_clean_total) {
			((ActivityBase) getActivity()).moveCleanTab(lay_clean_total.getTag().toString());
		}
	}


	@Override
	public void onCalendarSelectDate(int[] calendarTag) {
		// Builds the yyyyMMdd key that restCleanTotal compares with each row's dueDe; month 3 and
		// day 7 become "0307" after the four-digit year.
		String day = String.format(Locale.getDefault(), "%04d%02d%02d", calendarTag[0], calendarTag[1], calendarTag[2]);

		restCleanTotal(day);

		lay_clean_total.setTag(day);
		lay_service_total.setTag(day);
		// The tapped day becomes currMonth, so a later prev or next starts from its year and
		// month.
		currMonth = calendarTag;
	}

	private void setCalendarData() {
		// The old calendar view is removed and a new one is built from the current workMonthList,
		// since the layout receives its rows in the constructor.
		calendar_part.removeView(calendarLayout);
		calendarLayout = new WorkCalendarLayout(mContext, workMonthList);
		calendarLayout.setOnCalendarSelectListener(this);
		calendarLayout.setCalendarDate(currMonth);
		calendar_part.addView(calendarLayout);

		tv_work_month.setText(String.format(Locale.getDefault(), "%04d.%02d", currMonth[0], currMonth[1]));
	}

	public void setCurrWorkCalendar() {
		// The month key (yyyyMM) drives the request and the day key (yyyyMMdd) the counters; the
		// counters are filled from the list loaded now, before the response arrives.
		String month = String.format(Locale.getDefault(), "%04d%02d", currMonth[0], currMonth[1]);
		String day = String.format(Locale.getDefault(), "%04d%02d%02d", currMonth[0], currMonth[1], currMonth[2]);

		restWorkMonthListDay(month);
		restCleanTotal(day);
	}

	//오토캘린더에 표시한다
	public void restWorkMonthListDay(final String month) {
		// Any loading indicator still showing is removed first, so only one is added.
		if (Define.isLoading()) {
			Define.removeLoading();
		}
		Define.addLoading(context, "");

		HashMap<String, String> map = new HashMap<>();
		map.put("emplNo", SimplePreferences.getStringPreference(context, Define.EMPL_NO));
		map.put("planYm", month);

		ConnectValue connectValue = new ConnectValue(context);
		connectValue.addConnectMapAll("cond", map);

		// The calendar is redrawn at once from the previous list so the header shows the new month
		// while the request runs; it is drawn again when data arrives.
		setCalendarData();

		ApiSV api = new ApiSV(context);
		api.selectMolyOper(connectValue, new ConnectPost(context) {
			@Override
			public void completeSync(String result, StringBuffer toastMsg) {
				JSONObject resultJson = Define.validResultData(FragmentWorkMonth.context, result, toastMsg);
				if (resultJson != null) {
					if (resultJson.has("list")) {
						workMonthList.clear();

						JSONArray itemArray = resultJson.optJSONArray("list");
						// The parsed array replaces the list object, so the calendar built next
						// gets the new rows.
						workMonthList = Define.jsonArrayToArrayList(itemArray);

						for (int i = 0; i < workMonthList.size(); i++) {
							String count = Define.nullCheck(workMonthList.get(i).get("totCnt")).equals("") ? "0" : workMonthList.get(i).get("totCnt");
							Integer.parseInt(count);
						}

						setCalendarData();

						// 우선 오늘 날짜 기준으로 표시
						String toDay = DateUtil.getNowDateKoreanStr().replaceAll("/", "");
						// The counters are reset to today's row, not to the day in currMonth; if
						// today is outside the fetched month they stay at zero.
						restCleanTotal(toDay);
						Define.removeLoading();
					}

					// rtnCond carries the month summary shown in the four account fields, each
					// value passed through Define.nullCheck before display.
					if (resultJson.has("rtnCond")) {
						HashMap<String, String> itemMap = Define.jsonObjectToHashMap(resultJson.optJSONObject("rtnCond"));
						tv_tgtAcnt.setText(Define.nullCheck(itemMap.get("tgtAcnt")));
						tv_rveAcnt.setText(Define.nullCheck(itemMap.get("rveAcnt")));
						tv_procAcnt.setText(Define.nullCheck(itemMap.get("procAcnt")));
						tv_procRoi.setText(Define.nullCheck(itemMap.get("procRoi")));
					}

					Define.removeLoading();
				} else {
					Define.removeLoading();
				}
				((ActivityBase) mActivity).getMainNotice();
			}
		});
	}

	//선택한 날짜의 근무 내역만 떼서 띄워주자
	public void restCleanTotal(final String date) {
		// Every counter is reset first, so a day without a row shows zeros instead of the previous
		// day's counts.
		tv_install_ct.setText("0 / 0");
		tv_as_ct.setText("0 / 0 (0)");
		tv_return_ct.setText("0 / 0");
		tv_mc_ct.setText("0 / 0");
		tv_payment.setText("0 / 0");
		tv_recall.setText("0 / 0");

		for (int i = 0; i < workMonthList.size(); i++) {
			// Matches by exact string equality with dueDe; if several rows share a date, the last
			// one wins. The AS line adds asfCnt in brackets, and payment shows rcivCnt over
			// ovdeCnt.
			if (date.equals(workMonthList.get(i).get("dueDe"))) {
				tv_install_ct.setText(workMonthList.get(i).get("insProcCnt") + " / " + workMonthList.get(i).get("insCnt"));
				tv_as_ct.setText(workMonthList.get(i).get("asProcCnt") + " / " + workMonthList.get(i).get("asCnt")+ " ("+ workMonthList.get(i).get("asfCnt")+")");
				tv_return_ct.setText(workMonthList.get(i).get("rtnProcCnt") + " / " + workMonthList.get(i).get("rtnCnt"));
				tv_mc_ct.setText(workMonthList.get(i).get("mcProcCnt") + " / " + workMonthList.get(i).get("mcCnt"));
				tv_payment.setText(workMonthList.get(i).get("rcivCnt") + " / " + workMonthList.get(i).get("ovdeCnt"));
				tv_recall.setText(workMonthList.get(i).get("reProcCnt") + " / " + workMonthList.get(i).get("reCnt"));
			}
		}
	}

	//당월 MC현황 내역
	public void getMonthlyMCCount() {
		// Follows the same loading and request pattern as restWorkMonthListDay, but is keyed by
		// orgmbNo with no month and reads the summary from cond rather than rtnCond.
		if (Define.isLoading()) Define.removeLoading();
		Define.addLoading(context, "");

		HashMap<String, String> map = new HashMap<>();
		map.put("orgmbNo", SimplePreferences.getStringPreference(context, Define.EMPL_NO)); //설계사 사번

		ConnectValue value = new ConnectValue(context);
		value.addConnectMapAll("cond", map);

		ApiSV api = new ApiSV(context);
		api.selectRgipProcInfo(value, new ConnectPost(context) {
			@Override
			public void completeSync(String result, StringBuffer toastMsg) {
				JSONObject returnJson = Define.validResultData(FragmentWorkMonth.context, result, toastMsg);
				if (returnJson != null) {
					//당월 MC현황 정보
					if (returnJson.has("cond")) {
						HashMap<String, String> itemMap = Define.jsonObjectToHashMap(returnJson.optJSONObject("cond"));
						tv_tgtAcnt.setText(Define.nullCheck(itemMap.get("tgtAcnt")));
						tv_rveAcnt.setText(Define.nullCheck(itemMap.get("rveAcnt")));
						tv_procAcnt.setText(Define.nullCheck(itemMap.get("procAcnt")));
						tv_procRoi.setText(Define.nullCheck(itemMap.get("procRoi")));
					}
					Define.removeLoading();
				} else {
					Define.removeLoading();
				}
				((ActivityBase) mActivity).getMainNotice();
			}
		});
	}

	private int[] getPrevMonth(int[] arrDate) {
		// Changes the array in place and returns it: month 1 of year Y becomes month 12 of Y-1,
		// any other month drops by one, and the day slot is left unchanged.
		if (arrDate[1] == 1) {
			arrDate[0] = arrDate[0] - 1;
			arrDate[1] = 12;
		} else {
			arrDate[1] = arrDate[1] - 1;
		}
		return arrDate;
	}

	private int[] getNextMonth(int[] arrDate) {
		// Mirror of getPrevMonth: month 12 of year Y becomes month 1 of Y+1, and any other month
		// rises by one, in place.
		if (arrDate[1] == 12) {
			arrDate[0] = arrDate[0] + 1;
			arrDate[1] = 1;
		} else {
			arrDate[1] = arrDate[1] + 1;
		}
		return arrDate;
	}
}
