package malaysia.skn.sk.sknproject.ui.Dialog.sd

import android.widget.Button
import com.bumptech.glide.Glide
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo
import malaysia.skn.sk.sknproject.models.Product
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase
import malaysia.skn.sk.sknproject.ui.CustomUI.SquareImageView

class FragmentProdTripleAllDetail : FragmentBase() {
    private var productComboTripleSk = ArrayList<Product>() // used in combo5, combo7
    private var dWhite = ArrayList<Product>()
    private var dBlack = ArrayList<Product>()
    private var shine = ArrayList<Product>()
    internal var selectedSvcCycle: String = ""
    internal var selectedSvcOption: String = ""

    internal lateinit var productCat2Btn: Button
    internal lateinit var productCat3Btn: Button
    internal lateinit var productModel1Btn: Button
    internal lateinit var productModel2Btn: Button
    internal lateinit var productModel3Btn: Button

    internal lateinit var serviceCycleButton: Button
    internal lateinit var serviceOptionButton: Button

    internal lateinit var leftImageView: SquareImageView
    private lateinit var centerImageView: SquareImageView
    private lateinit var rightImageView: SquareImageView

    private var typeCombo: String = ""

    internal lateinit var productCat1Btn: Button
    private var allList = ArrayList<HashMap<String, String>>()
    private var product1List = ArrayList<Product>()
    private var product2List = ArrayList<Product>()

    internal var category1: String = ""
    internal var category2: String = ""

    private var apu = ArrayList<Product>()
    private var wpu = ArrayList<Product>()
    private var wnd = ArrayList<Product>()
    private var dwa = ArrayList<Product>()

    private var allDoubleCombo = ArrayList<HashMap<String, String>>()
    private var allFinalDoubleCombo = ArrayList<HashMap<String, String>>()

    val filteredProducts = ArrayList<Product>()
    private val  comboShine = ArrayList<Product>()

    private var washer = ArrayList<Product>()
    private var wWhite = ArrayList<Product>()
    private var wBlack = ArrayList<Product>()
    private var dryer = ArrayList<Product>()

    internal var isProduct1: Boolean = false

    private fun setData(data: ArrayList<HashMap<String, String>>) {
        allList = data
        product1List.clear()
        product2List.clear()
        shine.clear()
        apu.clear()
        wpu.clear()
        wnd.clear()
        dwa.clear()
        comboShine.clear()
        filteredProducts.clear()
        // keyed by item name, so each name is taken only once
        val map = HashMap<String, HashMap<String, String>>()
        for (itemMap in allList) {
            val item = HashMap<String, String>()
            val typeName = itemMap["itemTyNm"]
            val code = itemMap["itemCd"]
            val name = itemMap["itemNm"]
            val fileUrl = itemMap["fileUrl"]
            val productTyCd = itemMap["productTyCd"]
            // Only the first row for a given item name is kept; later rows with the same name are
            // skipped even if their code or type differs. A row missing type, code, file URL or
            // product type is skipped without being recorded, so a later complete row with that
            // name can still be taken.
            if (name != null && map[name] == null) {
                if (typeName == null || code == null || fileUrl == null || productTyCd == null) {
                    continue
                }
                item["itemCd"] = code
                item["itemNm"] = name
                item["itemTyNm"] = typeName
                item["fileUrl"] = fileUrl
                item["productTyCd"] = productTyCd
                map[name] = item
                val sortParam = Product(code, name, typeName, fileUrl, productTyCd)
                filteredProducts.add(sortParam)
            }
        }
        // These type lists are replaced with new lists rather than cleared, so the clear calls
        // above only empty the previous instances.
        wpu = ArrayList(filteredProducts.filter { it.typeName == "WPU" })
        apu = ArrayList(filteredProducts.filter { it.typeName == "ACL" })
        shine = ArrayList(filteredProducts.filter { it.typeName == "POE" })
        dwa = ArrayList(filteredProducts.filter { it.typeName == "DWA" })
        wnd = ArrayList(filteredProducts.filter { it.typeName == "WND" })

        // Each colour list keeps at most one product, because the name filter above keeps one row
        // per name and these match a single code.
        wWhite = ArrayList(filteredProducts.filter { it.code == "IA1600000036" })
        wBlack = ArrayList(filteredProducts.filter { it.code == "IA1600000037" })
        dWhite = ArrayList(filteredProducts.filter { it.code == "IA1600000038" })
        dBlack = ArrayList(filteredProducts.filter { it.code == "IA1600000039" })
        // washer and dryer are never cleared in setData, so each call appends the white and black
        // items again and a second call leaves duplicates.
        washer.addAll(wWhite)
        washer.addAll(wBlack)
        dryer.addAll(dWhite)
        dryer.addAll(dBlack)

        // productComboTripleSk is rebuilt only for COMBO5 and COMBO7; for any other typeCombo it
        // keeps whatever it held before this call.
        if (typeCombo == "COMBO5" || typeCombo == "COMBO7") {
            productComboTripleSk.clear()
            productComboTripleSk.addAll(wpu)
            productComboTripleSk.addAll(apu)
            productComboTripleSk.addAll(shine)
            productComboTripleSk.addAll(dwa)
        }
    }

