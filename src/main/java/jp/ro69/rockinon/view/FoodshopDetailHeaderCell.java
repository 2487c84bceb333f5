/*
 * Fills the head of a shop's detail from a Realm the caller holds: name, genres, comment and the
 * area button in the area's colours. It also sets a favourite icon and label that depend on
 * whether a FoodFavorite exists for the shop code. The foods feed a ViewPager adapter built on the
 * first set call and reused afterwards; later calls swap the list and ask the pager to refresh.
 * Each page is a centre-cropped ImageView of Food.getImage, tagged so the adapter can tell whether
 * an existing page still matches.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmResults;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Food;
import jp.ro69.rockinon.db.FoodArea;
import jp.ro69.rockinon.db.FoodFavorite;
import jp.ro69.rockinon.db.FoodShop;

/**
 * The head of the shop detail: a pager of its foods' images, the shop's name, genres and comment,
 * the area button and the favourite toggle.
 */
public class FoodshopDetailHeaderCell extends LinearLayout {
    public View areaButton;
    public View favoriteLayout;
    public ViewPager viewPager;
    /**
     * The adapter reads this field on every call rather than keeping its own list, so replacing it
     * in set changes what the pager sees.
     */
    private RealmResults<Food> foods;

    public FoodshopDetailHeaderCell(Context context) {
        super(context);
    }

    public FoodshopDetailHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodshopDetailHeaderCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        areaButton = findViewById(R.id.areaButton);
        favoriteLayout = findViewById(R.id.favoriteLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    public void set(Realm realm, FoodShop shop, FoodArea area, RealmResults<Food> foods) {
        ((TextView) findViewById(R.id.nameTextView)).setText(shop.getName());
        ((TextView) findViewById(R.id.descriptionTextView)).setText(FoodShop.getGenreTitles(realm, shop));
        ((TextView) findViewById(R.id.annotationTextView)).setText(shop.getComment());
        TextView areaText = (TextView) areaButton;
        areaText.setText(FoodShop.getAreaAddress(shop, area));
        areaText.setBackgroundColor(FoodArea.getColor(area));
        areaText.setTextColor(FoodArea.getButtonForegroundColor(area));

        // Icon and label change together: a favourite shows the after icon with the remove text,
        // otherwise the before icon with the add text.
        boolean favorite = FoodFavorite.get(realm, shop.getCode()) != null;
        ((ImageView) findViewById(R.id.favoriteIconView)).setImageResource(favorite ? R.drawable.foodgoods_detail_icon_favorite_after : R.drawable.foodgoods_detail_icon_favorite_before);
        ((TextView) findViewById(R.id.favoriteTextView)).setText(favorite ? R.string.remove_favorite : R.string.add_favorite);

        // The pager shows the foods of the latest set(), and is told when they change.
        this.foods = foods;
        // Once the adapter exists, set only notifies it, which makes the pager ask getItemPosition
        // about each page it holds.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        } else {
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return FoodshopDetailHeaderCell.this.foods.size();
                }

                // A page stays while its place still shows the same photo; others are rebuilt,
                // and the pager moves back within the count.
                @Override
                public int getItemPosition(Object object) {
                    // Example: a page tagged 1/b.jpg stays if foods[1] still has detail b.jpg; if
                    // the list now holds a.jpg and c.jpg at 0 and 1, it gets POSITION_NONE and is
                    // rebuilt.
                    for (int i = 0; i < getCount(); i++) {
                        if ((i + "/" + FoodshopDetailHeaderCell.this.foods.get(i).getDetail()).equals(((View) object).getTag())) {
                            return POSITION_UNCHANGED;
                        }
                    }
                    return POSITION_NONE;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView imageView = new ImageView(container.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The tag joins position and detail, so the same photo at another index counts
                    // as a different page.
                    imageView.setTag(position + "/" + FoodshopDetailHeaderCell.this.foods.get(position).getDetail());
                    imageView.setImageBitmap(Food.getImage(container.getContext(), FoodshopDetailHeaderCell.this.foods.get(position)));
                    // The page is added to the container here, and isViewFromObject matches it by
                    // identity with the object returned.
                    container.addView(imageView);
                    return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });
        }
    }
}
