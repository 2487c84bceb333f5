/*
 * Shows a row of indicator buttons for a ViewPager's pages and moves the pager when one is tapped.
 * setViewPager stores the pager, builds one Button per adapter page through updateNumOfViews, and
 * installs a page-change listener that rebuilds the row on each selection and passes every event
 * on to an optional caller listener. A tap reads the button's integer tag and goes through
 * setPosition to the pager. The clickable and enabled flags are kept in fields because each
 * rebuild removes and recreates every child.
 */
package jp.braravel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.ro69.rockinon.R;

public class PageControl extends LinearLayout implements View.OnClickListener {
	static private int INDICATOR_SHAPE_CIRCLE = 0;
	static private int INDICATOR_SHAPE_RECTANGLE = 1;

	// diameter
	private float mIndicatorSize;		//!< インジケーターサイズ
	private float mCurrentIndicatorSize;	//!< 現在ページのインジケーターサイズ

	// colors
	private int mColorNormalPressed;	//!< 通常時の点の色・プレス時
	private int mColorCurrentPressed;	//!< 現在ページの点の色・プレス時
	private int mColorNormalDefault;	//!< 通常時の点の色・デフォルト
	private int mColorCurrentDefault;	//!< 現在ページの点の色・デフォルト

	// misc
	private float mIndicatorDistance;	//!< 点の間隔

	private int mIndicatorShape;		//!< インジケーターの形状
	private int mNumOfViews;
	private ViewPager mViewPager;
	private boolean mIndicatorsClickable;
	private boolean mIndicatorsEnabled;

	public PageControl(Context context) {
		super(context);
		setup(context, null, 0);
	}

