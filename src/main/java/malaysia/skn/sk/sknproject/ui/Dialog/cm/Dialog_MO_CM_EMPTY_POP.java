/*
 * Shows a full-screen, translucent dialog with a visible close button in its app bar and a WebView
 * body. When it is built, the body renders a fixed inline HTML booking form with text, phone,
 * email, radio, checkbox, date, select, datalist and textarea fields. setHtml can later replace
 * that content. The title can be set either from a text code through the view's tag or directly as
 * a literal string.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.cm;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class Dialog_MO_CM_EMPTY_POP extends Dialog {

    public Dialog_MO_CM_EMPTY_POP(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        initView();
    }

    public void initView() {
        setContentView(R.layout.screen_mo_cm_empty_pop);

        // The close button is made visible here and only dismisses the dialog.
        View app_bar_close = findViewById(R.id.app_bar_close);
        app_bar_close.setVisibility(View.VISIBLE);
        app_bar_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = findViewById(R.id.webView);

        // The form markup lives entirely in this string and contains no script. The built-in
        // validation attributes, such as required and maxlength="500", are therefore left to the
        // WebView's own HTML handling.
        setHtml("<!DOCTYPE html>\n" +
                "<title>My Example</title>\n" +
                "  <p>\n" +
                "    <label>Name\n" +
                "      <input type=\"text\" name=\"customer_name\" required>\n" +
                "    </label> \n" +
                "  </p>\n" +
                "  <p>\n" +
                "    <label>Phone \n" +
                "      <input type=\"tel\" name=\"phone_number\">\n" +
                "    </label>\n" +
                "  </p>\n" +
                "  <p>\n" +
                "    <label>Email \n" +
                "      <input type=\"email\" name=\"email_address\">\n" +
                "    </label>\n" +
                "  </p>\n" +
                "  <fieldset>\n" +
                "    <legend>Which taxi do you require?</legend>\n" +
                "    <p><label> <input type=\"radio\" name=\"taxi\" required value=\"car\"> Car </label></p>\n" +
                "    <p><label> <input type=\"radio\" name=\"taxi\" required value=\"van\"> Van </label></p>\n" +
                "    <p><label> <input type=\"radio\" name=\"taxi\" required value=\"tuktuk\"> Tuk Tuk </label></p>\n" +
                "  </fieldset>\n" +
                "  <fieldset>\n" +
                "    <legend>Extras</legend>\n" +
                "    <p><label> <input type=\"checkbox\" name=\"extras\" value=\"baby\"> Baby Seat </label></p>\n" +
                "    <p><label> <input type=\"checkbox\" name=\"extras\" value=\"wheelchair\"> Wheelchair Access </label></p>\n" +
                "    <p><label> <input type=\"checkbox\" name=\"extras\" value=\"tip\"> Stock Tip </label></p>\n" +
                "  </fieldset>\n" +
                "  <p>\n" +
                "    <label>Pickup Date/Time\n" +
                "      <input type=\"date\" name=\"pickup_time\" required>\n" +
                "    </label>\n" +
                "  </p>\n" +
                "  <p>\n" +
                "    <label>Pickup Place\n" +
                "      <select id=\"pickup_place\" name=\"pickup_place\">\n" +
                "        <option value=\"\" selected=\"selected\">Select One</option>\n" +
                "        <option value=\"office\" >Taxi Office</option>\n" +
                "        <option value=\"town_hall\" >Town Hall</option>\n" +
                "        <option value=\"telepathy\" >We'll Guess!</option>\n" +
                "      </select>\n" +
                "    </label> \n" +
                "  </p>\n" +
                "  <p>\n" +
                "    <label>Dropoff Place\n" +
                "      <input type=\"text\" name=\"dropoff_place\" required list=\"destinations\">\n" +
                "    </label>\n" +
                "    <datalist id=\"destinations\">\n" +
                "      <option value=\"Airport\">\n" +
                "      <option value=\"Beach\">\n" +
                "      <option value=\"Fred Flinstone's House\">\n" +
                "    </datalist>\n" +
                "  </p>\n" +
                "  <p>\n" +
                "    <label>Special Instructions\n" +
                "      <textarea name=\"comments\" maxlength=\"500\"></textarea>\n" +
                "    </label>\n" +
                "  </p>\n" +
                "  <p><button>Submit Booking</button></p>");
    }

    /**
     * An empty or null tagText leaves the title view's existing tag in place, and
     * Define.setTextFromTag still runs on whatever tag that is.
     */
    public void setTitleTag(String tagText) {
        TextView app_bar_title = findViewById(R.id.app_bar_title);
        if(!TextUtils.isEmpty(tagText)) app_bar_title.setTag(tagText);
        Define.setTextFromTag(app_bar_title);
    }

    /**
     * Takes a String, so it overloads Dialog.setTitle(CharSequence) rather than overriding it. It
     * writes straight to the app bar TextView instead of the window title.
     */
    public void setTitle(String title) {
        ((TextView)findViewById(R.id.app_bar_title)).setText(title);
    }

    /**
     * loadDataWithBaseURL treats the string as content rather than a URL, so characters such as
     * '#' and '%' are kept as they are. The encoding is UTF-8.
     */
    public void setHtml(String html) {
        // With null base and history URLs, relative references in the markup have no base to
        // resolve against.
        WebView webView = findViewById(R.id.webView);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
