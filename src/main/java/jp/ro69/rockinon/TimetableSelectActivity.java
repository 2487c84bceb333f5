/*
 * Shows a panel listing the stored timetables from a live Realm query and lets the user pick one,
 * add one, or switch into an edit mode to open or delete existing ones. Picking a row outside edit
 * mode moves that timetable to index 0 in the database, returns its code in the result intent and
 * closes the screen. Edit mode has no field of its own: it is read from and written to the left
 * button's label. Each Realm change re-binds the list and animates the panel's height to fit the
 * new row count.
 */
package jp.ro69.rockinon;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.fragment.TimetableAddDialogFragment;
import jp.ro69.rockinon.fragment.TimetableDeleteDialogFragment;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.view.TimetableSelectCell;
import jp.braravel.AlertDialogFragment;
import jp.braravel.DynamicListView;
import jp.braravel.DynamicListViewAdapter;
import jp.braravel.NotificationCenter;
import jp.braravel.Utility;

public class TimetableSelectActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, RealmChangeListener {
    public static final int REQUEST_CODE = 1;

    @InjectView(R.id.listView)
    DynamicListView listView;
    @InjectView(R.id.textView)
    TextView textView;
    @InjectView(R.id.button)
    Button button;
    @InjectView(R.id.leftButton)
    Button leftButton;
    @InjectView(R.id.rightButton)
    Button rightButton;
    @InjectView(R.id.bgView)
    View bgView;
    @InjectView(R.id.baseLayout)
    LinearLayout baseLayout;

