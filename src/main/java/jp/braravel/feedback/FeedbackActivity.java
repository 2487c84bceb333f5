/*
 * Collects a feedback message and sends it through whatever mail app the device offers. onCreate
 * fills an ordered key-to-label topic map, takes an optional starting topic from the launching
 * intent, and builds two lists: one row showing the chosen topic, which opens a picker dialog, and
 * read-only rows showing device, OS, app name and app version. Picking a topic changes mTopic and
 * rewrites the shown row in place. The menu's send action reads mTopic and the text box to build
 * the subject and body of a mailto intent.
 */
package jp.braravel.feedback;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.ro69.rockinon.R;

/**
 * Screen state lives in fields set up in onCreate, and the menu and dialog callbacks read it
 * later, so onCreate must run first.
 */
public class FeedbackActivity extends ActionBarActivity {

    /**
     * Insertion order matters: the picker dialog lists values() and maps the clicked index back
     * through keySet(), and LinkedHashMap keeps both in the same put order.
     */
    private Map<String, String> mTopics;
    /**
     * Holds exactly one row map; the dialog callback edits row 0 in place, so this list must stay
     * the adapter's backing list.
     */
    private List<Map<String, String>> mTopicList;

    private ListView mTopicsListView;
    private ListView mInfoListView;

    private EditText mEditText;

    private String mMailTo;
    /**
     * A key into mTopics, not a display label; getSubject and the topic row look its label up on
     * demand.
     */
    private String mTopic = "request";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // アプリバー
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.feedback_title));

        // トピック
        mTopics = new LinkedHashMap<String, String>(){
            {
                put("request", getString(R.string.feedback_topics_request));
                put("bug_report", getString(R.string.feedback_topics_bug_report));
                put("question", getString(R.string.feedback_topics_question));
                put("media", getString(R.string.feedback_topics_media));
                put("business", getString(R.string.feedback_topics_business));
                put("other", getString(R.string.feedback_topics_other));
            }
        };

        // argument
        Bundle bundle = getIntent().getExtras();
        // When extras hold a "topic", it replaces the default and should be one of the keys
        // above.
        if (bundle != null) {
            // Bundle.getString with a default returns mTopic unchanged when the extra is absent or
            // null.
            mTopic = bundle.getString("topic", mTopic);
        }

        // Must follow the map setup and the extras read, because getTopicList reads both mTopics
        // and mTopic.
        mTopicList = getTopicList();

        // トピック
        mTopicsListView = (ListView) findViewById(R.id.list_view_topcs);
        // SimpleAdapter copies "title" into text1 and "subtitle" into text2; the override then
        // greys text2 each time a row is built or recycled.
        mTopicsListView.setAdapter(new SimpleAdapter(this, mTopicList, android.R.layout.simple_list_item_2, new String[]{"title", "subtitle"},
                new int[]{android.R.id.text1, android.R.id.text2}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text2);
                textView.setTextColor(Color.parseColor("#808080"));
                return view;
            }
        });
        mTopicsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels come out in put order, so dialog index 0 is the "request" label, 1 is
                // "bug_report", and so on.
                String[] items = mTopics.values().toArray(new String[mTopics.values().size()]);

                new AlertDialog.Builder(FeedbackActivity.this)
                        .setTitle(getString(R.string.feedback_topics_title))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Rebuilds the key list in the same order as the labels, so
                                // which=2 selects "question".
                                List<String> list = new ArrayList<String>(mTopics.keySet());
                                mTopic = list.get(which);
                                // Changing the shared row map alone does not redraw;
                                // notifyDataSetChanged on the next line makes the list rebind row
                                // 0.
                                mTopicList.get(0).put("subtitle", mTopics.get(mTopic));
                                ((SimpleAdapter) mTopicsListView.getAdapter()).notifyDataSetChanged();

                            }
                        })
                        .show();

            }
        });

        // 環境
        mInfoListView = (ListView) findViewById(R.id.list_view_info);
        // These values are read once here; getBody reads the same sources again when sending.
        mInfoListView.setAdapter(new SimpleAdapter(this, getInfoList(), android.R.layout.simple_list_item_2, new String[]{"title", "subtitle"},
                new int[]{android.R.id.text1, android.R.id.text2}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text2);
                textView.setTextColor(Color.parseColor("#808080"));
                return view;
            }
        });

        // The rows only display information and have no click listener.
        mInfoListView.setEnabled(false);

        // 本文
        mEditText = (EditText) findViewById(R.id.edit_text);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feedback, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The toolbar's home button just closes this screen without sending.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_send_mail:
                // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle mail
                // addresses. Without one, a toast says that sending failed.
                Uri uri = Uri.parse("mailto:" + getString(R.string.feedback_mail_to));
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                // The subject reads the current mTopic at send time, so a topic picked after
                // launch is the one sent.
                intent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
                intent.putExtra(Intent.EXTRA_TEXT, getBody());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Items not handled here go to the superclass, which decides the return value.
                return super.onOptionsItemSelected(item);
        }

        // True marks the item as consumed for both handled cases.
        return true;
    }

    private String getSubject() {
        // With app name "X" and mTopic "request", the subject is "X: " followed by the request
        // label.
        return getAppName() + ": " + mTopics.get(mTopic);
    }

    /**
     * Builds the user's text, three newlines as a gap, then four "Label: value" lines; an empty
     * text box still yields the info block.
     */
    private String getBody() {
        String body = mEditText.getText().toString();
        body += "\n\n\n";
        body += "Device: " + android.os.Build.DEVICE + "\n";
        body += "Android: " + android.os.Build.VERSION.RELEASE + "\n";
        body += "App: " + getAppName() + "\n";
        body += "Version: " + getVersion() + "\n";
        return body;
    }

    private String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * Returns the empty string when the package lookup fails, so the body and info row show a
     * blank version instead of failing.
     */
    private String getVersion() {
        PackageManager pm = getPackageManager();
        String version = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The single row's title is fixed and its subtitle is the label of the topic current when
     * onCreate runs; later changes go through the dialog callback.
     */
    private List<Map<String, String>> getTopicList() {
        return new ArrayList<Map<String, String>>(){
            {
                add(new HashMap<String, String>(){
                    {
                        put("title", getString(R.string.feedback_topics_title));
                        put("subtitle", mTopics.get(mTopic));
                    }
                });
            }
        };
    }

    /**
     * Four rows in fixed order: device, OS release, app name, app version, matching the lines
     * getBody appends.
     */
    private List<Map<String, String>> getInfoList() {
        return new ArrayList<Map<String, String>>(){
            {
                add(new HashMap<String, String>() {
                    {
                        put("title", getString(R.string.feedback_topics_device));
                        put("subtitle", android.os.Build.DEVICE);

                    }
                });
                add(new HashMap<String, String>() {
                    {
                        put("title", getString(R.string.feedback_topics_version));
                        put("subtitle", android.os.Build.VERSION.RELEASE);
                    }
                });
                add(new HashMap<String, String>() {
                    {
                        put("title", getString(R.string.feedback_topics_app_name));
                        put("subtitle", getAppName());
                    }
                });
                add(new HashMap<String, String>() {
                    {
                        put("title", getString(R.string.feedback_topics_app_version));
                        put("subtitle", getVersion());
                    }
                });
            }
        };
    }

}
