/*
 * Shows one food shop on a rendered map of its area. onCreateView inflates the layout, binds the
 * views, and then, inside a Database.read call, looks up the shop by the "shop" code in the
 * arguments and its area by the shop's area code. Both are passed to updateDisplay, which fills
 * the text, colour and icon and sets a map bitmap drawn by FoodMapRenderer, and the area name is
 * sent to GA.trackPage. The close button ends the hosting activity.
 */
package jp.ro69.rockinon.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.realm.Realm;

import jp.ro69.rockinon.FoodMapActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.FoodArea;
import jp.ro69.rockinon.db.FoodShop;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.FoodMapRenderer;
import jp.ro69.rockinon.view.ROHImageViewTouch;
import jp.braravel.GA;

public class FoodMapFragment extends FragmentBase {

    public static String TAG = FoodMapFragment.class.getSimpleName();

    @InjectView(R.id.imageView)
    ROHImageViewTouch imageView;
    @InjectView(R.id.textView1)
    TextView textView1;
    @InjectView(R.id.iconView)
    ImageView iconView;
    @InjectView(R.id.textView2)
    TextView textView2;
    @InjectView(R.id.closeButton)
    Button closeButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_map, container, false);
        // Must run before the Database.read below, since updateDisplay writes to the injected
        // fields.
        ButterKnife.inject(this, view);

        Database.read(getActivity(), (Realm realm) -> {

            // The arguments must hold a "shop" code; Bundle.getInt gives 0 when the key is
            // missing.
            int code = getArguments().getInt("shop");

            FoodShop shop = realm.where(FoodShop.class).equalTo("code", code).findFirst();
            // A shop with this code and its area must both exist, because the results are used
            // without null checks.
            FoodArea area = realm.where(FoodArea.class).equalTo("code", shop.getAreaCode()).findFirst();
            updateDisplay(shop, area);
            GA.trackPage("foods_map", area.getName(), "", "");
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the view references once the view hierarchy is torn down.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonAction(Button button) {
        // getActivity returns null when the fragment is detached, so nothing is finished then.
        if (getActivity() != null) {
            // A FoodMapActivity host is closed through its superFinish; any other host uses plain
            // finish.
            if (getActivity() instanceof FoodMapActivity) {
                ((FoodMapActivity)getActivity()).superFinish();
            } else {
                getActivity().finish();
            }
        }
    }

    private void updateDisplay(@NonNull FoodShop shop, @NonNull FoodArea area) {
        textView1.setText(shop.getName());
        textView2.setText(FoodShop.getAreaAddress(shop, area));
        textView2.setTextColor(FoodArea.getColor(area));
        iconView.setImageResource(FoodArea.getIcon(area));
        // A new bitmap is rendered on each call and handed to the image view with a fresh identity
        // Matrix.
        Bitmap bitmap = FoodMapRenderer.render(getActivity(), shop, area);
        imageView.setImageBitmap(bitmap, new Matrix(), 2.0F, 2.0F);
    }
}
