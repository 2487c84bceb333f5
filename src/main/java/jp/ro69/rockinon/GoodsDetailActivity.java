/*
 * Opens one goods item's detail in the dimming container and hands the intent's goods code (0 when
 * absent) to GoodsDetailFragment as its "goods" argument.
 */
package jp.ro69.rockinon;

import android.os.Bundle;

import jp.ro69.rockinon.fragment.GoodsDetailFragment;

/**
 * The detail of one goods item. Extra: goods (its code).
 */
public class GoodsDetailActivity extends FragmentContainerActivityBaseBlur {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = new Bundle();
        bundle.putInt("goods", getIntent().getIntExtra("goods", 0));
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(bundle);
        push(fragment);
    }
}
