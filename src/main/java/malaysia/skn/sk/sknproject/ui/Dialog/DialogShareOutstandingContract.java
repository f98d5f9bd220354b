/*
 * Shows a translucent dialog of document rows, each with an open and a share button, and the
 * constructor used picks the mode. The three-argument constructor keeps only the quotation row,
 * relabelled as a commission statement; the four-argument one wires the invoice, statement,
 * quotation and contract rows. Most buttons set the shared `docType` and `action` fields, then
 * call `fetchData` or `fetchLink`. Those dismiss the dialog, show a loading overlay and ask
 * `ApiCommon.getReportLink` for a link, which the async callback stores in `shareUrl` and then
 * opens as a PDF or shares as text. The invoice and statement open buttons instead build a
 * report-server URL locally and hand it straight to `ACTION_VIEW`.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

import org.json.JSONObject;

public class DialogShareOutstandingContract extends Dialog {

    /**
     * Chooses which `report` code and parameters the request carries; `McComm` is set only by the
     * commission-mode constructor.
     */
    enum DocType {
        Invoice, SOA, Quo, Contract, McComm
    }

    /**
     * Read in the `fetchData` callback to choose between opening and sharing the returned link;
     * `fetchLink` ignores it and always shares.
     */
    enum Action {
        View, Share
    }

    /**
     * Kept so the callbacks can show toasts, loading overlays and start activities after the
     * dialog itself has been dismissed.
     */
    private Context mContext;

    private TextView alert_message;
    private ImageButton btnSoaShare;
    private ImageButton btnQuoOpen;
    private ImageButton btnQuoShare;
    private ImageView btnInvoiceOpen;
    private ImageView btnInvoiceShare;
    private ImageButton btnSoaOpen;
    private ImageButton btnCntrOpen;
    private ImageButton btnCntrShare;
    private ImageButton btnCancel;

    private LinearLayout invView;
    private LinearLayout soaView;
    private LinearLayout quoView;
    private LinearLayout cntrView;

    /**
     * Request parameters; `mQuoNo` is assigned only by `setFromQuotation`, so quotation requests
     * send a null `param1` unless that was called first.
     */
    private String mCntrNo, mCustNo, mInvoiceNo, mQuoNo;
    /**
     * Only overwritten when a response parses to a non-null object, so a response that yields none
     * leaves the previous link in place to be opened or shared again.
     */
    private String shareUrl = "";
    private String invoiceShareUrl = "";
    private DocType docType;
    private Action action;
    /**
     * Both set only by the commission-mode constructor; `mClsf` must be non-null before a
     * commission button is tapped, because `fetchData` calls `equals` on it.
     */
    private String mClosDe;
    private String mClsf;

    /**
     * Commission-statement mode, where only the quotation row is shown and both of its buttons
     * request the `McComm` report.
     */
    public DialogShareOutstandingContract(Context context, String closDe,String clsf) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mClosDe = closDe;
        mClsf = clsf;

        // Window features must be requested before content is set, so this call has to stay ahead
        // of `setContentView`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_outstanding_contract);

        alert_message = (TextView) findViewById(R.id.tv_alert_title);
        alert_message.setText("Document");
        alert_message.setTypeface(null, Typeface.BOLD);

        invView = (LinearLayout) findViewById(R.id.invoice_view_llt);
        soaView = (LinearLayout) findViewById(R.id.soa_view_llt);
        quoView = (LinearLayout) findViewById(R.id.quo_view_llt);
        cntrView = (LinearLayout) findViewById(R.id.contract_view_llt);

        // The quotation row is reused for the commission statement, so its label is replaced and
        // every other row is hidden.
        TextView quoTv = (TextView) findViewById(R.id.tv_quo);
        quoTv.setText("Commission Statement");
        soaView.setVisibility(View.GONE);
        cntrView.setVisibility(View.GONE);
        invView.setVisibility(View.GONE);
        quoView.setVisibility(View.VISIBLE);

        btnCancel = (ImageButton) findViewById(R.id.btn_alert_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnQuoOpen = (ImageButton) findViewById(R.id.button_quo_open);
        btnQuoOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open and share buttons differ only in `action`, which the callback reads to
                // decide between a PDF view and a share sheet.
                docType = DocType.McComm;
                action = Action.View;
                fetchData();

            }
        });

        btnQuoShare = (ImageButton) findViewById(R.id.button_quo_share);
        btnQuoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docType = DocType.McComm;
                action = Action.Share;
                fetchData();
            }
        });
    }

    /**
     * Document mode, where all four rows keep the visibility the layout gives them until
     * `setFromQuotation` or `setFromOrdDetail` narrows them to one.
     */
    public DialogShareOutstandingContract(Context context, String invoiceNo, String custNo, String cntrNo) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mInvoiceNo = invoiceNo;
        mCustNo = custNo;
        mCntrNo = cntrNo;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_outstanding_contract);

        alert_message = (TextView) findViewById(R.id.tv_alert_title);
        alert_message.setText("DOCUMENTS");
        alert_message.setTypeface(null, Typeface.BOLD);

        invView = (LinearLayout) findViewById(R.id.invoice_view_llt);
        soaView = (LinearLayout) findViewById(R.id.soa_view_llt);
        quoView = (LinearLayout) findViewById(R.id.quo_view_llt);
        cntrView = (LinearLayout) findViewById(R.id.contract_view_llt);

        btnCancel = (ImageButton) findViewById(R.id.btn_alert_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Opening an invoice skips the report API and builds the report-server URL directly in
        // `getInvoice`.
        btnInvoiceOpen = (ImageView) findViewById(R.id.button_invoice_open);
        btnInvoiceOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInvoice();
            }
        });

        btnInvoiceShare = (ImageView) findViewById(R.id.button_invoice_share);
        btnInvoiceShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing goes through `fetchLink`, which maps `Invoice` to report `INV` with the
                // invoice number.
                docType = DocType.Invoice;
                fetchLink();
            }
        });

        btnSoaOpen = (ImageButton) findViewById(R.id.button_soa_open);
        btnSoaOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the statement by URL built from `mCustNo` and `mCntrNo`, with no request
                // and no loading overlay.
                getSoa();
            }
        });

        btnSoaShare = (ImageButton) findViewById(R.id.button_soa_share);
        btnSoaShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `fetchLink` has no `SOA` case of its own; it falls to the final branch, which
                // sends customer and contract numbers with report `SOA`.
                docType = DocType.SOA;
                fetchLink();
            }
        });

        btnQuoOpen = (ImageButton) findViewById(R.id.button_quo_open);
        btnQuoOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests report `QUOT` with `mQuoNo`, which only `setFromQuotation` provides.
                docType = DocType.Quo;
                action = Action.View;
                fetchData();

            }
        });

        btnQuoShare = (ImageButton) findViewById(R.id.button_quo_share);
        btnQuoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docType = DocType.Quo;
                action = Action.Share;
                fetchData();
            }
        });

        btnCntrOpen = (ImageButton) findViewById(R.id.button_contract_open);
        btnCntrOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests report `CNTR` with the contract number alone.
                docType = DocType.Contract;
                action = Action.View;
                fetchData();
            }
        });

        btnCntrShare = (ImageButton) findViewById(R.id.button_contract_share);
        btnCntrShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docType = DocType.Contract;
                action = Action.Share;
                fetchData();

            }
        });
    }

    /**
     * Meant for document mode: shows only the quotation row and stores its number, and the
     * `docType` set here is replaced by whichever button is tapped.
     */
    public void setFromQuotation(String quoNo) {
        invView.setVisibility(View.GONE);
        soaView.setVisibility(View.GONE);
        quoView.setVisibility(View.VISIBLE);
        cntrView.setVisibility(View.GONE);
        mQuoNo = quoNo;
        docType = DocType.Quo;
    }

    /**
     * Shows only the contract row; `mCntrNo` replaces the value given to the constructor.
     */
    public void setFromOrdDetail(String cntrNo) {
        invView.setVisibility(View.GONE);
        soaView.setVisibility(View.GONE);
        quoView.setVisibility(View.GONE);
        cntrView.setVisibility(View.VISIBLE);
        mCntrNo = cntrNo;
        docType = DocType.Contract;
    }

    /**
     * Share-only variant of `fetchData`: it handles `Invoice` and `Quo` and sends every other type
     * as `SOA`, and it calls `shareLink` even when no link came back, which then shows the
     * empty-link toast.
     */
    private void fetchLink() {
        dismiss();
        // Clears any overlay still showing so that a second tap does not stack another one.
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");

        HashMap<String, String> param = new HashMap<String, String>();
        if (docType.equals(DocType.Invoice)) {
            param.put("param1", mInvoiceNo);
            param.put("report", "INV");
        } else if (docType.equals(DocType.Quo)) {
            param.put("param1", mQuoNo);
            param.put("report", "QUOT");
        } else {
            param.put("param1", mCustNo);
            param.put("param2", mCntrNo);
            param.put("report", "SOA");
        }

        // All parameters travel nested under the `cond` key of the request.
        ConnectValue cv = new ConnectValue(mContext);
        cv.addConnectMapAll("cond", param);

        ApiCommon setApi = new ApiCommon(mContext);
        setApi.getReportLink(cv, new ConnectPost(mContext) {

            @Override
            public void completeSync(String response, StringBuffer traceId) {
                // Any exception while reading the response, such as a missing `link` key, only
                // removes the overlay, so nothing is opened or shared.
                try {
                    JSONObject jobj = null;
                    jobj = Define.validResultData(mContext, response, traceId);
                    if (jobj != null) {
                        String link = jobj.getString("link");
                        System.out.println(link);
                        shareUrl = link;
                    }
                    Define.removeLoading();
                    shareLink();
                } catch (Exception e) {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Five-way mapping from `docType` to report parameters; for example `Contract` becomes
     * `param1=<mCntrNo>` with `report=CNTR`, and any type not matched falls to the `SOA` branch.
     */
    private void fetchData() {
        dismiss();
        if (Define.isLoading()) {
            Define.removeLoading();
        }
        Define.addLoading(mContext, "");

        HashMap<String, String> param = new HashMap<String, String>();
        if (docType.equals(DocType.Invoice)) {
            param.put("param1", mInvoiceNo);
            param.put("report", "INV");
        } else if (docType.equals(DocType.Quo)) {
            param.put("param1", mQuoNo);
            param.put("report", "QUOT");
        } else if (docType.equals(DocType.Contract)) {
            param.put("param1", mCntrNo);
            param.put("report", "CNTR");
        } else if (docType.equals(DocType.McComm)) {
            // Classification `4040` selects `MC_COMM`, and `4030` or `4020` select `MCM_COMM`; any
            // other value sends the request with no `report` key at all.
            if (mClsf.equals("4040")){
                param.put("report","MC_COMM");
            } else if (mClsf.equals("4030") || mClsf.equals("4020")) {
                param.put("report","MCM_COMM");
            }
            // `param1` is the value given to the constructor, and `param2` is read from the stored
            // preference `orgmbNo`.
            param.put("param1",mClosDe);
            param.put("param2",SimplePreferences.getStringPreference(getContext(),"orgmbNo"));
        } else {
            param.put("param1", mCustNo);
            param.put("param2", mCntrNo);
            param.put("report", "SOA");
        }

        ConnectValue cv = new ConnectValue(mContext);
        cv.addConnectMapAll("cond", param);

        ApiCommon setApi = new ApiCommon(mContext);
        setApi.getReportLink(cv, new ConnectPost(mContext) {

            @Override
            public void completeSync(String response, StringBuffer traceId) {
                try {
                    JSONObject jobj = null;
                    jobj = Define.validResultData(mContext, response, traceId);
                    if (jobj != null) {
                        String link = jobj.getString("link");
                        System.out.println(link);
                        shareUrl = link;
                    }
                    // The overlay is removed only after the viewer or chooser is launched; if
                    // launching throws, the catch below still removes it.
                    if (action.equals(Action.View)) {
                        openPDFInChrome(shareUrl);
                    } else {
                        shareLink();
                    }
                    Define.removeLoading();
                } catch (Exception e) {
                    Define.removeLoading();
                }
            }
        });
    }


    /**
     * Builds a view intent typed `application/pdf` and first aims it at the browser package named
     * below.
     */
    private void openPDFInChrome(String shareUrl) {

        Uri uri = Uri.parse(shareUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // An empty link shows a toast instead of launching anything.
        if (!Define.nullCheck(shareUrl).isEmpty()) {
            try {
                intent.setPackage("com.android.chrome");
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // Chrome not installed, try to open with any available app
                intent.setPackage(null);
                mContext.startActivity(intent);
            }
        } else {
            Toast.makeText(mContext, "No data1", Toast.LENGTH_SHORT).show();
        }
    }

    // Share
    private void shareLink() {
        // Sends the link as plain text through a system chooser with empty title and subject; a
        // failed launch shows a toast.
        if (!Define.nullCheck(shareUrl).isEmpty()) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            try {
                Intent shareIntent = Intent.createChooser(sendIntent, "");
                mContext.startActivity(shareIntent);
            } catch (Exception ex) {
                Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "No data2", Toast.LENGTH_SHORT).show();
        }
    }

    // open Invoice Report
    private void getInvoice() {
        // Fixed report file name, so every invoice opens the same report template with only the
        // invoice number changing.
        String fileName;
        fileName = "FI_FSETL_4081_02_20240801";

        try {
            StringBuffer stringBuffer = new StringBuffer(Define.getReportServerUrl());
            stringBuffer.append("/nexacro.jsp?");
            stringBuffer.append("fileNm");
            stringBuffer.append("=");
            stringBuffer.append(fileName);
            stringBuffer.append("&");

            stringBuffer.append("params");
            stringBuffer.append("=");
            stringBuffer.append("BILLERCODE");
            stringBuffer.append(":");
            // `URLEncoder` turns the single quote into `%27` and the pipe into `%7C`; these
            // characters are ASCII, so the result is the same in the EUC-KR charset.
            stringBuffer.append(URLEncoder.encode("'", "EUC-KR"));
            stringBuffer.append("69450");
            stringBuffer.append(URLEncoder.encode("'", "EUC-KR"));

            stringBuffer.append(URLEncoder.encode("|", "EUC-KR"));
            stringBuffer.append("TAXBILLNO");
            stringBuffer.append(":");
            stringBuffer.append(URLEncoder.encode("'", "EUC-KR"));
            stringBuffer.append(Define.nullCheck(mInvoiceNo));
            stringBuffer.append(URLEncoder.encode("'", "EUC-KR"));

            System.out.println("stringBuffer: " + stringBuffer);

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);

            browserIntent.setData(Uri.parse(stringBuffer.toString()));
            // If EUC-KR were unsupported, the empty catch below means no browser is launched and
            // nothing is reported.
            mContext.startActivity(browserIntent);

        } catch (UnsupportedEncodingException e) {

        }
    }

    private String getAgreeUrl(String fileName) {
        StringBuffer stringBuffer = new StringBuffer(Define.getReportServerUrl());
        stringBuffer.append("/nexacro.jsp?");
        stringBuffer.append("fileNm");
        stringBuffer.append("=");
        stringBuffer.append(fileName);
        stringBuffer.append("&");

        // Only the separator encoding can throw; if it does, `CNTRNO` is appended straight after
        // the customer number with no `%7C` between them.
        try {
            stringBuffer.append("params");
            stringBuffer.append("=");
            stringBuffer.append("CUSTNO");
            stringBuffer.append(":");
            stringBuffer.append(mCustNo);
            stringBuffer.append(URLEncoder.encode("|", "EUC-KR"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        stringBuffer.append("CNTRNO");
        stringBuffer.append(":");
        stringBuffer.append(mCntrNo);
        System.out.println(stringBuffer);
        return stringBuffer.toString();
    }

    // open Statement of Account
    private void getSoa() {
        // Opens the fixed statement report with whichever app handles the URL; unlike
        // `openPDFInChrome`, there is no empty check or fallback here.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        String url = getAgreeUrl("FI_FSETL_2051_02");
        browserIntent.setData(Uri.parse(url.toString()));
        mContext.startActivity(browserIntent);
    }
}
