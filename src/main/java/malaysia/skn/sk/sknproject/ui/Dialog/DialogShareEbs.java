/*
 * Shows a share dialog holding a per-agent link fetched from the server plus two fixed download
 * links. The constructor inflates the layout, shows the agent section only when agentYn is "Y",
 * wires the cancel button and the three share buttons, and then starts fetchLink. The fetched link
 * arrives asynchronously into shareUrl and the URL text view, so the first share button sends an
 * empty text until the response has been handled. Each share button opens the system chooser with
 * plain text, and copyLink puts the current shareUrl on the clipboard.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

import org.json.JSONObject;

public class DialogShareEbs extends Dialog {

    /**
     * Stays "" until fetchLink succeeds, and shareLink and copyLink use the current value.
     */
    private String shareUrl = "";

    /**
     * Fixed links sent by the second and third share buttons, and never changed by the fetch.
     */
    private String shareUrl2 = "https://mapi.example/sknmalaysia_prd.apk";
    private String shareUrl3 = "itms-services://?action=download-manifest&url=https://mapi.example/manifest.plist";

    private TextView urlTextView;
    private ImageButton shareButton,shareButton2,shareButton3;
    private LinearLayout shareAgentLly;

    private Context mContext;

    /**
     * Only the exact string "Y" shows the agent layout; any other value, including null, hides it.
     * Calling equals on the literal keeps a null agentYn from throwing.
     */
    public DialogShareEbs(Context context,String agentYn) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_ebs);

        shareAgentLly =  findViewById(R.id.share_agent_lly);

        if("Y".equals(agentYn)){
            shareAgentLly.setVisibility(View.VISIBLE);
        }else{
            shareAgentLly.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tv_alert_title)).setText("Share");

        urlTextView =  findViewById(R.id.url_text_view);

        ImageButton btnCancel =  findViewById(R.id.btn_alert_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        shareButton =  findViewById(R.id.button_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareLink();
            }
        });

        shareButton2 =  findViewById(R.id.button_share2);
        shareButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareLink2();
            }
        });

        shareButton3 =  findViewById(R.id.button_share3);
        shareButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareLink3();
            }
        });



        // The fetch runs last so that urlTextView is already bound when the response writes to it.
        fetchLink();

    }



    private void fetchLink() {

        // Removes a leftover loading indicator before adding a new one, so only one is shown.
        if (Define.isLoading()) {Define.removeLoading();}
        Define.addLoading(mContext,"");

        HashMap<String, String> cond =  new HashMap<String, String>();
        // The stored user id is sent as the agent code.
        cond.put("agentCd", SimplePreferences.getStringPreference(mContext, Define.USER_ID));

        ConnectValue cnvValue = new ConnectValue(mContext);
        cnvValue.addConnectMapAll("cond", cond);

        ApiCommon api = new ApiCommon(mContext);
        api.getEbsAgentLink(cnvValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String apiId, StringBuffer responseData) {
                try {
                    // If the response is rejected, data is null and the current link is kept. If
                    // "agentLink" is absent, optJSONObject returns null and getString throws. The
                    // catch below still clears the loading indicator on that path.
                    JSONObject data = Define.validResultData(mContext, apiId, responseData);
                    if (data != null) {
                        JSONObject subData = data.optJSONObject("agentLink");
                        String shareUrl = subData.getString("link");
                        // The local shareUrl shadows the field, so the field is set through
                        // DialogShareEbs.this.
                        DialogShareEbs.this.shareUrl=shareUrl;
                        urlTextView.setText(shareUrl);
                    }

                    Define.removeLoading();
                } catch (Exception e) {
                    Define.removeLoading();
                }
            }
        });
    }





    /**
     * Shares the fetched link as plain text with a subject extra through a chooser, and any
     * failure to start it shows a short "Error" toast.
     */
    private void  shareLink(){

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,shareUrl );
        sendIntent.putExtra("android.intent.extra.SUBJECT", "Nordvale E-Brandstore");

        try {
            mContext.startActivity(Intent.createChooser(sendIntent,"Nordvale E-Brandstore"));
        } catch (Exception e) {
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same chooser flow as shareLink, but with the second fixed link.
     */
    private void  shareLink2(){


        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,shareUrl2 );
        sendIntent.putExtra("android.intent.extra.SUBJECT", "Nordvale E-Brandstore");

        try {
            mContext.startActivity(Intent.createChooser(sendIntent,"Nordvale E-Brandstore"));
        } catch (Exception e) {
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same chooser flow as shareLink, but with the third fixed link.
     */
    private void  shareLink3(){


        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,shareUrl3 );
        sendIntent.putExtra("android.intent.extra.SUBJECT", "Nordvale E-Brandstore");

        try {
            mContext.startActivity(Intent.createChooser(sendIntent,"Nordvale E-Brandstore"));
        } catch (Exception e) {
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies the current shareUrl as a plain-text clip labelled "text", replacing the clipboard's
     * primary clip, then shows a long toast.
     */
    private void  copyLink(){
        ClipData  clipboard = ClipData.newPlainText("text", shareUrl);

        ClipboardManager clipboardManager = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Set the clipboard's primary clip.
        clipboardManager.setPrimaryClip(clipboard);
        Toast.makeText(mContext,"Link Copied to your Clipboard!",Toast.LENGTH_LONG).show();
    }



}
