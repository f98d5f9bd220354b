/*
 * Lists orderable products from the server in a RecyclerView and opens a detail dialog for the
 * tapped one. initData copies the order and customer context from the arguments. initView uses a
 * one-column list with SamsungProdAdapter for ordTyCd 7 or 8 and a two-column grid with
 * HelloMagicProdAdapter otherwise, and initViewData requests the item list into mArrayList. The
 * detail dialog gets the tapped row's fields plus that context, and whatever it saves goes
 * straight to the parent DialogProdSelect through the two save overloads.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.ui.Adapter.HelloMagicProdAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.SamsungProdAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.GridSpacingItemDecoration;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveComboProductListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveProductListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentProdSelect extends FragmentBase {
    
    /**
     * Order and customer context from the arguments. Most of it is sent in the item-list request,
     * and all of it except wrhCd, itemTyCd and prodNm is passed to the detail dialog.
     */
    private String wrhCd, itemTyCd, ordTyCd;
    private RecyclerView mRecyclerView;
    /**
     * initView creates only one adapter, chosen by ordTyCd, and the other stays null, so any code
     * touching an adapter must repeat the same 7/8 test.
     */
    private HelloMagicProdAdapter mAdapter;
    private SamsungProdAdapter mAdapter2;
    /**
     * Rows from the item-list response. Both adapters are built over this list, which the request
     * refills in place.
     */
    private ArrayList<HashMap<String,String>> mArrayList =new ArrayList<>();
    
    private String custNo, custTyCd, salesType, prodNm, loyaltyProgram;
    private String purchaseTarget, pasportNo, nationCd;
    
    @Override
    public void initData() {

        // Without arguments all context fields stay null.
        Bundle b = getArguments();
        if(b != null){
            wrhCd = b.getString("wrhCd");
            itemTyCd = b.getString("itemTyCd");
            ordTyCd = b.getString("ordTyCd");
            custNo = b.getString("custNo");
            custTyCd = b.getString("custTyCd");
            salesType = b.getString("salesType");
            prodNm = b.getString("prodNm");
            loyaltyProgram = b.getString("loyaltyProgram");
            purchaseTarget = b.getString("purchaseTarget");
            pasportNo = b.getString("pasportNo");
            nationCd = b.getString("nationCd");
        }
    }
    
    @Override
    public void initView(View v) {
        mRecyclerView = v.findViewById(R.id.rv_hello_magic_prod);
        // Order types 7 and 8 use a single-column list; all others use a two-column grid with
        // spacing.
        if("7".equals(ordTyCd) || "8".equals(ordTyCd)){
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter2 = new SamsungProdAdapter(getContext(), mArrayList);
            mRecyclerView.setAdapter(mAdapter2);
        }else{
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, false));
            mAdapter = new HelloMagicProdAdapter(getContext(), mArrayList);
            mRecyclerView.setAdapter(mAdapter);
        }
    
        // A tap opens DialogProdSelectDetail for that row, and only a non-null saved item is
        // forwarded to the parent.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                HashMap<String, String> item = mArrayList.get(position);
                
                DialogProdSelectDetail dialog = new DialogProdSelectDetail();
                dialog.setListener(new OnSaveProductListener() {
                    @Override
                    public void onSaveProduct(HashMap<String, String> itemMap, ArrayList<HashMap<String, String>> arr) {
                        if(itemMap != null){
                            save(itemMap, arr);
                        }
                    }
                });
                // Combo saves pass the main item as a list and are handled by the other save
                // overload.
                dialog.setOnSaveComboProductListener(new OnSaveComboProductListener() {
                    @Override
                    public void onSaveComboProduct(ArrayList<HashMap<String, String>> mainItem, ArrayList<HashMap<String, String>> subItemList) {
                        if(mainItem != null){
                            save(mainItem, subItemList);
                        }
                    }
                });
                // Item fields come from the tapped row, and the context fields come from this
                // fragment's arguments.
                dialog.setItemCd(item.get("itemCd"));
                dialog.setItemNm(item.get("itemNm"));
                dialog.setFileUrl(item.get("fileUrl"));
                dialog.setItemTyCd(item.get("itemTyCd"));
                dialog.setItemTyNm(item.get("itemTyNm"));
                dialog.setBaseItem(item.get("baseItem"));
                dialog.setProductName(item.get("itemAbrvNm"));
                dialog.setCapacity(item.get("capacity"));
                dialog.setOrdTyCd(ordTyCd);
                dialog.setCustNo(custNo);
                dialog.setCustTyCd(custTyCd);
                dialog.setSalesType(salesType);
                dialog.setLoyaltyProgram(loyaltyProgram);
                dialog.setPurchaseTarget(purchaseTarget);
                dialog.setPasportNo(pasportNo);
                dialog.setNationCd(nationCd);
                // Added through the child fragment manager. commitAllowingStateLoss lets the
                // commit proceed even after state is saved, but the transaction may then not be
                // restored.
                getChildFragmentManager().beginTransaction().add(dialog, "FragmentProdSelect").commitAllowingStateLoss();
            }
        });
    }
    
    @Override
    public void initViewData() {
        selectPrmtItemList();
    }
    
    /**
     * Requests non-package items (pkgItemYn N) for the current order and customer context.
     * productTyCd is added only when prodNm names the countertop or standing type.
     */
    private void selectPrmtItemList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("itemTyCd", itemTyCd);
        map.put("saleSeCd", salesType);
        map.put("ordTyCd", ordTyCd);
        map.put("custNo", custNo);
        map.put("pkgItemYn", "N");
        map.put("loyaltyProgram", loyaltyProgram);
        map.put("purchaseTarget", purchaseTarget);
        map.put("pasportNo", pasportNo);
        map.put("nationCd", nationCd);
    
        if(prodNm.equals(Dialog_MO_SD_ORD_ACPT_PROD_select.TYPE_SALES.TYPE_WP_COUNTERTOP.toString())){ // Counter Top
            map.put("productTyCd", "01"); // 01: CounterTop
        }else if(prodNm.equals(Dialog_MO_SD_ORD_ACPT_PROD_select.TYPE_SALES.TYPE_WP_STANDING.toString())){ // Standing
            map.put("productTyCd", "02"); // 02: Standing
        }
        
        // The loading indicator stays up until the callback runs.
        Define.addLoading(getContext(), null);
        ConnectValue cv=new ConnectValue(getContext());
        cv.addConnectMapAll("cond", map);
        new ApiSD(getContext()).selectItemList(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String r, StringBuffer err) {
                // On a null result the list and adapter are left as they were; the loading
                // indicator is removed either way.
                JSONObject r_data=Define.validResultData(FragmentProdSelect.context, r, err);
                if(r_data != null){
                    JSONArray arr = r_data.optJSONArray("list");
    
                    // Replaces the rows rather than appending them, then notifies whichever
                    // adapter initView created.
                    if(mArrayList.size() > 0) mArrayList.clear();
                    mArrayList.addAll(Define.jsonArrayToArrayList(arr));
                    if("7".equals(ordTyCd) || "8".equals(ordTyCd)){
                        mAdapter2.notifyDataSetChanged();
                    }else{
                        mAdapter.notifyDataSetChanged();
                    }
                }
    
                Define.removeLoading();
            }
        });
    }
    
    @Override
    public int getXmlLayout() {
        return R.layout.screen_hello_magic_prod;
    }
    
    /**
     * Forwards a single saved product and its related items to the parent, which must be a
     * DialogProdSelect for the cast to hold.
     */
    private void save(HashMap<String, String> itemMap, ArrayList<HashMap<String, String>> arr){
        ((DialogProdSelect)getParentFragment())
                .saveComplete(itemMap, arr);
    }
    
    /**
     * Overload for combo saves; Java picks it because the first argument is a list.
     */
    private void save(ArrayList<HashMap<String, String>> mainItem, ArrayList<HashMap<String, String>> subItemList) {
        ((DialogProdSelect)getParentFragment())
                .saveComplete(mainItem, subItemList);
    }
}
