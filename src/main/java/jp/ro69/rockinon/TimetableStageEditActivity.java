/*
 * Shows the stored stages in a list that the user reorders by dragging, inside a panel sized to
 * the row count. The list adapter holds its own copy of the stages, read once when it is built,
 * and is wrapped in a swipe-undo adapter and an alpha fade-in adapter. Each completed move is
 * written to Realm through Database.moveStage and marks the screen as edited. On closing, the
 * edited flag decides whether analytics gets the new stage order or a cancel event.
 */
package jp.ro69.rockinon;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import jp.ro69.rockinon.db.Stage;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.view.TimetableSelectCell;
import jp.braravel.GA;
import jp.braravel.NotificationCenter;
import jp.braravel.Utility;

public class TimetableStageEditActivity extends Activity implements View.OnClickListener, RealmChangeListener, OnItemMovedListener, OnDismissCallback, AdapterView.OnItemLongClickListener {

    public static final int REQUEST_CODE = 1;

    @InjectView(R.id.listView)
    DynamicListView listView;
    @InjectView(R.id.rightButton)
    Button rightButton;
    @InjectView(R.id.bgView)
    View bgView;
    @InjectView(R.id.baseLayout)
    LinearLayout baseLayout;

    private Realm realm;
    /**
     * Holds a copy of the Realm stages made when it is built; dragging reorders this copy, while
     * onItemMoved applies the same move to Realm.
     */
    private ArrayAdapter<Stage> listAdapter;

    /**
     * Set once any row is moved; finish reads it to choose what to report.
     */
    private boolean edited = false;

    private static final String TAG = "StageEditActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_stage_edit);
        ButterKnife.inject(this);

        // Opened before the adapter, whose constructor reads all stages from it.
        realm = Database.open(this);
        realm.addChangeListener(this);

        this.rightButton.setOnClickListener(this);
        this.baseLayout.setOnClickListener(this);
        this.bgView.setOnClickListener(this);

        this.listAdapter = new ListAdapter(this);
        // The activity is both the context and the dismiss callback, so completed swipes arrive at
        // onDismiss.
        SimpleSwipeUndoAdapter simpleSwipeUndoAdapter = new SimpleSwipeUndoAdapter(this.listAdapter, this, this);
        AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(simpleSwipeUndoAdapter);
        // The view animator depends on the list being attached, so this call comes before the
        // delay is set.
        animAdapter.setAbsListView(listView);
        assert animAdapter.getViewAnimator() != null;
        animAdapter.getViewAnimator().setInitialDelayMillis(300);
        this.listView.setAdapter(animAdapter);
        this.listView.enableDragAndDrop();
        // Drags can start from the row child with this id.
        this.listView.setDraggableManager(new TouchViewDraggableManager(R.id.list_row_draganddrop_touchview));
        this.listView.setOnItemMovedListener(this);
        // This anonymous listener is the one installed: it tints the pressed row with the
        // highlight color and starts the drag, and onItemMoved clears that tint on the moved row.
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean ret = false;
                if (listView != null) {
                    final int highlightColor = getResources().getColor(R.color.timetable_select_cell_highlight);
                    view.setBackgroundColor(highlightColor);
                    listView.startDragging(position);
                    ret = true;
                }
                return ret;
            }
        });
        updateDisplay(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.removeChangeListener(this);
        Database.close(realm);
        realm = null;
    }

    @Override
    public void finish() {
        // Posted on every close path, before the analytics report and before super.finish.
        NotificationCenter.getDefaultCenter().postNotification("MainActivityHideBlurNotification", this, null);
        // With edits, the label is the current Realm order of stage names joined by "/", and a
        // null name becomes an empty entry, so stages A, null, C give "A//C". Without edits,
        // "cancel" is sent.
        if (edited) {
            List<String> list = new ArrayList<>();
            RealmResults<Stage> stages = Database.allStages(realm);
            for (Stage stage : stages) {
                if (stage.getName() != null) {
                    list.add(stage.getName());
                }
                else {
                    list.add("");
                }
            }
            GA.trackPage("stage_change", Utility.join(list, "/"), null, null);
        }
        else {
            GA.trackPage("stage_change", "cancel", null, null);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightButton:
            case R.id.bgView:
                finish();
                break;
        }
    }

    @Override
    public void onChange(Object element) {
        updateDisplay(true);
    }

    /**
     * The height is 44 + 8 dp plus 44 dp per row, e.g. 6 stages give 52 + 264 = 316dp. The count
     * comes from the adapter's copy, so a reorder alone leaves the height unchanged.
     */
    private void updateDisplay(boolean animated) {
        final int count = this.listAdapter.getCount();
        int height;
        height = Utility.dip2px(44 + 8 + 44 * count, this);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.baseLayout.getLayoutParams();
        if (animated) {
            // Animates from the current layout height, reassigning the params each frame so the
            // panel lays out again.
            ValueAnimator animator = ValueAnimator.ofInt(lp.height, height);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer)animation.getAnimatedValue();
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

    @Override
    public void onItemMoved(int originalPosition, int newPosition) {
        // child views start at the first visible row, so a scrolled list is offset by it
        final View view = this.listView.getChildAt(newPosition - this.listView.getFirstVisiblePosition());
        // Clears the highlight that the long-press listener set when the drag began.
        view.setBackgroundColor(0);
        // The same move is applied to Realm inside a transaction; committing it notifies onChange.
        realm.beginTransaction();
        Database.moveStage(realm, originalPosition, newPosition);
        realm.commitTransaction();
        edited = true;
    }

    @Override
    public void onDismiss(@NonNull ViewGroup listView, @NonNull int[] reverseSortedPositions) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (listView != null) {
            listView.startDragging(position);
        }
        return true;
    }

    /**
     * ArrayAdapter of Stage objects filled once from Database.allStages; later Realm changes are
     * not copied into it.
     */
    private class ListAdapter extends ArrayAdapter<Stage> implements UndoAdapter {
        private final Context mContext;

        ListAdapter(Context context) {
            mContext = context;
            RealmResults<Stage> stages = Database.allStages(realm);
            for (Stage stage : stages) {
                add(stage);
            }
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its Stage's hashCode, and hasStableIds declares these ids stable,
            // which lets the drag list follow a row while it moves.
            return this.getItem(position).hashCode();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TimetableSelectCell cell;
            if (convertView instanceof TimetableSelectCell) {
                cell = (TimetableSelectCell)convertView;
            }
            else {
                cell = (TimetableSelectCell)getLayoutInflater().inflate(R.layout.cell_timetable_select, null);
            }
            cell.deleteButton.setFocusable(false);
            final Stage item = this.getItem(position);
            cell.titleView.setText(item.getName());
            // Unlike the timetable list, the knob is visible here and the delete button is hidden.
            cell.knobView.setAlpha(1);
            cell.deleteButton.setAlpha(0);
            return cell;
        }

        @Override
        @NonNull
        public View getUndoView(int position, View convertView, @NonNull ViewGroup parent) {
            View view = convertView;
            // Reuses convertView when one is given; otherwise it inflates the undo row with the
            // parent's layout params without attaching it.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.cell_timetable_stage_undo, parent, false);
            }
            return view;
        }

        @Override
        @NonNull
        public View getUndoClickView(@NonNull View view) {
            // The undo button inside the undo row is the view that the swipe-undo adapter treats
            // as its undo trigger.
            return view.findViewById(R.id.undo_row_undobutton);
        }
    }
}
