/*
 * Shows a one-field dialog that either renames an existing timetable or creates a new one,
 * optionally filling the new one with schedule codes. A Realm opened in onCreate and closed in
 * onDestroy backs the lookup and the write done when OK is pressed. Timetable.validateName enables
 * or disables OK, checked once in onStart and again after every text change. The mode depends on
 * whether the "timetable" argument resolves to a stored timetable.
 */
package jp.ro69.rockinon.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.realm.Realm;

import jp.ro69.rockinon.HUDActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Code;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.model.ScheduleList;
import jp.ro69.rockinon.utility.Database;
import jp.braravel.GA;

public class TimetableAddDialogFragment extends DialogFragment {

    /**
     * Owned by this fragment and valid from onCreate to onDestroy; the OK listener writes through
     * it.
     */
    private Realm realm;
    /**
     * Kept as a field so onStart can read the current text after the dialog is built.
     */
    private EditText editText;

    /**
     * Create mode: the codes are stored under "schedules" only when non-null, and with null the
     * new timetable starts empty. No "timetable" key is set, so onCreateDialog passes the default
     * 0 to Database.getTimetable.
     */
    public static DialogFragment newInstance(int[] scheduleCode) {
        DialogFragment f = new TimetableAddDialogFragment();
        Bundle b = new Bundle();
        if (scheduleCode != null) {
            b.putIntArray("schedules", scheduleCode);
        }
        f.setArguments(b);
        return f;
    }

    /**
     * Edit mode: if no timetable matches this code, onCreateDialog falls back to create mode with
     * no schedules.
     */
    public static DialogFragment newInstance(int timetableCode) {
        DialogFragment f = new TimetableAddDialogFragment();
        Bundle b = new Bundle();
        b.putInt("timetable", timetableCode);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Database.open(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Database.close(realm);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A null result selects create mode; a non-null one selects edit mode with the current
        // name filled in.
        final Timetable timetable = Database.getTimetable(realm, getArguments().getInt("timetable", 0));

        editText = new EditText(getActivity());
        editText.setSingleLine(true);
        editText.setHint(R.string.full_width_max_10_character);
        builder.setView(editText);
        if (timetable != null) {
            editText.setText(timetable.getName());
            builder.setTitle(R.string.timetable_edit_title);
        } else {
            builder.setTitle(R.string.timetable_add_title);
        }
        builder.setMessage(R.string.timetable_add_msg);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Both branches run inside this one transaction, committed at the end of the
                // listener.
                realm.beginTransaction();
                if (timetable != null) {
                    // The managed object is changed in place, which Realm allows only inside the
                    // open transaction.
                    timetable.setName(editText.getText().toString());
                } else {
                    // Each supplied code becomes a new Code object appended to the new timetable,
                    // with one analytics event per code labelled with the artist's name. Example:
                    // codes {5, 9} give two Code rows and two "add" events, then one confirmation
                    // HUD, which appears only when codes were supplied.
                    Timetable t = Database.addTimetable(realm, getActivity(), editText.getText().toString());
                    int[] scheduleCode = getArguments().getIntArray("schedules");
                    if (scheduleCode != null) {
                        for (int code : scheduleCode) {
                            Code c = realm.createObject(Code.class);
                            c.setCode(code);
                            t.getScheduleCodeList().add(c);

                            Schedule schedule = ScheduleList.get(realm, code);
                            GA.trackEvent("mytimetable_regist", "add", Schedule.getArtist(realm, schedule).getName(), null);
                        }
                        HUDActivity.show(getActivity(), R.mipmap.artistfoodgoods_detail_icon_popup_check, getString(R.string.message_added_mytimetable));
                    }
                }
                realm.commitTransaction();
            }
        });

        // Built before the watcher is attached because the watcher needs the dialog to reach its
        // positive button.
        final AlertDialog dlg = builder.create();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDisplay(dlg, Timetable.validateName(s.toString()));
            }
        });
        return dlg;
    }

    @Override
    public void onStart() {
        // The positive button becomes available once the dialog is shown, so the first check runs
        // here; it also disables OK when the prefilled or empty name fails validation.
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        updateDisplay(dialog, Timetable.validateName(editText.getText().toString()));
    }

    /**
     * Turns OK on or off; callers must have a shown dialog so the button lookup returns it.
     */
    private void updateDisplay(AlertDialog dialog, boolean enable) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enable);
    }

}
