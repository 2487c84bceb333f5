package jp.ro69.rockinon;

import android.os.Bundle;

import jp.ro69.rockinon.fragment.FoodsFragment;

/**
 * The food shop list of one area, or of the favourites. Extras: favoriteMode, area.
 */
public class FoodsActivity extends FragmentContainerActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = new Bundle();
        bundle.putBoolean("favoriteMode", getIntent().getBooleanExtra("favoriteMode", false));
        bundle.putInt("area", getIntent().getIntExtra("area", 0));
        FoodsFragment fragment = new FoodsFragment();
        fragment.setArguments(bundle);
        push(fragment);
    }
}
