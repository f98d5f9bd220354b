/*
 * Lists promotion items of package type "P1002" in a two-column grid and hands the one the user
 * picks to the parent dialog. initData reads the warehouse and customer numbers from the fragment
 * arguments, initView gives the adapter the shared mArrayList, and initViewData fetches the list,
 * which is refilled in place and announced to the adapter. Tapping an item whose selectYn is "Y"
 * opens a selection dialog whose result goes to the parent's saveComplete; other items show an
 * alert. The parent fragment must be a DialogHelloMagicProd, or save fails with a cast error.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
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
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 프로모션상품 선택 > 헬로매직 탭
 */
public class FragmentHelloMagicProd extends FragmentBase {
    /**
     * 창고코드
     */
    private String wrhCd;
    /**
     * 고객번호
     */
    private String custNo;
    /**
     * 프로모션상품 > 헬로매직 탭 데이터
     */
    private ArrayList<HashMap<String, String>> mArrayList = new ArrayList<>();
    /**
     * 프로모션상품 > 헬로매직 탭 어댑터
     */
    private HelloMagicProdAdapter mAdapter;
    /**
     * 리사이클러뷰
     */
    private RecyclerView mRecyclerView;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_hello_magic_prod;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Without arguments both values stay null; wrhCd is later sent through nullCheck while
            // custNo is sent as it is.
            wrhCd = bundle.getString("wrhCd");
            custNo = bundle.getString("custNo");
        }
    }

    @Override
    public void initView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_hello_magic_prod);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter is given mArrayList itself, so the query callback refills that same list and
        // calls notifyDataSetChanged instead of assigning a new list.
        mAdapter = new HelloMagicProdAdapter(getContext(), mArrayList);
        mRecyclerView.setAdapter(mAdapter);

        //아이템 클릭 이벤트
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, final int position, long id) {
                HashMap<String, String> data = mArrayList.get(position);
                // Only items with selectYn "Y" can be chosen; any other value, including a missing
                // key, shows alert AL0191.
                if ("Y".equals(data.get("selectYn"))) {
                    final DialogHelloMagicProdSelect dialog = new DialogHelloMagicProdSelect();
                    dialog.setItemCd(data.get("itemCd"));
                    dialog.setFileUrl(data.get("fileUrl"));
                    dialog.setSelectHelloMagicProdSelectListener(new DialogHelloMagicProdSelect.OnSelectHelloMagicProdSelectListener() {
                        @Override
                        public void onSelectHelloMagicProdSelect(HashMap<String, String> data, ArrayList<HashMap<String, String>> pkgArrayList) {
                            // A null result means nothing was chosen, so nothing is passed to the
                            // parent.
                            if (data != null) {
                                save(data, pkgArrayList);
                            }
                        }
                    });
                    // The child fragment manager ties the selection dialog to this fragment.
                    dialog.show(getChildFragmentManager(), "DialogHelloMagicProdSelect");
                } else {
                    DialogMessage dm = new DialogMessage(getContext());
                    dm.simpleAlert(Define.getTextFromCode(getContext(), "AL0191"));
                }
            }
        });
    }

    @Override
    public void initViewData() {
        selectPrmtItemList();
    }

    /**
     * 프로모션상품 > 헬로매직 데이터 조회
     */
    private void selectPrmtItemList() {
        HashMap<String, String> cond = new HashMap<String, String>();
        cond.put("pkgSeCd", "P1002");
        cond.put("wrhCd", Define.nullCheck(wrhCd));
        cond.put("custNo", custNo);

        // The loading indicator is removed at the end of the callback whether the response is
        // valid or not.
        Define.addLoading(getContext(), null);

        ConnectValue cv = new ConnectValue(getContext());
        cv.addConnectMapAll("cond", cond);

        ApiSD api = new ApiSD(getContext());
        api.selectPrmtItemList(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer rawData) {
                JSONObject job = Define.validResultData(FragmentHelloMagicProd.context, result, rawData);

                if (job != null) {
                    JSONArray array = job.optJSONArray("list");

                    // The list is cleared before adding, so a repeated query replaces rows instead
                    // of appending; for example 4 old items and 3 new ones leave 3.
                    if (mArrayList.size() > 0) {
                        mArrayList.clear();
                    }
                    mArrayList.addAll(Define.jsonArrayToArrayList(array));
                    mAdapter.notifyDataSetChanged();
                }
                Define.removeLoading();
            }
        });
    }

    /**
     * 헬로매직 저장
     *
     * @param data          Pkg 상품
     * @param pkgArrayList  상품 개별 추가구성품
     */
    private void save(HashMap<String, String> data, ArrayList<HashMap<String, String>> pkgArrayList) {
        ((DialogHelloMagicProd) getParentFragment()).saveComplete(data, pkgArrayList);
    }
}
