/*
 * A full-screen dialog that searches organisation members on the server by name and lets the user
 * pick one. getList builds a "cond" map from stored preferences, the search text, the two include
 * flags and optional TYPE_2 values, posts it, and on a valid reply refills mList in place and
 * refreshes the adapter. getList runs when the window attaches and again on each search tap or
 * keyboard search action. OK hands the checked row's number, "orgmbNm" and full map to the
 * listener, or empty strings and null when no row is checked, then dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.cm;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.SelectMemberAdapter;
import malaysia.skn.sk.sknproject.ui.CustomUI.ChipsLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGMB_DTLS;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the adapter's listener: a row's call button opens that member's details, and checking a
 * row enables OK.
 */
public class Dialog_MO_CM_SEARCH_ORGMB_POP extends Dialog implements SelectMemberAdapter.onSelectItemListener
{
	private EmptyRecyclerView mRecyclerView;

	private TextView mSearchName;

	private View mOK;

	private View mSearch;

	/**
	 * This one list instance is given to the adapter in initView, so getList clears and refills it
	 * rather than replacing it, keeping the adapter and the OK handler on the same data.
	 */
	private ArrayList<HashMap<String, String>> mList;

	private SelectMemberAdapter mAdapter;

	private OnOKClickListener mOnOKClickListener;

	private ChipsLayout mChips;

	private View searchLayout;

	/**
	 * Optional; when non-null, its "postNo" and "dueDe" are added to every search request.
	 */
	private HashMap<String, String> TYPE_2 = null;
	private boolean isIncludeBranch = false;
	/**
	 * Defaults send "loginUsrYn" as "Y" and "branchYn" as "N".
	 */
	private boolean isIncludeLoginUser = true;

	public interface OnOKClickListener
	{
		void onClick(String orgMBNumber, String orgMBName, HashMap<String,String> item);
	}

	/**
	 * TYPE_2 is set before initView; neither is read until the first getList on attach.
	 */
	public Dialog_MO_CM_SEARCH_ORGMB_POP(Context context, HashMap<String, String> mType_2, OnOKClickListener onOKClickListener)
	{
		super(context, R.style.AppTheme);
		TYPE_2 = mType_2;
		mOnOKClickListener = onOKClickListener;
		initView();
	}

	public Dialog_MO_CM_SEARCH_ORGMB_POP(Context context,OnOKClickListener onOKClickListener)
	{
		super(context, R.style.AppTheme);
		mOnOKClickListener = onOKClickListener;
		initView();
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Because the first fetch waits for attachment, setIncludeBranch and setIncludeLoginUser
		// called after construction but before show still affect the first request.
		getList();
	}

	public void setIncludeBranch(boolean isIncludeBranch){
		this.isIncludeBranch = isIncludeBranch;
	}

	public void setIncludeLoginUser(boolean isIncludeLoginUser){
		this.isIncludeLoginUser = isIncludeLoginUser;
	}


