/*
 * Shows a dialog with no title, built from DialogBirthYearBinding, whose date picker opens at the
 * given year. On OK it passes the picker's year to the hosting activity if that activity
 * implements Listener. Both buttons close the dialog.
 */
package jp.ro69.rockinon.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.Calendar;

import jp.ro69.rockinon.databinding.DialogBirthYearBinding;

/**
 * Picks a birth year. OK hands the year to the activity, which implements Listener.
 */
public class BirthYearPickerDialogFragment extends DialogFragment {

    public interface Listener {
        void birthYearSelected(int year);
    }

    private DialogBirthYearBinding binding;

    /**
     * A year of 0 opens the picker at the current year.
     */
    public static BirthYearPickerDialogFragment newInstance(int year) {
        BirthYearPickerDialogFragment fragment = new BirthYearPickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The binding is kept in a field because onClickOk reads the picker's year from it later.
        binding = DialogBirthYearBinding.inflate(LayoutInflater.from(getActivity()));
        binding.setFragment(this);

        int year = getArguments().getInt("year", 0);
        // Zero or a negative year, including a missing argument, falls back to the current year.
        if (year <= 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        // Month 0 and day 1 set January 1; only the year is read back.
        binding.datePicker.updateDate(year, 0, 1);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        return dialog;
    }

    public void onClickOk(View view) {
        // An activity that does not implement Listener gets no year, but the dialog still closes.
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).birthYearSelected(binding.datePicker.getYear());
        }
        dismiss();
    }

    public void onClickCancel(View view) {
        dismiss();
    }
}
