/*
 * Wires the views of FoodShopDetailFragment from an inflated layout: inject finds the list and the
 * share button by id and casts each into the target's field. It also gives the back button a
 * debouncing click listener that calls backButtonAction. reset nulls only the two fields, and the
 * back button keeps its listener.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.ro69.rockinon.R;

public class FoodShopDetailFragment$$ViewInjector<T extends jp.ro69.rockinon.fragment.FoodShopDetailFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.shareButton, "field 'shareButton'");
        target.shareButton = (Button) finder.castView(view, R.id.shareButton, "field 'shareButton'");
        // The back button has no field; it is looked up only so its clicks reach the target.
        view = finder.findRequiredView(source, R.id.backButton, "method 'backButtonAction'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.backButtonAction(p0);
                    }
                });
    }

    @Override
    public void reset(T target) {
        target.listView = null;
        target.shareButton = null;
    }
}
