/*
 * Pages through the ImageItem list passed in the intent, and each page is bound by its own
 * PagerCellStepImageBinding. The activity's own binding shows the item of the selected page. The
 * page listener and the start index keep that item in step with the pager.
 */
package jp.ro69.rockinon;

import android.support.v4.view.PagerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import jp.ro69.rockinon.databinding.ActivityImagesBinding;
import jp.ro69.rockinon.databinding.PagerCellStepImageBinding;
import jp.ro69.rockinon.model.ImageItem;

/**
 * Zoomable images in pages, with the description of the current one. Extras: images, index.
 */
public class ImagesActivity extends BindingActivityBase<ActivityImagesBinding> {

    private ArrayList<ImageItem> images;

    @Override
    int getLayout() {
        return R.layout.activity_images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        images = getIntent().getParcelableArrayListExtra("images");
        // A missing extra becomes an empty list, so getCount is 0 and the pager has no pages.
        if (images == null) images = new ArrayList<>();
        binding.setHandler(this);
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's root view as its key, so a key matches only
                // its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PagerCellStepImageBinding page = PagerCellStepImageBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
                page.setItem(images.get(position));
                // The bindings run at once, so the image is already set when the page is added to
                // the container.
                page.executePendingBindings();
                container.addView(page.getRoot());
                return page.getRoot();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        binding.viewPager.setOnPageSelectedListener(position -> binding.setItem(images.get(position)));
        int index = getIntent().getIntExtra("index", 0);
        // An index past the end, such as 5 with three images, leaves the pager on page 0 with no
        // item bound.
        if (index < images.size()) {
            binding.viewPager.setCurrentItem(index);
            binding.setItem(images.get(index));
        }
    }

    public void onClickClose(View view) {
        finish();
    }
}
