/*
 * Dialog asking how long before a schedule item to set an alarm, offering "no alarm" followed by 5
 * to 30 minutes in steps of 5. The picked row index times 5 is passed to Callback.onAddAlarm, so 0
 * means no alarm. The Cancel button calls onDismissAlarm. Callbacks go to the target fragment when
 * one is set, otherwise to the hosting activity. A message resource switches from a plain item
 * list to a custom layout holding the text and a ListView.
 */
package jp.ro69.rockinon.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.ro69.rockinon.R;

public class AddAlarmDialogFragment extends DialogFragment {

    /**
     * Passes -1 as the message, which fails the > 0 check later, so this variant shows the plain
     * item list.
     */
    public static DialogFragment newInstance(int scheduleCode) {
        return newInstance(
                scheduleCode,
                R.string.artist_detail_add_alarm,
                -1
        );
    }
    
    public static DialogFragment newInstance(
            final int scheduleCode,
            int titleResId,
            int messageResId) {
        final AddAlarmDialogFragment fragment = new AddAlarmDialogFragment();
        final Bundle args = new Bundle();
        // Stored in the arguments Bundle rather than fields so the values survive the fragment
        // being recreated.
        args.putInt("scheduleCode", scheduleCode);
        args.putInt("titleResId", titleResId);
        args.putInt("messageResId", messageResId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int scheduleCode = getArguments().getInt("scheduleCode");
        // An absent key leaves 0, which the > 0 checks below treat as "not set".
        int titleResId = 0;
        if (getArguments().containsKey("titleResId")) {
            titleResId = getArguments().getInt("titleResId");
        }
        int messageResId = 0;
        if (getArguments().containsKey("messageResId")) {
            messageResId = getArguments().getInt("messageResId");
        }

        // "No alarm" followed by 5, 10, ... 30 minutes before
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.alarm_no_alarm));
        // i from 1 to 6 adds 5, 10, ... 30 minutes, giving seven rows whose index times 5 equals
        // the minutes; row 0 is "no alarm".
        for (int i=1;i<=6;i++) {
            itemList.add(String.valueOf(i * 5) + getString(R.string.alarm_before_minutes));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (titleResId > 0) {
            builder.setTitle(titleResId);
        }

        // The inflated layout must contain views with ids textView and listView, or the casts and
        // calls below fail.
        if (messageResId > 0) {
            LinearLayout dialogView
                    = (LinearLayout) getActivity().getLayoutInflater()
                    .inflate(R.layout.dialog_fragment_add_alarm, null);

            builder.setView(dialogView);

            TextView textView = (TextView) dialogView.findViewById(R.id.textView);
            textView.setText(messageResId);


            ListView listView = (ListView) dialogView.findViewById(R.id.listView);

            ArrayAdapter adapter = new ArrayAdapter(
                    getActivity(), android.R.layout.simple_list_item_1, itemList.toArray(new String[]{}));
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Row index maps directly to minutes: position 0 gives 0 (no alarm), and
                    // position 3 gives 15.
                    int offsetMinutes = position * 5;
                    // A set target fragment takes precedence; if it is not a Callback, nothing is
                    // notified and the activity is not tried.
                    if (getTargetFragment() != null) {
                        if (getTargetFragment() instanceof Callback) {
                            ((Callback) getTargetFragment()).onAddAlarm(scheduleCode, offsetMinutes);
                        }
                    } else if (getActivity() != null && getActivity() instanceof Callback) {
                        ((Callback) getActivity()).onAddAlarm(scheduleCode, offsetMinutes);
                    }

                    // Clicks in a custom ListView do not close the dialog by themselves, unlike
                    // builder items, so it is dismissed here.
                    dismiss();
                }
            });

        } else {
            // Builder item lists dismiss the dialog after a click, so no explicit dismiss is
            // needed in this branch.
            builder.setItems(itemList.toArray(new String[]{}), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    int offsetMinutes = which * 5;

                    if (getTargetFragment()!= null) {
                        if (getTargetFragment() instanceof Callback) {
                            ((Callback) getTargetFragment()).onAddAlarm(scheduleCode, offsetMinutes);
                        }
                    } else if (getActivity()!= null && getActivity() instanceof Callback) {
                        ((Callback) getActivity()).onAddAlarm(scheduleCode, offsetMinutes);
                    }
                }
            });
        }

        // Only this button reports onDismissAlarm; closing the dialog by back press or an outside
        // touch sends no callback.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (getTargetFragment()!= null) {
                    if (getTargetFragment() instanceof Callback) {
                        ((Callback) getTargetFragment()).onDismissAlarm();
                    }
                } else if (getActivity()!= null && getActivity() instanceof Callback) {
                    ((Callback) getActivity()).onDismissAlarm();
                }
            }
        });

        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Implemented by the target fragment or the hosting activity to receive the chosen offset or
     * the cancel.
     */
    public interface Callback {
        void onAddAlarm(int scheduleCode, int offsetMinutes);
        void onDismissAlarm();
    }}
