/*
 * A ViewPager of notice cards backed by a Realm query. Attaching to a window opens a Realm,
 * queries notices with display true sorted by code and installs the adapter; detaching stops the
 * timer and closes the Realm. startAutoScrolling posts a runnable that moves one page every
 * INTERVAL and reposts itself, wrapping from the last page to the first, until stopAutoScrolling
 * removes it. Each card shows the notice's icon, text and background colour, and a tap passes the
 * notice and its index to the listener.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmResults;

import jp.braravel.Utility;
import jp.ro69.rockinon.db.Notice;
import jp.ro69.rockinon.utility.Database;

/**
 * The notice cards on Home: one page per displayed notice, turning by itself every few seconds.
 * A tap reports the notice to the listener.
 */
public class HomeInformationView extends ViewPager {
    public interface Listener {
        void onInformationItemSelected(Notice notice, int atIndex);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 5000;

    private Listener listener;
    private Realm realm;
    private RealmResults<Notice> notices;
    /**
     * A Handler built this way uses the Looper of the thread that created the view, so the timer
     * runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With three pages the index goes 0, 1, 2, 0. With zero or one page nothing moves, but
            // the runnable still reposts itself, so turning starts once more notices appear.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public HomeInformationView(Context context) {
        super(context);
    }

    public HomeInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        realm = Database.open(getContext());
        notices = realm.where(Notice.class).equalTo("display", true).findAllSorted("code");
        setAdapter(new Adapter());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScrolling();
        Database.close(realm);
        realm = null;
    }

    public void setOnItemSelectListener(Listener listener) {
        this.listener = listener;
    }

    public void updateDisplay() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void startAutoScrolling() {
        // Removing first keeps repeated starts from stacking several timers that would turn pages
        // faster.
        stopAutoScrolling();
        handler.postDelayed(next, INTERVAL);
    }

    public void stopAutoScrolling() {
        handler.removeCallbacks(next);
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero before the first attach, when no query has run yet.
            return notices == null ? 0 : notices.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Always POSITION_NONE, so updateDisplay rebuilds every page from the current results.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Notice notice = notices.get(position);
            Context ctx = container.getContext();
            int padding = Utility.dip2px(8, ctx);

            LinearLayout card = new LinearLayout(ctx);
            card.setGravity(Gravity.CENTER_VERTICAL);
            card.setPadding(padding, padding, padding, padding);
            card.setBackgroundColor(Notice.getBackgroundColor(notice, ctx));
            int icon = Notice.getIconRes(notice);
            // A resource id of 0 means no icon view is added and the card holds only text.
            if (icon != 0) {
                ImageView iconView = new ImageView(ctx);
                iconView.setImageResource(icon);
                iconView.setPadding(0, 0, padding, 0);
                card.addView(iconView);
            }
            TextView textView = new TextView(ctx);
            textView.setText(notice.getText());
            textView.setTextColor(0xFF212121);
            card.addView(textView);
            // The lambda keeps the notice and position from when the page was built; pages are
            // rebuilt on every refresh, so these stay in step with the results.
            card.setOnClickListener(v -> {
                if (listener != null) listener.onInformationItemSelected(notice, position);
            });

            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
