/*
 * Shows the goods list, or the saved favorites when the fragment is given a true favoriteMode
 * argument, as a two-column list followed by one annotation row. onCreate opens the realm and
 * subscribes to a refresh notification. onCreateView sets the header and buttons, then calls
 * updateDisplay, which queries the realm and installs a new Adapter on the list. The adapter keeps
 * the realm results and copies them into a list of Goods, turning each favorite into its Goods by
 * code. Taps on a cell open GoodsDetailActivity with that goods code. onDestroy unsubscribes,
 * drops pending rebuilds and closes the realm.
 */
package jp.ro69.rockinon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import jp.ro69.rockinon.BuildConfig;
import jp.ro69.rockinon.GoodsActivity;
import jp.ro69.rockinon.GoodsDetailActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Goods;
import jp.ro69.rockinon.db.GoodsFavorite;
import jp.ro69.rockinon.model.GoodsAnnotationList;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.FileLoader;
import jp.ro69.rockinon.view.GoodsBottomCell;
import jp.ro69.rockinon.view.GoodsCell;
import jp.braravel.GA;
import jp.braravel.NotificationCenter;
import jp.braravel.Utility;

public class GoodsFragment extends FragmentBase implements View.OnClickListener, NotificationCenter.Observer
{
  /**
   * Other code posts this name to the default NotificationCenter to make the fragment rebuild its
   * list; receiveNotification matches it with equals.
   */
  public static String updateDisplayNotificationName = "GoodsFragmentUpdateDisplayNotificationName";

  @InjectView(R.id.textView)
  TextView textView;
  @InjectView(R.id.listView)
  ListView  listView;
  @InjectView(R.id.favoriteButton)
  Button    favoriteButton;
  @InjectView(R.id.closeButton)
  Button    closeButton;

