/*
 * Shows up to three area-map images in a swipeable pager with page dots, arrow buttons and a help
 * link. onCreate opens a Realm and builds the Adapter from AreaMap rows. onCreateView injects the
 * views, attaches that adapter, jumps to the "page" argument and runs onPageSelected once for the
 * starting page. onPageSelected redraws the dots and arrows and sends a page-view event. The Realm
 * is shared by the adapter and onPageSelected and stays open until onDestroy.
 */
package jp.ro69.rockinon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.realm.Realm;

import jp.ro69.rockinon.BuildConfig;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.WebViewActivity;
import jp.ro69.rockinon.db.AreaMap;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.view.AreaMapPagerView;
import jp.ro69.rockinon.view.ImageViewTouchViewPager;
import jp.braravel.GA;
import jp.braravel.PageControl;

public class AreaMapFragment extends FragmentBase implements ImageViewTouchViewPager.OnPageSelectedListener {
    @InjectView(R.id.textView)
    TextView textView;
    @InjectView(R.id.helpButton)
    ImageButton helpButton;
    @InjectView(R.id.viewPager)
    ImageViewTouchViewPager viewPager;
    @InjectView(R.id.pageControl)
    PageControl pageControl;
    @InjectView(R.id.leftButton1)
    ImageButton leftButton1;
    @InjectView(R.id.leftButton2)
    ImageButton leftButton2;
    @InjectView(R.id.rightButton1)
    ImageButton rightButton1;
    @InjectView(R.id.rightButton2)
    ImageButton rightButton2;

    /**
     * Opened in onCreate and closed in onDestroy; the adapter constructor and every onPageSelected
     * call query it.
     */
    private Realm realm;
    /**
     * Built once in onCreate and reattached each time the view is recreated.
     */
    private Adapter adapter;

    private class Adapter extends PagerAdapter {
        private AreaMap[] items;

        Adapter() {
            // Page order differs from code order. With three or more rows the pages are codes 1,
            // 0, 2, so code 0 sits in the middle, and further rows get no page. With two rows they
            // are codes 1, 0, and with one row only code 0. An empty table gives zero pages.
            long mapCount = realm.where(AreaMap.class).count();
            items = new AreaMap[(int) Math.min(mapCount, 3)];

            if (mapCount >= 3) {
                items[0] = realm.where(AreaMap.class).equalTo("code", 1).findFirst();
                items[1] = realm.where(AreaMap.class).equalTo("code", 0).findFirst();
                items[2] = realm.where(AreaMap.class).equalTo("code", 2).findFirst();
            } else if (mapCount >= 2) {
                items[0] = realm.where(AreaMap.class).equalTo("code", 1).findFirst();
                items[1] = realm.where(AreaMap.class).equalTo("code", 0).findFirst();
            } else if (mapCount >= 1) {
                items[0] = realm.where(AreaMap.class).equalTo("code", 0).findFirst();
            }
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity is enough here.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Without an attached activity there is no context to inflate with, so no page view is
            // built.
            if (getActivity() == null) {
                return null;
            }
            AreaMapPagerView view = (AreaMapPagerView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.pager_view_areamap, container, false);

            view.imageView.setImageBitmap(AreaMap.getImage(getActivity(), items[position]));

            // The page must be added to the container to be displayed; destroyItem removes it
            // again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_map, viewGroup, false);
        ButterKnife.inject(this, view);

        viewPager.setAdapter(adapter);
        // getInt yields 0 when the "page" key is missing, so the pager then opens on the first
        // page.
        viewPager.setCurrentItem(getArguments().getInt("page"));
        viewPager.setOnPageSelectedListener(this);

        // The listener is set after setCurrentItem, so the starting page's buttons and tracking
        // are applied by this explicit call.
        onPageSelected(viewPager.getCurrentItem());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Database.open(getActivity());
        // Must come after the Realm is opened, because the Adapter constructor queries it.
        adapter = new Adapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the screen as a whole; onPageSelected records which map is shown.
        GA.trackPage("areamap", "all", null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Database.close(realm);
    }


    @OnClick(R.id.helpButton)
    public void helpButton(View view) {
        String url = Config.getSharedInstance().getUrlAboutIcon();
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.area_map_about_icon));
        intent.putExtra("toolbarHidden", true);
        intent.putExtra("jumpBrowser", true);
        startActivity(intent);
    }

