/*
 * Opens the goods list in a plain container and passes only the intent's favoriteMode flag (false
 * when absent) to GoodsFragment as its argument.
 */
package jp.ro69.rockinon;

import android.os.Bundle;

import jp.ro69.rockinon.fragment.GoodsFragment;

/**
 * The goods list of the favourites. Extra: favoriteMode.
 */
public class GoodsActivity extends FragmentContainerActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = new Bundle();
        bundle.putBoolean("favoriteMode", getIntent().getBooleanExtra("favoriteMode", false));
        GoodsFragment fragment = new GoodsFragment();
        fragment.setArguments(bundle);
        push(fragment);
    }
}
