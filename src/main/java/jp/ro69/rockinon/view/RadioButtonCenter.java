package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A day radio button; its text is centred like the other day buttons.
 */
public class RadioButtonCenter extends RadioButton {

    public RadioButtonCenter(Context context) {
        super(context);
    }

    public RadioButtonCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