	private void initView()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_mo_cm_search_ogrmb_pop);

		final TextView titleView = (TextView) findViewById(R.id.app_bar_title);
		titleView.setTag("CM0059");

		View view;
		view = findViewById(R.id.app_bar_close);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dismiss();
			}
		});

		mSearchName = (TextView) findViewById(R.id.name);

		mSearch = findViewById(R.id.search);

		mChips = (ChipsLayout) findViewById(R.id.chips);

		searchLayout = findViewById(R.id.searchLayout);

		mOK = findViewById(R.id.ok);
		mOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(mOnOKClickListener != null)
				{
					// getCHeckPosition returns -1 when no row is checked, which takes the
					// empty-string, null branch below.
					int checkPosition = mAdapter.getCHeckPosition();
					if(checkPosition != -1) mOnOKClickListener.onClick(mList.get(checkPosition).get(SelectMemberAdapter.NUMBER), mList.get(checkPosition).get("orgmbNm"), mList.get(checkPosition));
					else mOnOKClickListener.onClick("", "", null);
				}
				dismiss();
			}
		});

		mSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				getList();
			}
		});

		// Tapping the chips reopens the search box; a successful load hides it again.
		mChips.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				searchLayout.setVisibility(View.VISIBLE);
			}
		});

		mSearchName.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
			{
				// The keyboard search key reuses the search button's handler; other actions return
				// false so the default handling proceeds.
				if(actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					mSearch.callOnClick();
					return true;
				}
				else
				{
					return false;
				}
			}
		});

		mRecyclerView = (EmptyRecyclerView) findViewById(R.id.list);
		mRecyclerView.setEmptyView(findViewById(R.id.emptyView));


		mList = new ArrayList<>();

		// The adapter is built after mList exists so both share the same list.
		mAdapter = new SelectMemberAdapter(mList, this, SelectMemberAdapter.TYPE.SELECTABLE);
		mRecyclerView.setAdapter(mAdapter);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		View root = findViewById(R.id.dialog_contents);

		Define.getAllTagInView(root);
	}

	/**
	 * Each call sends a fresh request built from the current search text and flags; an empty text
	 * field is sent as an empty "searchNm".
	 */
	private void getList()
	{
		ConnectValue connectValue = new ConnectValue(getContext());

		Map<String, String> mMap = new HashMap<>();

		String emplNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
		String orgzCode = SimplePreferences.getStringPreference(getContext(), Define.ORGZ_CD);

		mMap.put("emplNo", emplNo);
		mMap.put("orgzCd", orgzCode);

		mMap.put("searchNm", mSearchName.getText().toString());
		// "appnYn" is always "N" in this dialog.
		mMap.put("appnYn", "N");
		if (isIncludeLoginUser){
			mMap.put("loginUsrYn", "Y");
		}else {
			mMap.put("loginUsrYn", "N");
		}

		if (isIncludeBranch){
			mMap.put("branchYn", "Y");
		}else {
			mMap.put("branchYn", "N");
		}


		if (TYPE_2 != null)
		{
			mMap.put("postNo", Define.nullCheck(TYPE_2.get("postNo")));
			mMap.put("dueDe", Define.nullCheck(TYPE_2.get("dueDe")));
		}

		// "clsf" comes from preferences, not from any field of this dialog.
		mMap.put("clsf", SimplePreferences.getStringPreference(getContext(), "clsf"));

		connectValue.addConnectMapAll("cond", mMap);

		Define.addLoading(getContext(), null);

		ApiOG apiOG = new ApiOG(getContext());
		apiOG.restGetOrgMbList(connectValue, new ConnectPost(getContext())
		{
			@Override
			public void completeSync(String resultData, StringBuffer statusCode)
			{
				// The loading indicator is removed before validation, so it clears even when the
				// reply is rejected.
				Define.removeLoading();

				JSONObject data = Define.validResultData(Dialog_MO_CM_SEARCH_ORGMB_POP.this.getContext(), resultData, statusCode);

				// On an invalid reply the list, search box and chips keep their previous state.
				if(data != null)
				{
					JSONArray list = data.optJSONArray("list");

					mList.clear();
					mList.addAll(Define.jsonArrayToArrayList(list));

					mAdapter.notifyDataSetChanged();

					searchLayout.setVisibility(View.GONE);

					// The chips show "All" after an empty search, otherwise the text that was
					// searched.
					if(TextUtils.isEmpty(mSearchName.getText()))
						mChips.setString("All");
					else
						mChips.setString(mSearchName.getText());
				}
			}
		});
	}

	@Override
	public void onCallButtonClick(int position)
	{
		// position indexes mList, which the adapter displays, so it maps to the tapped row.
		new Dialog_MO_OG_ORGMB_DTLS(getContext(), mList.get(position)).show();
	}

	@Override
	public void onChecked(int position)
	{
		// OK stays enabled once any row is checked; nothing here disables it again.
		mOK.setEnabled(true);
	}
}
