/*
 * Lets the user pick a sale type, a package type and a package, and returns the chosen package row
 * together with a warehouse code. initViewData preselects the first sale type of code group SD207
 * from the local code table, then calls getPackage. getPackage asks the server for packages
 * filtered by the customer type given through setData. The returned rows are kept in packageList,
 * and showPackageCombo filters them by the current sale type. setData must be called before
 * initViewData and setWrhCd before getData, or empty values are used.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;

import org.json.JSONObject;

public class Fragment_MO_SD_ORD_ACPT_PROD_P_Step1 extends StepFragment implements View.OnClickListener {
	String wrhCd;

	Button saleSeCd, packageTyCd, packageCd;

	HashMap<String, String> selectedSaleSeCd, selectedPackageTyCd;
	ArrayList<HashMap<String, String>> packageList = new ArrayList<>();
	/**
	 * Row that getData returns; it starts empty, so before any package is chosen getData returns a
	 * map holding only wrhCd.
	 */
	HashMap<String, String> selectedPackageCd = new HashMap<>();

	/**
	 * Only custTyCd is read from this map, by getPackage; with the empty default it is sent
	 * through Define.nullCheck of a missing value.
	 */
	HashMap<String, String> selectedData = new HashMap<>();

	@Override
	public void initView(View view) {
		saleSeCd = view.findViewById(R.id.saleSeCd);
		packageTyCd = view.findViewById(R.id.packageTyCd);
		packageCd = view.findViewById(R.id.packageCd);

		saleSeCd.setOnClickListener(this);
		packageTyCd.setOnClickListener(this);
		packageCd.setOnClickListener(this);

		Define.getAllTagInView(view);
	}

	@Override
	public int getXmlLayout() {
		return R.layout.screen_mo_sd_ord_acpt_prod_p_step1;
	}


	@Override
	public void initViewData() {
		// Takes only the lowest sortOrdr entry of group SD207 as the default; if the group has no
		// rows, the sale type button gets no tag.
		ArrayList<HashMap<String, String>> result = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, "cmGrpCd = 'SD207' order by sortOrdr limit 1");
		if (result.size() > 0) {
			selectedSaleSeCd = result.get(0);
			saleSeCd.setText(selectedSaleSeCd.get("cmCdNm"));
			// The tag holds the sale type code that showPackageCombo and getPackage compare with
			// each package's pkgSaleSeCd.
			saleSeCd.setTag(selectedSaleSeCd.get("cmCd"));
		}

		// Runs after the default sale type is set, because the response handler reads the sale
		// type button's tag.
		getPackage();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(saleSeCd)) {
			showSaleSeCdCombo();
		} else if (v.equals(packageTyCd)) {
			showPackageTyCombo();
		} else if (v.equals(packageCd)) {
			showPackageCombo();
		}
	}

	private void showSaleSeCdCombo() {
		ArrayList<HashMap<String, String>> data = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, "cmGrpCd = 'SD207' order by sortOrdr");

		final DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, data) {
			@Override
			public void codeSelectData(HashMap<String, String> item) {
				selectedSaleSeCd = item;
				saleSeCd.setText(Define.nullCheck(item.get("cmCdNm")));
				saleSeCd.setTag(Define.nullCheck(item.get("cmCd")));

				// Changing the sale type clears the package button because the old package may not
				// match the new filter. selectedPackageCd is cleared as well, so getData() no
				// longer returns the previous row.
				selectedPackageCd = new HashMap<>();
				packageCd.setText("");
				packageCd.setTag("");
			}
		};
		dialog.showAsDropDown(saleSeCd);
	}

	private void showPackageTyCombo() {
		HashMap<String, String> code = new HashMap<>();
		code.put("cmGrpCd", "SD108");
		// Selects code table rows of group SD108 through a key-value condition instead of a where
		// string.
		ArrayList<HashMap<String, String>> data = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, code);

		final DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, data) {
			@Override
			public void codeSelectData(HashMap<String, String> item) {
				selectedPackageTyCd = item;
				packageTyCd.setText(Define.nullCheck(item.get("cmCdNm")));
				packageTyCd.setTag(Define.nullCheck(item.get("cmCd")));

				// Only the package button is cleared here; selectedPackageCd keeps the last chosen
				// package, so getData still returns it.
				packageCd.setText("");
				packageCd.setTag("");
			}
		};
		dialog.showAsDropDown(packageTyCd);
	}

	private void showPackageCombo() {
		ArrayList<HashMap<String, String>> data = new ArrayList<>();
		// With no packages loaded yet, no dropdown opens.
		if(packageList.size() > 0) {

			for (int i = 0; i < packageList.size(); i++) {
				// Sale type code "00" lists every package; any other code lists only rows whose
				// pkgSaleSeCd equals it, so tag "01" keeps rows with pkgSaleSeCd "01" and drops
				// rows with "02".
				if ("00".equals(saleSeCd.getTag().toString())) {
					// HashMap.clone makes a shallow copy, so adding or replacing keys on the
					// dialog's rows leaves packageList unchanged.
					HashMap<String, String> cbData = (HashMap<String, String>) packageList.get(i).clone();

					data.add(cbData);

				} else if (Define.nullCheck(saleSeCd.getTag().toString()).equals(Define.nullCheck(packageList.get(i).get("pkgSaleSeCd")))) {
					HashMap<String, String> cbData = (HashMap<String, String>) packageList.get(i).clone();

					data.add(cbData);
				}
			}

			final DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, data) {
				@Override
				public void codeSelectData(HashMap<String, String> item) {
					selectedPackageCd = item;

					// cmCd and cmCdNm were filled from pkgPlcNo and pkgNm in getPackage.
					packageCd.setText(Define.nullCheck(item.get("cmCdNm")));
					packageCd.setTag(Define.nullCheck(item.get("cmCd")));
				}
			};

			dialog.showAsDropDown(packageCd);
		}
	}

	public void getPackage(){
		// The loading indicator is removed on both the success and the failure path of the
		// response.
		Define.addLoading(getContext(), null);

		ConnectValue cv = new ConnectValue(getContext());
		HashMap<String, String> cond = new HashMap<String, String>();
		cond.put("custTyCd", Define.nullCheck(selectedData.get("custTyCd")));

		cv.addConnectMapAll("cond", cond);
		new ApiSD(getContext()).selectPkgMstList(cv, new ConnectPost(getContext()){
			@Override
			public void completeSync(String url, StringBuffer result) {
				// A null result takes the else branch, which only removes loading, so packageList
				// and the package button keep their old contents.
				JSONObject json = Define.validResultData(Fragment_MO_SD_ORD_ACPT_PROD_P_Step1.context, url, result);
				if(json != null) {
					Define.removeLoading();

					ArrayList<HashMap<String, String>> data = Define.jsonArrayToArrayList(json.optJSONArray("list"));

					packageList = (ArrayList<HashMap<String, String>>) data.clone();

					ArrayList<HashMap<String, String>> selectedPackage = new ArrayList<>();

					for (int i = 0; i < packageList.size(); i++) {
						// Copies pkgPlcNo and pkgNm into cmCd and cmCdNm, the keys that the
						// selection dialog and the package button read.
						packageList.get(i).put("cmCd", Define.nullCheck(packageList.get(i).get("pkgPlcNo")));
						packageList.get(i).put("cmCdNm", Define.nullCheck(packageList.get(i).get("pkgNm")));

						if ("00".equals(saleSeCd.getTag().toString())) {
							HashMap<String, String> cbData = (HashMap<String, String>) packageList.get(i).clone();

							selectedPackage.add(cbData);

						} else if (Define.nullCheck(saleSeCd.getTag().toString()).equals(Define.nullCheck(packageList.get(i).get("pkgSaleSeCd")))) {
							HashMap<String, String> cbData = (HashMap<String, String>) packageList.get(i).clone();

							selectedPackage.add(cbData);
						}
					}

					// The first package matching the current sale type becomes the default; if
					// none match, the earlier selection and button text stay.
					if (selectedPackage.size() > 0) {
						selectedPackageCd = selectedPackage.get(0);
						 packageCd.setText(Define.nullCheck(selectedPackage.get(0).get("pkgNm")));
						packageCd.setTag(Define.nullCheck(selectedPackage.get(0).get("pkgPlcNo")));
					}
				} else Define.removeLoading();
			}
		});
	}

	private HashMap<String, String> getAllText() {
		HashMap<String, String> all = new HashMap<String, String>();
		all.put("cmCd", "");
		all.put("cmCdNm", "All");

		return all;
	}


	public void setWrhCd(String wrhCd) {
		this.wrhCd = wrhCd;
	}


	@Override
	public void initData() {

	}

	@Override
	public HashMap<String, String> getData() {
		// Writes wrhCd into the selected row itself, so repeated calls overwrite the same key and
		// the caller receives the map this fragment keeps.
		selectedPackageCd.put("wrhCd", Define.nullCheck(wrhCd));

		return selectedPackageCd;
	}


	@Override
	public ArrayList<HashMap<String, String>> getDataList() {
		return null;
	}

	@Override
	public boolean validationCheck() {
		return true;
	}

	@Override
	public void onBack() {

	}

	@Override
	public void onSave() {

	}

	/**
	 * Stores the caller's map as given; it has to be set before initViewData, because getPackage
	 * reads custTyCd from it.
	 */
	public void setData(HashMap<String, String> data) {
		this.selectedData = data;
	}
}
