/*
 * A full-screen dialog in the app theme with its own app bar and a visible close button. Closing
 * asks for confirmation through a DialogMessage, and this dialog closes only when the user
 * confirms. setLocation just stores the coordinates.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DialogCustomerMap extends Dialog {
    private Context mContext;
    private Double latitude, longitude;
    
    public DialogCustomerMap(Context context) {
        super(context, R.style.AppTheme);
        mContext = context;
        initView();
    }

    /**
     * Longitude comes first and latitude second, the reverse of the field order.
     */
    public void setLocation(Double lon,Double lat){
        latitude = lat;
        longitude = lon;
    }

    private void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_customer_map);

        TextView tv_appBar = findViewById(R.id.app_bar_title);
        tv_appBar.setTag("Update Location");
        Button btn_appBar_close = findViewById(R.id.app_bar_close);
        btn_appBar_close.setVisibility(View.VISIBLE);
       btn_appBar_close.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              // Each close tap creates a fresh message dialog. Its text comes from
              // Define.getTextFromCode for "AL0050".
              final DialogMessage dialog = new DialogMessage(mContext);
              dialog.simpleAlertEvent(Define.getTextFromCode(mContext,"AL0050"), new DialogMessage.AlertListener() {
                  @Override
                  public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                      // Here dismiss resolves to this map dialog, because neither anonymous
                      // listener is a Dialog. Any other event closes only the message dialog.
                      if(eventType.equals(DialogMessage.AlertEventType.EventConfirm))
                          dismiss();
                      else
                          dialog.dismiss();
                  }
              });
           }
       });
    }

}
