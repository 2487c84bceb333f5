/*
 * Compares two dotted version strings one numeric segment at a time, recursing on what follows
 * each first dot, and returns a negative, zero or positive value like compareTo. Segments compare
 * as integers, so "10" ranks above "9".
 */
package jp.ro69.rockinon.utility;

/**
 * バージョン比較
 */
public class VersionComprator {

    // MARK: - Public

    public static int compare(String versionNumberString1, String versionNumberString2) {
        int indexString1;
        int indexString2;
        int result = 0;

        String versionNumber1 = versionNumberString1;
        String versionNumber2 = versionNumberString2;

        // An empty string ranks above a non-empty one, so once the shared segments match, the
        // version with fewer segments ranks higher: "1.2" against "1.2.1" recurses to "" against
        // "1" and returns 1.
        if (versionNumberString1.length() > 0 && versionNumberString2.length() == 0) {
            result = -1;
        } else if (versionNumberString1.length() == 0 && versionNumberString2.length() == 0) {
            result = 0;
        } else if (versionNumberString1.length() == 0 && versionNumberString2.length() > 0) {
            result = 1;
        } else {
            Integer versionNumber1Value = 0;
            Integer versionNumber2Value = 0;

            indexString1 = versionNumberString1.indexOf('.');
            indexString2 = versionNumberString2.indexOf('.');

            // A segment that reaches here must parse as an int, or NumberFormatException is
            // thrown; a dot at index 0 leaves the whole string, dot included, to be parsed.
            if (indexString1 > 0) {
                versionNumber1 = versionNumberString1.substring(0, indexString1);
                versionNumber1Value = Integer.valueOf(versionNumber1);
            } else {
                versionNumber1Value = Integer.valueOf(versionNumber1);
            }

            if (indexString2 > 0) {
                versionNumber2 = versionNumberString2.substring(0, indexString2);
                versionNumber2Value = Integer.valueOf(versionNumber2);
            } else {
                versionNumber2Value = Integer.valueOf(versionNumber2);
            }

            if (!versionNumber1Value.equals(versionNumber2Value)) {
                result = versionNumber1Value.compareTo(versionNumber2Value);
            } else {
                String string1;
                String string2;

                if (indexString1 > 0) {
                    string1 = versionNumberString1.substring(indexString1 + 1, versionNumberString1.length());
                } else {
                    string1 = "";
                }

                if (indexString2 > 0) {
                    string2 = versionNumberString2.substring(indexString2 + 1, versionNumberString2.length());
                } else {
                    string2 = "";
                }

                // Equal leading values move on to the text after each first dot, or "" when there
                // is none.
                result = compare(string1, string2);
            }
        }

        return result;
    }
}
