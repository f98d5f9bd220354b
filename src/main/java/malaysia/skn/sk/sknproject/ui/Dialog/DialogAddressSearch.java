/*
 * Presents a full-screen address picker: a slide-out panel takes a keyword, a search request fills
 * a result list, tapping a row opens an animated detail panel, and saving hands the chosen entry
 * to a subclass. The constructor must run data setup, view setup and view reset in that order,
 * because the adapter needs the result list and the reset touches the keyword field that exists
 * only after the search panel is inflated. The result list and the selected-entry map are shared
 * by the adapter, the click handler, the validators and the network callback. Each new search
 * clears both before the request is sent.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Adapter.AddrListAdapter;
import malaysia.skn.sk.sknproject.ui.CustomUI.UISearchSlide;

import org.json.JSONObject;

/**
 * Buttons, adapter rows and the keyboard's search key all report to this one object, so they end
 * up in onClick or onEditorAction. Subclasses implement addressSearchSelectInfo, which is the only
 * way the chosen address leaves the dialog.
 */
public abstract class DialogAddressSearch extends Dialog implements View.OnClickListener , TextView.OnEditorActionListener {
    Context context;

    //Activity
    TextView tvAddressStreet, tvAddressDetail;
    EditText etvAddressSearchDetail;
    Button btn_search_address;
    UISearchSlide uiSearchSlide;//검색부분
    EditText etv_input_content;
    LinearLayout layNoData, layAddrDetail, lay_bottom_btn;

    //Data
    AddrListAdapter adapter;
    /**
     * Results of the last search. This same instance is given to the adapter and refilled in
     * place, so it must not be reassigned.
     */
    ArrayList<HashMap<String, String>> saveAddressInfo;
    /**
     * After a row tap this points at the entry object inside saveAddressInfo, so put and clear on
     * it change that list entry as well.
     */
    HashMap<String, String> mSelectedAddressInfo;

    TextView tv_input_title;
    LinearLayout lay_input_address_search;


    public DialogAddressSearch(Context context) {
        super(context, R.style.AppTheme);
        this.context = context;

        // Order matters: initView builds the adapter over saveAddressInfo, and initViewData calls
        // methods on etv_input_content, which is assigned while initView inflates the search
        // panel.
        initData();
        initView();
        initViewData();
    }

    protected void initData(){
        saveAddressInfo = new ArrayList<>();
        mSelectedAddressInfo = new HashMap<>();
    }

