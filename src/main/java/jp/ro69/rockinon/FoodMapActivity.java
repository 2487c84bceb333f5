/*
 * Hosts a FoodMapFragment, passing the launching intent's "shop" int (0 if absent) as its argument
 * and showing it through the base class's push.
 */
package jp.ro69.rockinon;

import android.os.Bundle;

import jp.ro69.rockinon.fragment.FoodMapFragment;

public class FoodMapActivity extends FragmentContainerActivityBase {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FoodMapFragment fragment = new FoodMapFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("shop", getIntent().getIntExtra("shop", 0));
        fragment.setArguments(bundle);
        this.push(fragment);
    }

    @Override
    public void superFinish() {
        super.superFinish();
    }
}