    @OnClick({R.id.leftButton1, R.id.leftButton2})
    public void leftButton(View view) {
        // Scrolls back one page with animation; both left buttons share this handler.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }

    @OnClick({R.id.rightButton1, R.id.rightButton2})
    public void rightButton(View view) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }
    @OnClick(R.id.closeButton)
    void closeButtonAction(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * An image of 0 hides the button (GONE), and the alpha is set to 0 in either case.
     */
    private void buttonSetImage(ImageButton button, int image) {
        buttonSetImage(button, image, 0);
    }

    /**
     * end is the starting alpha, not the final one. Callers set it to 1 for icons that then
     * animate to 0 and to 0 for icons that animate to 1, which crossfades the old arrow icon into
     * the new one.
     */
    private void buttonSetImage(ImageButton button, int image, float end) {
        if (image != 0) {
            button.setImageResource(image);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        button.setAlpha(end);
    }

    /**
     * The page handled by the last onPageSelected call. Page 1 uses it to decide which outgoing
     * icon to fade out.
     */
    int prevPosition = 0;
    @Override
    public void onPageSelected(int position) {
        pageControl.updateNumOfViews(adapter.getCount(), position);
        pageControl.setPosition(position);

        final long mapCount = realm.where(AreaMap.class).count();

        // With a single map there is nowhere to navigate, so the dots and all four arrows are
        // hidden and no per-map event is sent.
        if (mapCount == 1) {
            pageControl.setVisibility(View.GONE);
            leftButton1.setVisibility(View.GONE);
            leftButton2.setVisibility(View.GONE);
            rightButton1.setVisibility(View.GONE);
            rightButton2.setVisibility(View.GONE);

        } else {
            // Without a third map there is no page 2, so the grass icon is left out.
            final boolean hasThirdMap = mapCount >= 3;

            switch (position) {
                case 0:
                    buttonSetImage(leftButton1, R.drawable.home_areamap_pagenav_lake, 1);
                    buttonSetImage(leftButton2, 0);
                    buttonSetImage(rightButton1, hasThirdMap ? R.drawable.home_areamap_pagenav_grass : 0, 1);
                    buttonSetImage(rightButton2, R.drawable.home_areamap_pagenav_all_right, 0);
                    leftButton1.animate().alpha(0).start();
                    rightButton1.animate().alpha(0).start();
                    rightButton2.animate().alpha(1).start();
                    break;

                case 1:
                    // Arriving at page 1 from page 0 fades out all_right on the right and hides
                    // leftButton1. Arriving from page 2 fades out all_left on the left instead. In
                    // both cases lake fades in on the left, and grass fades in on the right when a
                    // third map exists.
                    buttonSetImage(leftButton1, prevPosition == 0 ? 0 : R.drawable.home_areamap_pagenav_all_left, 1);
                    buttonSetImage(leftButton2, R.drawable.home_areamap_pagenav_lake);
                    buttonSetImage(rightButton1, prevPosition == 0 ? R.drawable.home_areamap_pagenav_all_right : 0, 1);
                    buttonSetImage(rightButton2, hasThirdMap ? R.drawable.home_areamap_pagenav_grass : 0, 0);
                    leftButton1.animate().alpha(0).start();
                    leftButton2.animate().alpha(1).start();
                    rightButton1.animate().alpha(0).start();
                    rightButton2.animate().alpha(1).start();
                    break;

                case 2:
                    // On page 2 the left arrow crossfades from lake to all_left. The right side
                    // only fades out grass, because rightButton2 is hidden.
                    buttonSetImage(leftButton1, R.drawable.home_areamap_pagenav_lake, 1);
                    buttonSetImage(leftButton2, R.drawable.home_areamap_pagenav_all_left, 0);
                    buttonSetImage(rightButton1, R.drawable.home_areamap_pagenav_grass, 1);
                    buttonSetImage(rightButton2, 0);
                    leftButton1.animate().alpha(0).start();
                    leftButton2.animate().alpha(1).start();
                    rightButton1.animate().alpha(0).start();
                    break;
            }
            // Stored after the switch, so the next call compares against this page.
            prevPosition = position;

            // The build flavor picks one of two label sets. Each set has three entries indexed by
            // position, so page 1 is always tracked as "all".
            if (BuildConfig.FLAVOR.contains("rijf")) {
                final String[] trackingText = {"lake", "all", "glass"};
                GA.trackPage("areamap", trackingText[position], "", "");

            } else {
                final String[] trackingText = {"hall1-8/event hall", "all", "hall9-11"};
                GA.trackPage("areamap", trackingText[position], "", "");
            }
        }
    }
}
