/*
 * Hosts a FoodShopDetailFragment on the blur base, passing the intent's "shop" int (0 if absent)
 * as its argument through push.
 */
package jp.ro69.rockinon;

import android.os.Bundle;

import jp.ro69.rockinon.fragment.FoodShopDetailFragment;

public class FoodShopDetailActivity extends FragmentContainerActivityBaseBlur {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FoodShopDetailFragment fragment = new FoodShopDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("shop", getIntent().getIntExtra("shop", 0));
        fragment.setArguments(bundle);
        this.push(fragment);
    }
}