    protected void initView() {
        setContentView(R.layout.screen_popup_address_search);
        TextView tv_app_bar_title = findViewById(R.id.app_bar_title);
        tv_app_bar_title.setText(Define.getTextFromCode(context, "CM0054"));

        TextView tv_app_bar_back = findViewById(R.id.app_bar_back);
        tv_app_bar_back.setVisibility(View.VISIBLE);
        tv_app_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //우측 검색버튼
        makeSearchView();
        ImageButton ibtn_app_bar_search = findViewById(R.id.app_bar_search);
        ibtn_app_bar_search.setVisibility(View.VISIBLE);
        ibtn_app_bar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(uiSearchSlide != null && uiSearchSlide.isSlideOpen()) uiSearchSlide.closeSlide();
                else uiSearchSlide.openSlide();
            }
        });

        addrList = findViewById(R.id.addrListView);
        layNoData = findViewById(R.id.layNoData);
        // The dialog is passed as the rows' click listener, so a row tap reaches the default
        // branch of onClick.
        adapter = new AddrListAdapter(context, saveAddressInfo, this);
        addrList.setAdapter(adapter);

        layAddrDetail = findViewById(R.id.lay_popup_address_search_bottom);
        tvAddressStreet = findViewById(R.id.tv_popup_address_street);
        etvAddressSearchDetail = findViewById(R.id.etv_popup_address_street_detail);
        tvAddressDetail = findViewById(R.id.tv_popup_address_detail);

        Button btn_save = findViewById(R.id.btn_address_save);
        btn_save.setOnClickListener(this);

        lay_bottom_btn = findViewById(R.id.lay_bottom_btn);
        // Stays hidden until a row is selected, so saving needs a selection first.
        lay_bottom_btn.setVisibility(View.GONE);

        //목록 터치 시 키보드 숨김
        addrList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, context);
                // Returning false lets the list still scroll and deliver row clicks after the
                // keyboard is hidden.
                return false;
            }
        });
    }

    private void initViewData() {
        etv_input_content.setHint("검색어를 입력하세요.(예:세종대로 209, 국립중앙박물관, 상암동 1595)");
        etv_input_content.setHintTextColor(context.getResources().getColor(R.color.color05));
        etv_input_content.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etv_input_content.setOnEditorActionListener(this);

        // The clear on mSelectedAddressInfo empties the previously selected entry map itself, so
        // validAddressSave rejects until a new row is tapped.
        saveAddressInfo.clear();
        mSelectedAddressInfo.clear();
    }

    ListView addrList;

    public void makeSearchView() {
        uiSearchSlide = findViewById(R.id.lay_address_search_slide);
        // addSearchLayout assigns etv_input_content, tv_input_title and btn_search_address, so
        // nothing may use them before this call.
        uiSearchSlide.initView(this.addSearchLayout());
    }

    public View addSearchLayout() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.lay_address_search, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {            DisplayUtil.hideKeyboard(v, context);
                // Returning true consumes touches on the panel background, so they go no further
                // than hiding the keyboard.
                return true;
            }
        });
        lay_input_address_search = view.findViewById(R.id.lay_input_address_search);
        tv_input_title = lay_input_address_search.findViewById(R.id.tv_input_title);
        etv_input_content = lay_input_address_search.findViewById(R.id.etv_input_content);

        btn_search_address = view.findViewById(R.id.btn_search_address);
        tv_input_title.setVisibility(View.GONE);
        btn_search_address.setOnClickListener(this);
        return view;
    }

    private void hideKeyboard() {
        DisplayUtil.hideKeyboard(etvAddressSearchDetail, getContext());
        DisplayUtil.hideKeyboard(etv_input_content, getContext());
    }

    /**
     * Time in elapsedRealtime milliseconds of the last accepted click. It is shared by every
     * branch of onClick.
     */
    long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        // 중복클릭 체크
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.btn_address_cancel:
                final Animation translateAnimationDown = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.6f);
                translateAnimationDown.setDuration(500);

                translateAnimationDown.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        lay_bottom_btn.setVisibility(View.GONE);
                        layAddrDetail.setVisibility(View.GONE);

                        // Runs at animation start: the panels are hidden at once while the slide
                        // plays, and the adapter is refreshed from the kept results.
                        adapter.addList(saveAddressInfo);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                layAddrDetail.startAnimation(translateAnimationDown);
                break;
            case R.id.btn_address_save:
                if (validAddressSave()) {
                    // The subclass receives the map that validAddressSave has just given the addr2
                    // key, before the dialog closes.
                    addressSearchSelectInfo(mSelectedAddressInfo);
                    dismiss();
                }
                break;
            case R.id.btn_search_address :
                validAddressSearch();
                break;
            default:
                // Any other clicked view is taken to be an adapter row whose radioAddr child
                // carries its Integer list position as a tag. That position indexes
                // saveAddressInfo.
                int position = (int) v.findViewById(R.id.radioAddr).getTag();
                mSelectedAddressInfo = saveAddressInfo.get(position);
                // For example, zipNo 12345 and roadAddrPart1 "Main Road 1" show as "[12345] Main
                // Road 1".
                tvAddressStreet.setText("[" + mSelectedAddressInfo.get("zipNo") + "] " + mSelectedAddressInfo.get("roadAddrPart1"));
                tvAddressDetail.setText(mSelectedAddressInfo.get("roadAddrPart2"));
                lay_bottom_btn.setVisibility(View.VISIBLE);
                layAddrDetail.setVisibility(View.VISIBLE);

                final Animation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                translateAnimation.setDuration(500);
                translateAnimation.setInterpolator(new OvershootInterpolator(1.3f));
                layAddrDetail.startAnimation(translateAnimation);

                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts both search and done, so the keyword is submitted whichever action key the
        // keyboard shows.
        if (EditorInfo.IME_ACTION_SEARCH == actionId || EditorInfo.IME_ACTION_DONE == actionId) {
            validAddressSearch();
            return true;
        }
        return false;
    }

    private void searchAction() {
        if(uiSearchSlide != null) uiSearchSlide.closeSlide();

        hideKeyboard();
        lay_bottom_btn.setVisibility(View.GONE);
        layAddrDetail.setVisibility(View.GONE);
        // Clears the detail text so a previous selection's detail cannot be saved with a new
        // result.
        etvAddressSearchDetail.setText("");
    }

    private void validAddressSearch() {
        String errMsg = null;
        String keyword = etv_input_content.getText().toString();

        // An empty keyword shows an alert and stops before the panel closes or any request is
        // made.
        if(keyword.isEmpty()) {
            errMsg = "검색할 주소를 입력해주세요.";
        }
        if(errMsg != null){
            new DialogMessage(getContext()).simpleAlert(errMsg);
            return;
        }
        searchAction();
        restAddressSearch();
    }
    private boolean validAddressSave(){
        String addressDetail = etvAddressSearchDetail.getText().toString();
        String errMsg = null;
        // Each failing check overwrites errMsg, so only the last failure is shown. An empty detail
        // field reports its own message even when nothing was searched.
        if ( saveAddressInfo.size() == 0) {
            errMsg = "주소를 검색해주세요.";
        }
        if ( mSelectedAddressInfo == null || mSelectedAddressInfo.size() == 0) {
            errMsg = "주소를 선택해주세요.";
        }
        if (addressDetail.isEmpty()) {
            errMsg = "상세주소를 입력해주세요";
        }
        if(errMsg != null && errMsg.length() > 0){
            new DialogMessage(getContext()).simpleAlert(errMsg);
            return false;
        }
        // Stores the typed detail under addr2 in the selected entry map, which the subclass then
        // receives.
        mSelectedAddressInfo.put("addr2", addressDetail);
        return true;
    }


    private void restAddressSearch() {
        Define.addLoading(context, "");
        // Empties the results and the selection before the request; the keyword text is left as
        // is, so it can still be read below.
        initViewData();

        ArrayList<Map<String, String>> ds_COND = new ArrayList<>();
        Map<String, String> mapData = new HashMap<>();
        mapData.put("currentPage","");
        // Asks for up to 100 results with an empty currentPage value in a single condition row
        // named ds_COND.
        mapData.put("countPerPage","100");
        mapData.put("keyword", etv_input_content.getText().toString());
        ds_COND.add(mapData);

        ConnectValue sendData = new ConnectValue(context);
        sendData.addConnectMapAll("ds_COND", ds_COND);
        new ApiSV(context).restGetStreetList(sendData, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer returnCode) {
                // validResultData returns null for a failed call, and then nothing is added.
                JSONObject response = Define.validResultData(DialogAddressSearch.this.context, result, returnCode);
                if (response != null) {
                    saveAddressInfo.addAll(Define.jsonArrayToArrayList(response.optJSONArray("ds_LIST")));
                }
                // initViewData emptied the list above, so the adapter is told even when the search fails.
                adapter.addList(saveAddressInfo);
                Define.removeLoading();
            }
        });
    }


    /**
     * Called only from the save branch of onClick, and only after validation passes.
     */
    public abstract void addressSearchSelectInfo(HashMap<String, String> addressInfo);
}
