/*
 * Footer view of the goods list that exposes its annotation TextView. The field is set from the
 * inflated layout in onFinishInflate, so it is null before that or when the view is built in code.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The footer of the goods list: the annotation text.
 */
public class GoodsBottomCell extends LinearLayout {
    public TextView textView;

    public GoodsBottomCell(Context context) {
        super(context);
    }

    public GoodsBottomCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsBottomCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(jp.ro69.rockinon.R.id.textView);
    }
}
