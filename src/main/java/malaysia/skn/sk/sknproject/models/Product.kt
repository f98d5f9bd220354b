/*
 * Holds a product's code, name, type name, image URL and type code.
 */
package malaysia.skn.sk.sknproject.models

class Product(
    val code: String,
    val name: String,
    val typeName: String,
    val imageUrl: String,
    val productTyCd: String
)
