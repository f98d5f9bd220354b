/*
 * Small string helpers that strip month tags, build a barcode from key=value text and check a Luhn
 * checksum.
 */
package malaysia.skn.sk.sknproject.utils

object UtilsItem {
    fun removeMonth(value:String):String{
        var listTmp:String = value.replace("[2M] ","")
        return listTmp.replace("[4M] ","")
    }

    fun upperCase(value: String):String {
        return value.uppercase()
    }

    fun getInputBarcode(value: String):String{
        // Takes the text between GOOD_CD= and the next &, then appends everything after
        // SERIAL_NO=; for example, GOOD_CD=12&SERIAL_NO=34 gives 1234.
        var getbarcode  = value.substringAfter("GOOD_CD=").substringBefore("&")
        getbarcode = getbarcode + value.substringAfter("SERIAL_NO=")
        return getbarcode
    }

    fun checkLuhn(cardNo: String): Boolean {
        var sum = 0
        var alternate = false
        for (i in cardNo.length - 1 downTo 0) {
            var n = cardNo[i] - '0'
            // Every second digit from the right is doubled, so 8 becomes 16 and adds 1+6=7 to the
            // sum.
            if (alternate) {
                n *= 2
            }
            // add the digit sum of the (possibly doubled) value
            sum += n / 10 + n % 10
            alternate = !alternate
        }
        return sum % 10 == 0
    }

}