  /**
   * Replaced by updateDisplay on every rebuild; onResume relies on the synchronous updateDisplay
   * call in onCreateView having set it.
   */
  private Adapter        adapter;
  /**
   * Opened in onCreate, before onCreateView's updateDisplay queries it, and closed in onDestroy.
   */
  private Realm          realm;
  /**
   * Created in onCreateView on the UI thread, so runnables posted to it from other threads run
   * there.
   */
  private Handler        updateHandler = null;
  private boolean        favoriteMode;

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_goods, container, false);
    ButterKnife.inject(this, view);

    updateHandler = new Handler();

    // A missing argument bundle or an absent or false flag gives the full list; only an explicit
    // true shows favorites, with a close button in place of the favorites button.
    if(getArguments() == null || getArguments().getBoolean("favoriteMode", false) == false)
    {
      textView.setText(R.string.goods_list_title);
      favoriteButton.setVisibility(View.VISIBLE);
      closeButton.setVisibility(View.GONE);
      favoriteMode = false;
    }
    else
    {
      textView.setText(R.string.goods_list_favorite_goods);
      favoriteButton.setVisibility(View.GONE);
      closeButton.setVisibility(View.VISIBLE);
      favoriteMode = true;
    }

    favoriteButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);

    // onCreateView runs on the UI thread, so this rebuild is synchronous and adapter and listView
    // are set before onResume.
    updateDisplay();

    return view;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    realm = Database.open(getActivity());

    NotificationCenter.getDefaultCenter().addObserver(updateDisplayNotificationName, this);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // The observer and the rebuilds it has posted are removed before the realm is closed, so a
    // late notification cannot rebuild the adapter against a closed realm.
    NotificationCenter.getDefaultCenter().removeObserver(updateDisplayNotificationName, this);
    if(updateHandler != null) updateHandler.removeCallbacksAndMessages(null);

    Database.close(realm);
    realm = null;
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Reloads goodsArray from the live results, so favorites added or removed while another screen
    // was on top show up.
    adapter.notifyDataSetChanged();

    GA.trackPage("goods_list", favoriteMode ? "favorite" : "all", "", "");
  }

  /**
   * Shows goods two per row, then one annotation row; goodsArray holds only Goods, with each
   * favorite resolved to its Goods.
   */
  class Adapter extends BaseAdapter
  {
    private List<Goods> goodsArray;
    private RealmResults results;
    private String      annotation = null;

    Adapter(RealmResults results)
    {
      this.results = results;

      goodsArray = new ArrayList<>();
      loadGoods();

      loadAnnotation();
    }

    /**
     * rijf2015 flavors read the annotation from a bundled text file; other flavors take it from
     * the shared GoodsAnnotationList.
     */
    public void loadAnnotation()
    {
      if(BuildConfig.FLAVOR.contains("rijf2015") == true)
      {
        annotation = FileLoader.getString(getActivity(), "data/text/goodsAnnotation.txt");
      }
      else
      {
        annotation = GoodsAnnotationList.getSharedInstance().info.getText();
      }
    }

    @Override
    public void notifyDataSetChanged()
    {
      // データが変更されている可能性があるので再読み込み。
      loadGoods();
      super.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
      int cnt = 0;

      // With 5 goods and a non-empty annotation, getCount returns 4: rows 0 to 2 hold goods and
      // row 3 the annotation.
      if(annotation != null && annotation.isEmpty() == false && goodsArray.size() > 0)
      {
        // 注釈の一行（商品がある場合のみ）
        cnt++;
      }

      if(goodsArray.size() > 0)
      {
        // Rounds half the count up: 5 goods give (int)(2.5+0.5)=3 rows, while 4 goods give
        // (int)(2.0+0.5)=2.
        int rows = (int) ((goodsArray.size() / 2.0f) + 0.5f);
        cnt += rows;
      }

      return cnt;
    }

    @Override
    public Object getItem(final int position)
    {
      return null;
    }

    @Override
    public long getItemId(final int position)
    {
      return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
      LinearLayout view = null;
      Activity activity = getActivity();
      if(activity == null)
      {
        return null;
      }

      // Row p shows goods 2p and 2p+1; once 2p reaches the size, the row is the annotation, so
      // with 5 goods row 3 (6 ≥ 5) is the annotation.
      if(position * 2 < goodsArray.size())
      {
        GoodsCell cell;

        // 商品表示
        if(convertView instanceof GoodsCell)
        {
          cell = (GoodsCell) convertView;
          view = cell;
        }
        else
        {
          cell = (GoodsCell) activity.getLayoutInflater().inflate(R.layout.cell_goods, null);
          view = cell;
        }

        // Image height is half the list width minus 32dp in pixels; each image keeps its current
        // width.
        int height = parent.getWidth() / 2 - Utility.dip2px(32.0f, activity);
        cell.imageView1.setLayoutParams(new FrameLayout.LayoutParams(cell.imageView1.getLayoutParams().width, height));
        cell.imageView2.setLayoutParams(new FrameLayout.LayoutParams(cell.imageView2.getLayoutParams().width, height));

        List<Goods> goodsList = new ArrayList<>();
        goodsList.add(toGoods(goodsArray.get(position * 2)));
        // An odd count leaves one item in the last row.
        if(position * 2 + 1 < goodsArray.size())
        {
          goodsList.add(toGoods(goodsArray.get(position * 2 + 1)));
        }

        cell.set(realm, goodsList);

        // Listeners are set again on every bind because a recycled cell keeps those of its earlier
        // row; an empty second slot gets null.
        cell.layout1.setOnClickListener(v -> onItemClick(goodsArray.get(position * 2)));
        if(position * 2 + 1 < goodsArray.size())
        {
          cell.layout2.setOnClickListener(v -> onItemClick(goodsArray.get(position * 2 + 1)));
        }
        else
        {
          cell.layout2.setOnClickListener(null);
        }
      }
      else
      {
        GoodsBottomCell cell;

        // グッズ配列説明
        if(convertView instanceof GoodsBottomCell)
        {
          cell = (GoodsBottomCell) convertView;
          view = cell;
        }
        else
        {
          cell = (GoodsBottomCell) activity.getLayoutInflater().inflate(R.layout.cell_goods_bottom, null);
          view = cell;
        }

        cell.textView.setText(annotation);
      }

      return view;
    }

    @Override
    public int getViewTypeCount()
    {
      return 2;
    }

    @Override
    public int getItemViewType(final int position)
    {
      return super.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(final int position)
    {
      // Rows can't be selected as list items; taps reach only the per-slot listeners set in
      // getView.
      return false;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
      return false;
    }

    /**
     * Returns null for any other type, and for a favorite whatever Goods.get gives for its code.
     */
    private Goods toGoods(Object obj)
    {
      Goods goods = null;

      if(obj instanceof Goods)
      {
        goods = (Goods) obj;
      }
      else
      {
        if(obj instanceof GoodsFavorite)
        {
          goods = Goods.get(realm, ((GoodsFavorite) obj).getCode());
        }
      }

      return goods;
    }

    /**
     * Null results from toGoods are skipped, so a favorite whose Goods can't be found takes no
     * slot and the row count shrinks.
     */
    private void loadGoods()
    {
      goodsArray.clear();
      for(int i = 0; i < results.size(); i++)
      {
        Goods goods = toGoods(results.get(i));
        if(goods != null)
        {
          goodsArray.add(goods);
        }
      }
    }
  }

  /**
   * Passes the code as the "goods" extra; an object that is neither Goods nor GoodsFavorite sends
   * code 0.
   */
  private void onItemClick(Object obj)
  {
    int code = 0;
    if(obj instanceof Goods)
    {
      code = ((Goods) obj).getCode();
    }
    else if(obj instanceof GoodsFavorite)
    {
      code = ((GoodsFavorite) obj).getCode();
    }

    // 詳細画面に遷移
    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
    intent.putExtra("goods", code);
    startActivity(intent);
  }

  @Override
  public void onClick(final View v)
  {
    // The favorites button opens a new GoodsActivity in favorite mode; the close button, shown
    // only in favorite mode, finishes the host activity.
    switch(v.getId())
    {
      case R.id.favoriteButton:
        Intent intent = new Intent(getActivity(), GoodsActivity.class);
        intent.putExtra("favoriteMode", true);
        startActivity(intent);
        break;
      case R.id.closeButton:
        if(getActivity() != null)
        {
          getActivity().finish();
        }
        break;
    }
  }

  @Override
  public void receiveNotification(final String name, final Object object, final Bundle bundle)
  {
    // Other notification names are ignored.
    if(name.equals(updateDisplayNotificationName) == true)
    {
      updateDisplay();
    }
  }

  /**
   * Queries Goods by ascending order, or in favorite mode GoodsFavorite by ascending createAt, and
   * sets a new adapter on the list each time.
   */
  private void updateDisplay()
  {
    // 表示更新
    Runnable runnable = () ->
    {
      RealmResults results;
      if(getArguments() == null || getArguments().getBoolean("favoriteMode", false) == false)
      {
        results = realm.where(Goods.class).findAllSorted("order", Sort.ASCENDING);
      }
      else
      {
        results = realm.where(GoodsFavorite.class).findAllSorted("createAt", Sort.ASCENDING);
      }

      adapter = new GoodsFragment.Adapter(results);
      adapter.loadAnnotation();
      adapter.notifyDataSetChanged();

      listView.setAdapter(adapter);
    };

    // Checks against the main looper's thread: there the rebuild runs at once; otherwise it is
    // posted to updateHandler, and dropped if the handler doesn't exist yet.
    if(Thread.currentThread().equals(getActivity().getMainLooper().getThread()))
    {
      // UIスレッドなのでそのまま表示更新
      runnable.run();
    }
    else
    {
      if(updateHandler != null)
      {
        updateHandler.post(runnable);
      }
    }
  }
}
