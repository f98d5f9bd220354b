/*
 * Holds a product's code, name, type name and image URL.
 */
package malaysia.skn.sk.sknproject.models

class ProductList(
    val code: String,
    val name: String,
    val typeName: String,
    val imageUrl: String
)
