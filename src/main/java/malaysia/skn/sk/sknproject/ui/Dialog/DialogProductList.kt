/*
 * Shows the given products in a two-column grid dialog and reports the tapped one. onCreate builds
 * the views and hands the adapter a lambda that leads to onClickProduct. Each view holder
 * remembers the product it last bound, so a tap passes that product to the listener and then
 * dismisses the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import malaysia.skn.sk.sknproject.R
import malaysia.skn.sk.sknproject.lib.Util.SpaceDecoration
import malaysia.skn.sk.sknproject.models.Product

class DialogProductList(context: Context, val title: String, private val products: ArrayList<Product>) : Dialog(context) {

    /**
     * This is optional. When it is null, tapping a product still closes the dialog but reports
     * nothing.
     */
    var listener: Listener? = null

    /**
     * It is assigned in onCreate, so reading it earlier throws.
     */
    private lateinit var recyclerView: RecyclerView

    interface Listener {
        fun onSelectProduct(product: Product)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Outside taps are ignored, while the cancel button or a product selection closes the
        // dialog.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_product_list)

        // Dialog title
        val textViewTitle: TextView = findViewById(R.id.tv_alert_title) as TextView
        val buttonCancel: ImageButton = findViewById(R.id.btn_alert_cancel) as ImageButton
        textViewTitle.text = this.title

        // Dialog close button
        buttonCancel.setOnClickListener {
            this.dismiss()
        }

        recyclerView = findViewById(R.id.recycler_view) as RecyclerView
        recyclerView.addItemDecoration(SpaceDecoration(16, 16, 16, 16))

        // The lambda routes every tapped item back through this dialog.
        val adapter = ProductListAdapter(products, onClick = { product -> onClickProduct(product) })

        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(context, 2)
    }

    /**
     * The listener is notified before dismiss runs, so it receives the selection while the dialog
     * is still showing.
     */
    private fun onClickProduct(product: Product) {
        listener?.onSelectProduct(product)
        dismiss()
    }

    class ProductListAdapter(private val products: ArrayList<Product>, private val onClick: (Product) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        class ProductViewHolder(itemView: View, onClick: (Product) -> Unit) : RecyclerView.ViewHolder(itemView) {

            private val titleTextView: TextView
            private val imageView: ImageView
            /**
             * This stays null until the first bind, so a tap before then does nothing. Rebinding a
             * recycled holder replaces it, so a tap reports the item currently shown.
             */
            private var selectedProduct: Product? = null

            init {
                titleTextView = itemView.findViewById(R.id.text_view_title)
                imageView = itemView.findViewById(R.id.image_view)

                // The click listener is set once per holder and reads selectedProduct at tap time
                // instead of capturing a fixed product.
                itemView.setOnClickListener {
                    selectedProduct?.let { product -> onClick(product) }
                }
            }

            fun bind(product: Product) {
                selectedProduct = product
                titleTextView.text = product.name
                // Glide loads the image asynchronously. Loading into the same ImageView again
                // replaces the earlier request when the holder is recycled.
                Glide.with(itemView.context)
                    .load(product.imageUrl)
                    .into(imageView)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_product_list, parent, false)
            // Every holder shares the same onClick.
            return ProductViewHolder(view, onClick)
        }

        override fun getItemCount(): Int {
            return products.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only creates ProductViewHolder instances.
            val product = products[position]
            (holder as ProductViewHolder).bind(product)
        }

    }

}
