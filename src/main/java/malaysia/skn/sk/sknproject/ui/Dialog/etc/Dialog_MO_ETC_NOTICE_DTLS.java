/*
 * Shows one notice from the map passed in, filling subject, registering department, display start
 * date and HTML body straight from it, then fetches the notice's attachment list from the server
 * and builds a row per attachment. A second request with the same "noticeNo" goes to noticeUpdate;
 * its reply is only validated. Each attachment with a non-empty path gets a tappable name: image
 * extensions go to PdfDownloadManager, others open in a DialogWebView, and PDFs also get their own
 * download button. Both requests show the loading indicator, and each callback removes it.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.etc;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Api.ApiInfo;
import malaysia.skn.sk.sknproject.lib.Download.PdfDownloadManager;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dialog_MO_ETC_NOTICE_DTLS extends Dialog {

    /**
     * Keeps the item passed to the constructor; the views are filled from the argument directly.
     */
    HashMap<String, String> mData;
    /**
     * The layout's top-level download button is hidden; downloads are offered per attachment row
     * instead.
     */
    Button downloadBtn;
    LinearLayout attachViewLl;
    FrameLayout fl_app_bar_alarm;
    /**
     * item must contain "noticeNo", which both requests send as soon as the dialog is constructed.
     */
    public Dialog_MO_ETC_NOTICE_DTLS(Context context, HashMap<String, String> item)
    {
        super(context, R.style.AppTheme);
        // initView must run first: it sets the content view that initViewData's findViewById calls
        // search.
        initView();
        mData = item;
        initViewData(item);
        sendNoticeDetail(item.get("noticeNo"));
        sendNoticeUpdate(item.get("noticeNo"));
    }

    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_ect_notice_dtls);

        final TextView titleView = (TextView) findViewById(R.id.app_bar_title);
        titleView.setText("Notice Details");
        titleView.setTag("ET1002");

        View view;
        view = findViewById(R.id.app_bar_close);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        downloadBtn = (Button) findViewById(R.id.btn_notice_download);
        downloadBtn.setVisibility(View.GONE);

        fl_app_bar_alarm = (FrameLayout) findViewById(R.id.fl_app_bar_alarm);
        // The alarm area of the app bar is hidden in this dialog.
        fl_app_bar_alarm.setVisibility(View.GONE);

        attachViewLl = (LinearLayout) findViewById(R.id.ll_notice_attach_container);

        View root = findViewById(R.id.dialog_content);
        Define.getAllTagInView(root);
    }

    /**
     * Fills the fixed fields from the list item without waiting for the server.
     */
    private void initViewData(HashMap<String, String> item){
        TextView subjectLabel = (TextView) findViewById(R.id.subject);
        subjectLabel.setText(item.get("subject"));

        TextView nameTv = (TextView) findViewById(R.id.name);

        String deptNm = item.get("regDeptNm");
        String nm = item.get("regUsrNm");
        // Only the department name is shown; if "regDeptNm" is absent, String.format renders the
        // text "null".
        nameTv.setText(String.format("%s", deptNm));

        TextView dateTv = (TextView) findViewById(R.id.date);

        // Converts the eight-digit yyyyMMdd start date into dd/MM/yyyy order for display.
        String dateStr = DateUtil.dateReformat(item.get("dpStartDe"), "yyyyMMdd", "dd/MM/yyyy");
        dateTv.setText(dateStr);

        WebView contentView = (WebView) findViewById(R.id.noticeContent);
        // The notice body is HTML held in "noticeCn" and is rendered with no base URL, so relative
        // links in it have nothing to resolve against.
        contentView.loadDataWithBaseURL(null, item.get("noticeCn"), "text/html", "utf-8", null);

    }

    /**
     * Clears the container first, so a repeat call replaces rows rather than adding to them; a
     * null or empty list leaves it empty.
     */
    private void addAttachView(ArrayList<HashMap<String, String>> list){

        attachViewLl.removeAllViews();

        if(list != null && list.size() > 0){

            for(int i=0; i<list.size(); i++){

                HashMap<String, String> item = list.get(i);

                // afileNo holds the "afilePath" value and afilePath holds "afile": the first
                // filters rows and keys downloads, the second builds the web view URL.
                final String afileNo = Define.nullCheck(item.get("afilePath"));
                final String afileNm = Define.nullCheck(item.get("afileNm")); //파일이름
                final String afilePath = Define.nullCheck(item.get("afile"));
                final String extsnNm = Define.nullCheck(item.get("extsnNm")); // 확장자
                final String afileSn = Define.nullCheck(item.get("afileSn"));

                // Entries with an empty afileNo get no row, so the row count can be below the list
                // size.
                if(!TextUtils.isEmpty(afileNo)){

                    // Inflated with a null parent, then attached to attachViewLl by addView at the
                    // end of the loop.
                    View attachView = LayoutInflater.from(getContext()).inflate(R.layout.view_attach_container, null);

                    LinearLayout attachContainer = (LinearLayout) attachView.findViewById(R.id.attachContainer);
                    TextView attachName = (TextView) attachView.findViewById(R.id.attachName);
                    Button btn_download = (Button) attachView.findViewById(R.id.btn_notice_download);

                    attachName.setText(afileNm);
                    attachName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("NoticeAttach", "url :: " + Define.getServerUrl() + "/files" + afileNo);

                            // images are downloaded, other files are opened in a web view
                            if("jpg".equals(extsnNm) || "png".equals(extsnNm) || "jpeg".equals(extsnNm)) {

                                // The same four keys are passed to PdfDownloadManager here and
                                // from the PDF button below.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("afileNo", afileNo);
                                map.put("afileNm", afileNm);
                                map.put("extsnNm", extsnNm);
                                map.put("afileSn", afileSn);

                                PdfDownloadManager pdfDownloadManager = new PdfDownloadManager(Dialog_MO_ETC_NOTICE_DTLS.this.getContext(), map);
                                pdfDownloadManager.pdfDownload();

                            }else{

                                ApiInfo api = new ApiInfo(Dialog_MO_ETC_NOTICE_DTLS.this.getContext());
                                // The URL is the base from api.getUrl("") plus "/files" plus the
                                // "afile" value; the alert listener does nothing with its events.
                                DialogWebView webFrag = new DialogWebView(Dialog_MO_ETC_NOTICE_DTLS.this.getContext(), api.getUrl("") + "/files" + afilePath, afileNm);
                                webFrag.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
                                    @Override
                                    public void onAlertEvent(DialogWebView.AlertEventType eventType) {
                                    }
                                });

                            }

                        }
                    });


                    // Extension matches use equals, so only lowercase "pdf" gets the download
                    // button, just as only lowercase jpg, png and jpeg count as images above.
                    if("pdf".equals(extsnNm)){
                        btn_download.setVisibility(View.VISIBLE);
                        btn_download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("afileNo", afileNo);
                                map.put("afileNm", afileNm);
                                map.put("extsnNm", extsnNm);
                                map.put("afileSn", afileSn);

                                PdfDownloadManager pdfDownloadManager = new PdfDownloadManager(Dialog_MO_ETC_NOTICE_DTLS.this.getContext(), map);
                                pdfDownloadManager.pdfDownload();
                            }
                        });
                    }

                    // The row at the last list index gets a bottom padding equal to its top
                    // padding; if that entry was skipped for an empty path, no row gets this
                    // change.
                    if(i == (list.size() - 1)){
                        attachContainer.setPadding(attachContainer.getPaddingLeft(), attachContainer.getPaddingTop(), attachContainer.getPaddingRight(), attachContainer.getPaddingTop());
                    }
                    attachViewLl.addView(attachView);
                }
            }
        }

    }

    /**
     * Requests the notice's attachment list and passes it to addAttachView.
     */
    private void sendNoticeDetail(String noticeNo)
    {
        ConnectValue connectValue = new ConnectValue(getContext());

        Map<String, String> mMap = new HashMap<>();
        mMap.put("noticeNo", noticeNo);

        connectValue.addConnectMapAll("cond", mMap);

        Define.addLoading(getContext(), null);

        ApiCommon apiCommon = new ApiCommon(getContext());
        apiCommon.noticeDetail(connectValue, new ConnectPost(getContext())
        {
            @Override
            public void completeSync(String resultData, StringBuffer statusCode)
            {
                JSONObject data = Define.validResultData(Dialog_MO_ETC_NOTICE_DTLS.this.getContext(), resultData, statusCode);
                if(data != null)
                {
                    JSONArray array = data.optJSONArray("list");
                    ArrayList<HashMap<String, String>> list = Define.jsonArrayToArrayList(array);

                    addAttachView(list);
                }

                // Runs whether or not the reply was valid, so the indicator from this request is
                // always cleared.
                Define.removeLoading();
            }
        });
    }

    /**
     * Sends the same "noticeNo" to noticeUpdate; the reply goes through Define.validResultData but
     * nothing from it changes the dialog.
     */
    private void sendNoticeUpdate(String noticeNo)
    {
        ConnectValue connectValue = new ConnectValue(getContext());

        Map<String, String> mMap = new HashMap<>();
        mMap.put("noticeNo", noticeNo);

        connectValue.addConnectMapAll("cond", mMap);

        Define.addLoading(getContext(), null);

        ApiCommon apiCommon = new ApiCommon(getContext());
        apiCommon.noticeUpdate(connectValue, new ConnectPost(getContext())
        {
            @Override
            public void completeSync(String resultData, StringBuffer statusCode)
            {
                JSONObject data = Define.validResultData(Dialog_MO_ETC_NOTICE_DTLS.this.getContext(), resultData, statusCode);
                if(data != null)
                {
                    data.optJSONArray("list");
                }

                // Clears the loading indicator this request added, valid reply or not.
                Define.removeLoading();
            }
        });
    }
}