	public PageControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context, attrs, defStyle);
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		setup(context, attrs, 0);
	}
	
	/**
	 * A VERTICAL orientation set before this call is kept, and anything else becomes HORIZONTAL.
	 * The count stays 3 until a pager is attached, and sizes and distance fall back to 5 px when
	 * the attribute is absent.
	 */
	private void setup(Context context, AttributeSet attrs, int defStyle) {
		if (getOrientation() != LinearLayout.VERTICAL)
			setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageControl, defStyle, 0);

		mNumOfViews = 3;
		mViewPager = null;
		mIndicatorShape = INDICATOR_SHAPE_CIRCLE;
		mIndicatorsClickable = false;
		mIndicatorsEnabled = false;

		// size
		mIndicatorSize = a.getDimensionPixelSize(R.styleable.PageControl_indicatorSize, 5);
		mCurrentIndicatorSize = a.getDimensionPixelSize(R.styleable.PageControl_currentIndicatorSize, 5);

		// color
		mColorNormalPressed = mColorNormalDefault = a.getInteger(R.styleable.PageControl_colorNormal, Color.parseColor("#a0a0a0"));
		mColorCurrentPressed = mColorCurrentDefault = a.getInteger(R.styleable.PageControl_colorCurrent, Color.parseColor("#808080"));

		// misc
		mIndicatorDistance = a.getDimensionPixelSize(R.styleable.PageControl_indicatorDistance, 5);

		// Every value is read before recycling, since the TypedArray must not be used afterwards.
		a.recycle();
	}

	/**
	 * Positions outside 0..mNumOfViews-1 are ignored, as is any call before a pager is attached.
	 * The highlighted button changes only when the listener from setViewPager rebuilds the row.
	 */
	public void setPosition(int position) {
		if (position < 0 || position >= mNumOfViews)
			return;

		if (mViewPager != null) {
			mViewPager.setCurrentItem(position);
			invalidate();
		}
	}

	public int getPosition() {
		// Without a pager this reports 0.
		return mViewPager != null ? mViewPager.getCurrentItem() : 0;
	}

	@SuppressWarnings("deprecation")
	public void setViewPager(ViewPager vp, final ViewPager.OnPageChangeListener listener) {
		mViewPager = vp;
		updateNumOfViews();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (listener != null)
					listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			@Override
			public void onPageSelected(int position) {
				// Recounting on each selection picks up adapter size changes and moves the
				// current-page colour and size to the new button.
				updateNumOfViews();
				setPosition(position);
				if (listener != null)
					listener.onPageSelected(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				if (listener != null)
					listener.onPageScrollStateChanged(state);
			}
		});
	}

	@Override
	public void setClickable(boolean clickable) {
		mIndicatorsClickable = clickable;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setClickable(clickable);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		mIndicatorsEnabled = enabled;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}

	private void updateNumOfViews() {
		updateNumOfViews(mViewPager.getAdapter().getCount(), mViewPager.getCurrentItem());
	}

	/**
	 * Each button takes up indicatorSize plus indicatorDistance along the row, because the current
	 * button's margins shrink by half its extra size. For example, with distance 10, size 5 and
	 * current size 9, the current margin is (10-4)/2=3 per side, giving 9+6=15, and a normal
	 * button gets 5+10=15. A currentPage outside the range highlights nothing, and zero pages
	 * leave the row empty.
	 */
	public void updateNumOfViews(int numOfViews, int currentPage) {
		mNumOfViews = numOfViews;

		removeAllViews();

		for (int i = 0; i < mNumOfViews; i++) {
			Button btn = new Button(getContext());
			setIndicatorBackground(btn, i == currentPage);
			boolean is_current_page = (i == currentPage);
			LayoutParams param;
			if (is_current_page) {
				param = new LayoutParams((int) mCurrentIndicatorSize, (int) mCurrentIndicatorSize);
			} else {
				param = new LayoutParams((int) mIndicatorSize, (int) mIndicatorSize);
			}
			int margin;
			if (is_current_page)
				margin = (int) ((mIndicatorDistance - (mCurrentIndicatorSize - mIndicatorSize)) / 2.0f);
			else
				margin = (int) (mIndicatorDistance / 2.0f);
			if (getOrientation() == LinearLayout.HORIZONTAL) {
				param.leftMargin = margin;
				param.rightMargin = margin;
			} else {
				param.topMargin = margin;
				param.bottomMargin = margin;
			}
			btn.setTag(i);
			btn.setOnClickListener(this);
			addView(btn, param);
		}

		// New children start with default flags, so the stored ones are reapplied. Until
		// setClickable(true) is called, taps do nothing.
		setClickable(mIndicatorsClickable);
		setEnabled(mIndicatorsEnabled);

		requestLayout();
	}

	@SuppressWarnings("deprecation")
	private void setIndicatorBackground(Button btn, boolean current_page) {
		ShapeDrawable shape_normal = new ShapeDrawable();
		shape_normal.setShape(getIndicatorShape());
		shape_normal.getPaint().setColor(current_page ? mColorCurrentDefault : mColorNormalDefault);
		ShapeDrawable shape_press = new ShapeDrawable();
		shape_press.setShape(getIndicatorShape());
		shape_press.getPaint().setColor(current_page ? mColorCurrentPressed : mColorNormalPressed);
		StateListDrawable states = new StateListDrawable();
		int[] pressed = { android.R.attr.state_pressed };
		states.addState(pressed, shape_press);
		int[] unpressed = { -android.R.attr.state_pressed };
		states.addState(unpressed, shape_normal);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			btn.setBackgroundDrawable(states);
		else
			btn.setBackground(states);
	}

	private Shape getIndicatorShape() {
		// Any value other than rectangle gives an oval, and a new Shape is made for each drawable.
		return (mIndicatorShape == INDICATOR_SHAPE_RECTANGLE) ? new RectShape() : new OvalShape();
	}

	@Override
	public void onClick(View v) {
		if (!(v instanceof Button))
			return;
		Button btn = (Button) v;
		if (!(btn.getTag() instanceof Integer))
			return;
		int position = (Integer) btn.getTag();
		setPosition(position);
	}
}
