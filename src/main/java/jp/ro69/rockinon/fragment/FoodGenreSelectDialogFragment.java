/*
 * Shows a single-choice list of food genres read from Realm, sorted by their order field, with an
 * extra "all shops" row at the top, and posts the user's pick through NotificationCenter. The
 * Realm handle is opened in onCreate and closed in onDestroy, so the list built in onCreateDialog
 * and read by its click listener is only used while it is open. An optional "genre" argument picks
 * which row starts checked.
 */
package jp.ro69.rockinon.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.FoodGenre;
import jp.ro69.rockinon.utility.Database;
import jp.braravel.NotificationCenter;

public class FoodGenreSelectDialogFragment extends DialogFragment {

    /**
     * Name under which every selection from this dialog is posted.
     */
    public final static String notificationName = "";

    private Realm realm;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int selectedGenre = 0;
        if (getArguments() != null) {
            selectedGenre = getArguments().getInt("genre", 0);
        }

        // onCreate runs before onCreateDialog, so realm is already open here.
        final RealmResults<FoodGenre> genres = realm.where(FoodGenre.class).findAllSorted("order", Sort.ASCENDING);

        // One slot more than the genres, because row 0 is the "all shops" entry; with 3 genres
        // there are 4 rows.
        String items[] = new String[genres.size() + 1];
        items[0] = getString(R.string.food_list_all_food_shops);

        // Stays 0, the "all" row, unless some genre's code equals the requested genre.
        int preselect = 0;
        {
            int i = 1;
            for (FoodGenre genre : genres) {
                items[i] = genre.getName();
                if (genre.getCode() == selectedGenre) {
                    preselect = i;
                }
                i++;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.food_genres_title)
                .setSingleChoiceItems(items, preselect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The "all" choice posts an empty Bundle with no "genre" key; the
                            // sender is this listener, not the fragment.
                            NotificationCenter.getDefaultCenter().postNotification(FoodGenreSelectDialogFragment.notificationName, this, new Bundle());
                        } else {
                            // Rows are shifted by the "all" entry: tapping row 2 maps to
                            // genres.get(1).
                            int index = which - 1;
                            if (index >= 0 && index < genres.size()) {
                                FoodGenre genre = genres.get(index);
                                Bundle args = new Bundle();
                                args.putInt("genre", genre.getCode());
                                NotificationCenter.getDefaultCenter().postNotification(FoodGenreSelectDialogFragment.notificationName, this, args);
                            }
                        }
                        // Single-choice items do not close the dialog on their own, so each tap
                        // dismisses it here.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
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
}