    /**
     * Opened in onCreate before the adapter is built, because the adapter constructor queries it;
     * closed and cleared in onDestroy.
     */
    private Realm realm;
    private ListAdapter listAdapter;
    /**
     * Assigned by the ListAdapter constructor and read by onClick, which checks its size against
     * the maximum before offering the add dialog.
     */
    private RealmResults<Timetable> timetables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_select);
        ButterKnife.inject(this);

        realm = Database.open(this);
        // After this, committed data changes reach onChange, including the reorder that
        // onItemClick makes.
        realm.addChangeListener(this);

        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        listView.setStartDragOnLongpress(false);
        button.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // onClick has no case for baseLayout's id, so taps on the panel itself do nothing, while
        // taps on bgView close the screen.
        baseLayout.setOnClickListener(this);
        bgView.setOnClickListener(this);
        
        // The first layout skips animation, so the panel opens at its final height.
        updateDisplay(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the Realm is closed, so no further change reaches
        // updateDisplay.
        realm.removeChangeListener(this);
        Database.close(realm);
        realm = null;
    }

    @Override
    public void finish() {
        // Every way of closing this screen goes through finish, so a row pick and the close
        // buttons both post this.
        NotificationCenter.getDefaultCenter().postNotification("MainActivityHideBlurNotification", this, null);
        super.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap opens the add dialog with that timetable's code instead of selecting
        // it.
        if (isEditMode()) {
            final Object item = listAdapter.getItem(position);
            if (item instanceof Timetable) {
                TimetableAddDialogFragment.newInstance(((Timetable)item).getCode())
                    .show(getFragmentManager(), "TimetableAddDialogFragment");
            }
        }
        else {
            Intent i = new Intent();
            // The item is read before the move because the move changes what a position holds:
            // tapping position 2 makes that timetable index 0 and shifts the old rows 0 and 1 to 1
            // and 2.
            final Object item = listAdapter.getItem(position);
            // the selected timetable becomes the first one
            realm.beginTransaction();
            Database.moveTimetable(realm, position, 0);
            realm.commitTransaction();
            if (item instanceof Timetable) {
                i.putExtra("timetable_code", ((Timetable) item).getCode());
            }
            // If the row was not a Timetable the intent carries no code, but the result is still
            // RESULT_OK.
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        DialogFragment f;
        switch (v.getId()) {
            case R.id.leftButton:
                // The new mode is the opposite of the current label, which setEditMode then
                // rewrites.
                setEditMode(!isEditMode());
                break;
            case R.id.rightButton:
            case R.id.bgView:
                finish();
                break;
            case R.id.button:
                // The limit is inclusive: once size equals Timetable.maxCount, the alert takes the
                // place of the add dialog.
                if (timetables.size() >= Timetable.maxCount) {
                    AlertDialogFragment.show(getFragmentManager(), "", 0, getString(R.string.timetable_max_alert), getString(R.string.timetable_max_alert_msg), getString(R.string.ok), null);
                }
                else {
                    // Unlike the edit-mode path in onItemClick, no timetable code is passed here.
                    f = TimetableAddDialogFragment.newInstance(null);
                    f.show(getFragmentManager(), "add");
                }
                break;
        }
    }

    @Override
    public void onChange(Object element) {
        // Refreshes the list and animates the panel to the new row count.
        updateDisplay(true);
    }

    /**
     * Edit mode is true only while the left button shows the "done" string, so anything that
     * changes that label changes the mode.
     */
    private boolean isEditMode() {
        return this.leftButton.getText().equals(getString(R.string.done));
    }

    /**
     * Only rows attached to the list right now are animated; rows scrolled in later get their
     * delete-button alpha from getView, which reads the same label. Position 0 is skipped here and
     * in getView, so the first timetable never shows a delete button, and the delete click only
     * acts at alpha 1.
     */
    private void setEditMode(boolean b) {
        this.leftButton.setText(b ? R.string.done : R.string.edit);
        this.rightButton.animate().alpha(b ? 0 : 1).setDuration(300).start();
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            View v = this.listView.getChildAt(i);
            // Child indices count from the first visible row, so this is the adapter position:
            // child 0 with first visible position 3 is position 3.
            final int idx = i + this.listView.getFirstVisiblePosition();
            if (idx <= 0) {
                continue;
            }
            if (v instanceof TimetableSelectCell) {
                TimetableSelectCell cell = (TimetableSelectCell)v;
                cell.knobView.setAlpha(0);
                cell.deleteButton.animate().alpha(b ? 1 : 0).setDuration(300).start();
            }
        }
    }

    /**
     * With two timetables or fewer the hint text shows and the panel is fixed at 305dp; from three
     * on it is 44*2 + 56 + 44 per row, e.g. 3 rows give 88 + 56 + 132 = 276dp and 5 rows give
     * 364dp.
     */
    private void updateDisplay(boolean animated) {
        // The adapter reads the live RealmResults, so notifying is enough for rows to reflect the
        // data.
        this.listAdapter.notifyDataSetChanged();
        final int count = this.listAdapter.getCount();
        int height;
        if (count <= 2) {
            this.textView.setVisibility(View.VISIBLE);
            height = Utility.dip2px(305, this);
        }
        else {
            this.textView.setVisibility(View.GONE);
            height = Utility.dip2px(44 * 2 + 56 + 44 * count, this);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.baseLayout.getLayoutParams();
        if (animated) {
            // Starts from the current layout height, which each frame rewrites, so a new animation
            // begins where the panel stands.
            ValueAnimator animator = ValueAnimator.ofInt(lp.height, height);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer)animation.getAnimatedValue();
                    // The params are reassigned each frame because changing height alone does not
                    // trigger a new layout pass.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)baseLayout.getLayoutParams();
                    lp.height = val;
                    baseLayout.setLayoutParams(lp);
                }
            });
            animator.setDuration(300);
            animator.start();
        }
        else {
            lp.height = height;
            this.baseLayout.setLayoutParams(lp);
        }
    }

    /**
     * Adapter over the live timetables query; its constructor builds that query, so it must be
     * created after realm is opened.
     */
    private class ListAdapter extends DynamicListViewAdapter {
        public ListAdapter() {
            timetables = Database.allTimetables(realm);
        }

        @Override
        public int getCount() {
            return timetables.size();
        }

        @Override
        public Object getItem(int position) {
            return timetables.get(position);
        }

        @Override
        public long getItemId(int position) {
            final Object item = this.getItem(position);
            // The timetable code serves as the row id, with -1 for any item that is not a
            // Timetable.
            return item instanceof Timetable ? ((Timetable)item).getCode() : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TimetableSelectCell cell;
            // Only views that are already timetable cells are recycled; anything else is replaced
            // by a fresh inflation.
            if (convertView instanceof TimetableSelectCell) {
                cell = (TimetableSelectCell)convertView;
            }
            else {
                cell = (TimetableSelectCell)getLayoutInflater().inflate(R.layout.cell_timetable_select, null);
            }
            // A focusable button inside a row stops ListView from delivering row clicks, so it is
            // made non-focusable to keep onItemClick working.
            cell.deleteButton.setFocusable(false);
            final Object item = this.getItem(position);
            if (item instanceof Timetable) {
                final Timetable timetable = (Timetable)item;
                cell.titleView.setText(timetable.getName());
                // Delete stays hidden outside edit mode and on the first row, matching
                // setEditMode.
                if (!isEditMode() || position <= 0) {
                    cell.deleteButton.setAlpha(0);
                }
                else {
                    cell.deleteButton.setAlpha(1);
                }
            }
            else {
                cell.titleView.setText(R.string.timetable);
                cell.deleteButton.setAlpha(0);
            }
            cell.knobView.setAlpha(0);
            // A new listener is set on every bind so a recycled cell acts on the item it now
            // shows, not the one it showed before.
            cell.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // only react while the delete button is shown
                    if (v.getAlpha() == 1 && item instanceof Timetable) {
                        DialogFragment f = TimetableDeleteDialogFragment.newInstance(((Timetable) item).getCode());
                        f.show(getFragmentManager(), "delete");
                    }
                }
            });
            return cell;
        }

        /**
         * The drag hooks do nothing on this screen: no swap is accepted, endDragging is empty, and
         * no drag is ever requested.
         */
        @Override
        public boolean swapElements(int indexOne, int indexTwo) {
            return false;
        }

        @Override
        public void endDragging() {

        }

        @Override
        public boolean shouldStartDragging(int position, int x, int y) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // isEnabled still returns true for every position, so taps reach onItemClick in both
            // modes.
            return !isEditMode();
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
    }
}
