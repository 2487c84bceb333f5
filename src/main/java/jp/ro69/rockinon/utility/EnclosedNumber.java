/*
 * Formats a positive count as a suffix like " (3)", else empty.
 */
package jp.ro69.rockinon.utility;

public class EnclosedNumber {
    static public String  convert(int num) {
        if(num <= 0)
            return "";
        return " (" + num + ")";
    }
}
