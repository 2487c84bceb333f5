/*
 * Fills a NumberPicker with labels, either for a stepped number range or from a given string
 * array, while the picker's values stay indices from zero.
 */
package jp.braravel;

import android.content.Context;
import android.widget.NumberPicker;

public class NumberPickerUtility {
    public static void setup(NumberPicker picker, int from, int to, int step, Context context, int dimen) {
        // Old labels are cleared first so the range can change before labels of the new length are
        // set.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Example: from 10 to 50 with step 10 gives max 4 and labels for 10 to 50; from 0 to 9
        // with step 4 gives max 2 and labels for 0, 4 and 8.
        picker.setMaxValue((to - from) / step);
        String[] displayedValues = new String[(to - from) / step + 1];
        int i = from;
        int p = 0;
        while (i <= to) {
            if (context != null) {
                // dimen is a string resource used as a format with the value as its argument.
                displayedValues[p] = context.getString(dimen, i);
            } else {
                displayedValues[p] = Integer.toString(i);
            }
            i += step;
            p++;
        }
        picker.setDisplayedValues(displayedValues);
    }
    public static void setup(NumberPicker picker, String[] dims) {
        picker.setMinValue(0);
        picker.setMaxValue(dims.length - 1);
        picker.setDisplayedValues(dims);
    }
}
