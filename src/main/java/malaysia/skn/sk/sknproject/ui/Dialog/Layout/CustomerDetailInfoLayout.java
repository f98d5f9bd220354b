/*
 * Shows a customer's details and installation details, with buttons to call, text, map, view
 * images and edit. setDatas stores the customer map, install map and image list, replacing nulls
 * with empty ones, then fills the views. The text and all seven button listeners are set only when
 * the customer map is non-empty. onClick debounces clicks and sends each button to a helper. The
 * call and SMS helpers get either the customer map or the install map, and the map button geocodes
 * the install address and starts ActivityMapBase. The camera button loads images asynchronously
 * into OnDownloadComplete, and the edit button opens an edit dialog that fires the inherited
 * reload listener.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.FileImageBitmapAsync;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityMapBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCameraImgViewer;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCustomerDetailEdit;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;

public class CustomerDetailInfoLayout  extends LayoutBase implements View.OnClickListener, FileImageBitmapAsync.OnDownloadCompleteListener{

    HashMap<String, String> mCustomerInfoList;
    HashMap<String, String> mInstallInfoList;
    ArrayList<HashMap<String, String>> mCustomerImageList;
    /**
     * Set to the same object as mCustomerInfoList, only in setViewData and only when that map is
     * non-empty. The handlers that use it can be reached only after that branch has registered
     * their listeners.
     */
    HashMap<String, String> mSelectData;

    /**
     * Uptime of the last click onClick accepted, used for the 500 ms debounce.
     */
    long mLastClickTime = 0;

    public CustomerDetailInfoLayout(Context c) {
        super(c);
    }

    /**
     * The references are stored without copying, so showInstallSmsSendPopup later writes custNm
     * into the caller's install map.
     */
    public void setDatas(HashMap<String, String> CustomerInfo, HashMap<String, String> InstallInfo, ArrayList<HashMap<String, String>> customerImageList) {
          mCustomerInfoList = CustomerInfo;
          mInstallInfoList = InstallInfo;
          mCustomerImageList = customerImageList;

        if(mCustomerInfoList == null) {
            mCustomerInfoList = new HashMap<String, String>();
        }
        if(mInstallInfoList == null) {
            mInstallInfoList = new HashMap<String, String>();
        }
        if(mCustomerImageList == null) {
            mCustomerImageList = new ArrayList<HashMap<String, String>>();
        }
        setViewData();
    }

    private void setViewData() {
        // Only the customer map is tested, though most fields below come from the install map. An
        // empty customer map leaves every view blank and every button without a listener.
        if(mCustomerInfoList.size() > 0)  {
            mSelectData = mCustomerInfoList;
            ((TextView) findViewById(R.id.tv_customer_detail_cust_id)).setText(Define.nullCheck(mSelectData.get("custNo")));
            ((TextView) findViewById(R.id.tv_customer_detail_cust_nm)).setText(Define.nullCheck(mSelectData.get("custNm")) + " ("+Define.nullCheck(mSelectData.get("custTyNm")) +")");
            ((TextView) findViewById(R.id.tv_customer_detail_cus_type)).setText(Define.nullCheck(mSelectData.get("custTyDtlNm")));
            ((TextView) findViewById(R.id.tv_customer_detail_etc)).setText(Define.nullCheck(mInstallInfoList.get("partcrMatter")));

            ((TextView) findViewById(R.id.tv_customer_detail_item_nm)).setText(Define.nullCheck(mInstallInfoList.get("eqpNo")));
            ((TextView) findViewById(R.id.tv_customer_detail_item_barcode)).setText(Define.nullCheck(mInstallInfoList.get("itemBrcd")));
            ((TextView) findViewById(R.id.tv_customer_detail_item_install_dt)).setText(DateUtil.getDateFormatWithDayWeek(mInstallInfoList.get("istDe"), "-"));
            ((TextView) findViewById(R.id.tv_customer_detail_addr)).setText(Define.nullCheck(mInstallInfoList.get("bassAddr")) + " " + Define.nullCheck(mInstallInfoList.get("dtlAddr")));
            ((TextView) findViewById(R.id.tv_customer_detail_map)).setText(Define.nullCheck(mInstallInfoList.get("istPlaceDtl")));
            ((TextView) findViewById(R.id.tv_customer_detail_install)).setText(Define.nullCheck(mInstallInfoList.get("istOrgz"))  + " / " + Define.nullCheck(mInstallInfoList.get("istEngr")));

            ((TextView) findViewById(R.id.tv_customer_detail_care)).setText(Define.nullCheck(mInstallInfoList.get("procDueBhf")) + " / " + Define.nullCheck(mInstallInfoList.get("procDueEngr")));
            ((TextView) findViewById(R.id.tv_customer_detail_service)).setText(Define.nullCheck(mInstallInfoList.get("svcPdCd")));

            ((TextView) findViewById(R.id.cntrEndDueDeTv)).setText(DateUtil.getDateFormatWithDayWeek(mInstallInfoList.get("cntrEndDueDe"), "-"));

            ((ImageButton) findViewById(R.id.btn_customer_detail_tel)).setOnClickListener(this);
            ((ImageButton) findViewById(R.id.btn_customer_detail_sms)).setOnClickListener(this);
            ((ImageButton) findViewById(R.id.btn_install_detail_tel)).setOnClickListener(this);
            ((ImageButton) findViewById(R.id.btn_install_detail_sms)).setOnClickListener(this);
            ((ImageButton) findViewById(R.id.btn_install_detail_map)).setOnClickListener(this);
            ((ImageButton) findViewById(R.id.btn_install_detail_camera)).setOnClickListener(this);
            ((ImageButton) findViewById(R.id.btn_install_detail_edit)).setOnClickListener(this);

        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_customer_detail_info;
    }

    @Override
    protected void initView() {
        Define.getAllTagInView(findViewById(R.id.ll_customer_detail));

    }

    @Override
    protected void initData() {

    }

    /**
     * This uses the same debounce as the contract layout: a click less than 500 ms after the last
     * accepted one is dropped and does not move mLastClickTime.
     */
    @Override
    public void onClick(View v) {
        // 중복 클릭 방지 시간 설정
        long MIN_CLICK_INTERVAL = 500;

        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - mLastClickTime;

        // 중복클릭인 경우
        if (elapsedTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = currentClickTime;

        switch (v.getId()) {
            // The customer buttons act on the customer map and the install buttons act on the
            // install map. The map button takes the address from the install map and the name from
            // the customer map.
            case R.id.btn_customer_detail_tel:
                showPhoneCall(mSelectData);
                break;
            case R.id.btn_customer_detail_sms:
                showCustSmsSendPopup(mSelectData);
                break;
            case R.id.btn_install_detail_tel:
                showPhoneCall(mInstallInfoList);
                break;
            case R.id.btn_install_detail_sms:
                showInstallSmsSendPopup(mInstallInfoList);
                break;
            case R.id.btn_install_detail_map:
                // The base and detail addresses both come from the install map. They are joined
                // with a space.
                showMap(Define.nullCheck(mInstallInfoList.get("bassAddr")) + " " + Define.nullCheck(mInstallInfoList.get("dtlAddr")), mSelectData.get("custNm"));
                break;
            case R.id.btn_install_detail_camera:
                openImageCheckPage();
                break;
            case R.id.btn_install_detail_edit:
                openEditPage();
                break;
        }
    }
    public void openEditPage() {
        if(mCustomerInfoList != null && mCustomerInfoList.size() > 0) {
            // The edit dialog is keyed by the install map's cntrNo. The date passed to
            // onUpdateInfoOK is ignored, and only a reload is requested.
            new DialogCustomerDetailEdit(context, mInstallInfoList.get("cntrNo")) {
                @Override
                public void onUpdateInfoOK(String istDe) {
                    if(onReloadEventListener != null) {
                        onReloadEventListener.onReload();
                    }
                }
            }.show();
        }
    }
    /**
     * This relies on setDatas having run, since that is what turns a null image list into an empty
     * one. With images present, the download ends in OnDownloadComplete because this layout
     * registers itself as the listener.
     */
    public void openImageCheckPage() {
        if(mCustomerImageList.size() == 0) {
            new DialogMessage(context).simpleAlert("No Image.");
        } else {
            FileImageBitmapAsync asyncTask = new FileImageBitmapAsync(this.context, mCustomerImageList);
            asyncTask.setOnDownloadCompleteListener(this);
            asyncTask.execute();
        }
    }

    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> downLoadImage) {
        // A null download result shows the same "No Image." alert as an empty list and stops
        // before the viewer is built.
        if(downLoadImage == null) {
            new DialogMessage(context).simpleAlert("No Image.");
            return;
        }
        DialogCameraImgViewer imgViewer = new DialogCameraImgViewer(context, "", downLoadImage, false, 5);
        // The viewer's delete and reset callbacks are left empty here.
        imgViewer.setOnDeleteCaptureImageListener(new DialogCameraImgViewer.DeleteCaptureImageListener() {
            @Override
            public void onDeleteCaptureImage(int position) {
            }

            @Override
            public void onResetKeySetting() {
            }
        });
        imgViewer.show();
    }

    /**
     * This looks up the code table for group CM014 through the DataBaseManager singleton, then
     * opens the SMS dialog with the given map and a null third argument.
     */
    public void showCustSmsSendPopup(HashMap<String, String> map) {
        HashMap<String, String> codeWhere = new HashMap<String, String>();
        codeWhere.put("cmGrpCd", "CM014");
        DataBaseManager dataBaseManager = DataBaseManager.getInstance();
        dataBaseManager.selectTableData(DatabaseInfo.tableCodeList, codeWhere);
        new DialogSendSms(context, map, null).show();
    }

    public void showInstallSmsSendPopup(HashMap<String, String> map) {
        HashMap<String, String> codeWhere = new HashMap<String, String>();
        codeWhere.put("cmGrpCd", "CM014");
        DataBaseManager dataBaseManager = DataBaseManager.getInstance();
        dataBaseManager.selectTableData(DatabaseInfo.tableCodeList, codeWhere);
        // This copies the install customer's name into custNm in the install map itself, so the
        // map handed to the dialog carries that name under the usual key. Any custNm already in
        // the map is overwritten.
        map.put("custNm", Define.nullCheck(map.get("istCustNm")));
        new DialogSendSms(context, map, null).show();
    }

    /**
     * The parameter hides the mSelectData field. The shallow clone lets the renames below change
     * only the copy, so an install map passed in keeps its own keys. An empty map shows the alert
     * text for code AL0015. Otherwise a non-blank istCustNm replaces custNm and a non-blank
     * bassAddr is copied to addr, and the contact dialog opens with the text for code OD0027.
     */
    public void showPhoneCall(HashMap<String, String> mSelectData) {

        HashMap<String, String> data = (HashMap<String, String>) mSelectData.clone();
        if(data.size() == 0) {
            DialogMessage small = new DialogMessage(context);
            small.simpleAlert(Define.getTextFromCode(context, "AL0015"));
        } else {

            if(!"".equals(Define.nullCheck(data.get("istCustNm")))) {
                data.put("custNm", data.get("istCustNm"));
            }
            if(!"".equals(Define.nullCheck(data.get("bassAddr")))) {
                data.put("addr", data.get("bassAddr"));
            }

            DialogContact dialogContact = new DialogContact(context);
            dialogContact.simpleAlert(Define.getTextFromCode(context, "OD0027"), data);

        }
    }

    /**
     * If either argument is null, nothing happens. Otherwise the geocoded result is wrapped in a
     * one-element list and passed as the MAP_LIST extra to ActivityMapBase.
     */
    public void showMap(String address, String name) {
        ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
        if(address != null && name != null) {
            HashMap<String, String> item = getLocationFromAddress(address, name);
            arr.add(item);
            Intent mapIntent = new Intent(context, ActivityMapBase.class);
            mapIntent.putExtra("MAP_LIST", arr);
            context.startActivity(mapIntent);
        }
    }
    /**
     * This asks the Geocoder for up to 5 matches and uses the first. No match returns null. An
     * IOException prints the stack trace and returns the still-empty map. On success the map holds
     * lat and lng as decimal strings from String.valueOf(double), plus the given name and address.
     */
    public HashMap<String, String> getLocationFromAddress(String strAddress, String name) {
        Geocoder coder = new Geocoder(context);
        List<Address> address = null;

        HashMap<String, String> data = new HashMap<String, String>();
        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address==null || address.size() == 0) {
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            data.put("lat", String.valueOf(location.getLatitude()));
            data.put("lng", String.valueOf(location.getLongitude()));
            data.put("name", name);
            data.put("addr", strAddress);

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        return data;
    }
}
