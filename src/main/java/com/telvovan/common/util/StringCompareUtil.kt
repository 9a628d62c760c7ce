/*
 * Stateless string helpers: a comparison of dot-separated numeric versions, a formatter that
 * writes a Double with a fixed count of decimals by truncating rather than rounding, and a masker
 * that hides the middle of a name; the three methods share no state.
 */
package com.telvovan.common.util

import java.text.DecimalFormat

object StringCompareUtil {
    /**
     * 比较大小
     * @param originStr
     * @param desStr
     * @return true或fase
     */
    fun compare(originStr: String, desStr: String): Boolean {
        // Segments are compared as numbers over the shorter length and the first difference
        // decides, so "1.10" against "1.9" gives true; a segment in either string that is not an
        // integer makes the result false.
        val originArray = originStr.split(".")
        val desArray = desStr.split(".")
        val count = if (originArray.size > desArray.size) desArray.size else originArray.size
        for (i in 0 until count) {
            val originNum: Int
            val desNum: Int
            try {
                originNum = originArray[i].toInt()
                desNum = desArray[i].toInt()
            } catch (e: Exception) {
                return false
            }

            if (originNum > desNum) {
                return true
            } else if (originNum < desNum) {
                return false
            }

        }
        // When all shared segments are equal, a longer desStr wins ("1.2" against "1.2.1" is
        // false); otherwise the result is true, so equal strings count as true.
        if (originArray.size < desArray.size) return false
        return true
    }

    /**
     * Double 转字符串 保留小数点后n位，不够补0
     */
    fun toDouble(originDouble: Double, n: Int): String {
        // Zero and negative values give "0.00" whatever n is.
        if (originDouble<=0.0) return "0.00"

        var originStr = originDouble.toBigDecimal().toPlainString()
        if (originStr.contains(".")) {
            var parts = originStr.split(".")
            // Extra digits are cut, not rounded: 3.149 with n=2 gives "3.14"; shorter fractions
            // are padded with zeros, so 2.5 with n=3 gives "2.500".
            if (parts[1].length > n) {
                return parts[0] + "." + parts[1].substring(0, n)
            } else {
                val stringBuffer = StringBuffer()
                for (i in 0 until n - parts[1].length) {
                    stringBuffer.append(0)
                }
                return parts[0] + "." + parts[1] + stringBuffer
            }
        } else {
            var df = StringBuffer("#.")
            for (i in 0 until n) {
                df.append("#")
            }
            val decimalFormat=DecimalFormat(df.toString())
            originStr = decimalFormat.format(originDouble)
            if (originDouble<0) {
                originStr = "0" + originStr
            }
            return originStr
        }
    }

    //缩略号，姓氏
    fun replaceByStar(message:String): String {
        // Keeps the first and last characters with one star between them at any length, so "abcd"
        // gives "a*d"; two characters keep only the first followed by a star, and an empty string
        // gives an empty string.
        return if (message.length==1) {
            message[0].toString()
        } else if (message.length==2) {
            "${message[0]}*"
        } else if (message.length>2) {
            "${message[0]}*${message[message.length-1]}"
        } else {
            ""
        }
    }
}