    private fun tapCat1Button() {
        // Choosing category 1 again resets everything after it: the model and category buttons are
        // cleared, slots 2 and 3 are disabled, and the service choices and double-combo lists are
        // emptied.
        isProduct1 = false
        resetData()
        productModel1Btn.text = ""
        productModel2Btn.text = ""
        productModel3Btn.text = ""
        productCat1Btn.text = ""
        productCat2Btn.text = ""
        productCat3Btn.text = ""
        productCat2Btn.isEnabled = false
        productModel2Btn.isEnabled = false
        productCat3Btn.isEnabled = false
        productModel3Btn.isEnabled = false
        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()

        // Loading an empty string into each image view clears the pictures shown for earlier
        // picks.
        Glide.with(context!!).load("").into(leftImageView)
        Glide.with(context!!).load("").into(centerImageView)
        Glide.with(context!!).load("").into(rightImageView)

        val map = HashMap<String, String>()
        map["cmGrpCd"] = "WM002"
        val productCat1 = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map)

        // The three passes can run in any order, since each only removes rows: first drop rows not
        // flagged "Y" in refCd3, then the category already picked as category2, then rows whose
        // refCd4 is "2".
        val iterator = productCat1.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if ("Y" != item["refCd3"]) {
                iterator.remove()
            }
        }
        // Removing category2 here stops the first dropdown from offering the category already
        // picked in the second slot.
        val iterator2 = productCat1.iterator()
        while (iterator2.hasNext()) {
            val item = iterator2.next()
            val cmCdNm = item["cmCdNm"]
            if (category2 == cmCdNm) {
                iterator2.remove()
            }
        }
        val iterator3 = productCat1.iterator()
        while (iterator3.hasNext()) {
            val item = iterator3.next()
            if ("2" == item["refCd4"]) {
                iterator3.remove()
            }
        }

        val tapCat1CodeDialog = FragmentProdTripleAllDetailTapCat1ButtonCodeDialogClosure(productCat1, this, context)
        tapCat1CodeDialog.showAsDropDown(productCat1Btn)
    }

    private fun tapCat2Button() {
        // Unlike tapCat1Button, this leaves category 1, model 1 and the left image as they are,
        // and resets only what comes after slot 2.
        resetData()
        serviceCycleButton.text = ""
        selectedSvcCycle = ""
        serviceOptionButton.text = ""
        selectedSvcOption = ""
        allDoubleCombo.clear()
        allFinalDoubleCombo.clear()
        productModel2Btn.text = ""
        productCat3Btn.text = ""
        productModel3Btn.text = ""
        productCat3Btn.isEnabled = false
        productModel3Btn.isEnabled = false

        Glide.with(context!!).load("").into(centerImageView)
        Glide.with(context!!).load("").into(rightImageView)

        val map = HashMap<String, String>()
        map["cmGrpCd"] = "WM002"
        val productCat2List = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map)


        val iterator = productCat2List.iterator()
        // For COMBO5 the list follows the same refCd3 "Y" rule as category 1, without the picked
        // category1. For COMBO7 only cmCd "1600" is kept. For any other typeCombo every WM002 row
        // is offered.
        if (typeCombo == "COMBO5") {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if ("Y" != item["refCd3"]) {
                    iterator.remove()
                }
            }
            // A fresh iterator is needed because the first one is already used up by the loop
            // above.
            val iterator2 = productCat2List.iterator()
            while (iterator2.hasNext()) {
                val item = iterator2.next()
                val cmCdNm = item["cmCdNm"]
                if (category1 == cmCdNm) {
                    iterator2.remove()
                }
            }
        } else if (typeCombo == "COMBO7") {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if ("1600" != item["cmCd"]) {
                    iterator.remove()
                }
            }
        }
        FragmentProdTripleAllDetailTapCat2ButtonCodeDialogClosure(productCat2List, this, context).showAsDropDown(productCat2Btn)
    }

}
