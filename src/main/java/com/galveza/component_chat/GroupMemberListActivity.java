/*
 * Shows the members of a group chat and filters them as the user types. onCreate reads the joined
 * user ids from the intent and creates both synchronized lists and the adapter before wiring the
 * views, and only then requests the enterprise's full user directory. On success, the directory is
 * narrowed to users whose id is among the joined ids, both lists receive that result, and the
 * count label is updated. Each edit in the search box rebuilds the shown list from the full one,
 * and tapping a row opens that colleague's detail page.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component_chat.models.Contact;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.org.OrgServiceUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMemberListActivity extends BaseActivity  implements TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Only a result carrying this request code and RESULT_OK is handled in onActivityResult, where
     * a Contact is read from "result_data".
     */
    public static int REQ_CODE_SEARCH = 5632;

    private MyAdapter adapter;
    /**
     * Rows currently shown. Positions here are the ListView positions used by getView and
     * onItemClick.
     */
    private List<ORGUser> datas;
    /**
     * Every member loaded. It is the source each filter pass copies from and is never cleared
     * here.
     */
    private List<ORGUser> allData;
    private ListView listview;
    private TextView memberSizeView;
    private EditText searchView;
    /**
     * User ids from the "joinUsers" extra. When it is null or empty, no directory user matches and
     * the count stays 0.
     */
    private ArrayList<String> joinedUser = null;

    private void showSearchKeyboard() {
        searchView.requestFocus();
        showSoftKeyboard();
    }

    private void buildUser() {
        // The enterprise id comes from the shared cache and selects whose directory is fetched.
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        OrgServiceUtil.getOrgStructureService().getAllUserWithOrg(entId).subscribe(new AyResponseCallback<List<ORGUser>>() {
            @Override
            public void onFail(ApiException error) {
                super.onFail(error);
                updateMemberNum(0);
            }

            @Override
            public void onSuccess(List<ORGUser> users) {
                ArrayList<ORGUser> realUser = new ArrayList<>();
                // The membership test is ArrayList.contains, a linear scan of the joined ids for
                // each directory user. For example, 100 directory users with 3 of their ids joined
                // give 3 rows and a count of 3.
                if (joinedUser != null && !joinedUser.isEmpty()) {
                    for (ORGUser user : users) {
                        if (joinedUser.contains(user.getUserId())) {
                            realUser.add(user);
                        }
                    }
                }
                // datas is replaced with every member regardless of any text already in the search
                // box, so a filter typed before loading finishes is not applied until the next
                // edit.
                datas.clear();
                datas.addAll(realUser);
                allData.addAll(realUser);
                adapter.notifyDataSetChanged();
                updateMemberNum(realUser.size());

            }
        });
    }

    private void init() {
        listview = (ListView) findViewById(R.id.activity_chat_group_memberlist_listview);
        listview.setOnItemClickListener(this);
        // The adapter must already exist, which is why onCreate creates it before calling init.
        listview.setAdapter(adapter);

        memberSizeView = (TextView) findViewById(R.id.activity_chat_group_memberlist_count);
        updateMemberNum(0);
        searchView = (EditText) findViewById(R.id.search);
    }

    private void register() {
        searchView.addTextChangedListener(this);
    }

    private void updateMemberNum(int size) {
        // size is passed as a String, so the format resource must take a string placeholder; a
        // numeric one such as %d would throw at runtime.
        memberSizeView.setText(String.format(getString(R.string.qy_chat_group_member_count), size + ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_chat_activity_chat_group_memberlist, AppResourceUtils.getResourceString(this, R.string.qy_chat_group_member_list));

        this.joinedUser = getIntent().getStringArrayListExtra("joinUsers");
        // Both lists are wrapped as synchronized because the load callback and the text watcher
        // each modify them.
        datas = Collections.synchronizedList(new ArrayList<ORGUser>());
        allData = Collections.synchronizedList(new ArrayList<ORGUser>());
        adapter = new MyAdapter();

        init();

        // register must follow init because searchView is assigned there; calling it first would
        // fail on a null field.
        register();
        buildUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, focusing the search box and opening the keyboard are posted to run 500
        // ms later.
        mHandler.postDelayed(() -> showSearchKeyboard(), 500);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Matching is a case-sensitive substring test on the id or the name. For example, "u12"
        // matches id "u123", and empty text restores all members.
        String word = editable.toString();
        datas.clear();
        if (TextUtils.isEmpty(word)) {
            datas.addAll(allData);
        } else {
            for (ORGUser user : allData) {
                if (user.getUserId().contains(word) || user.getUserName().contains(word)) {
                    datas.add(user);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the search screen opens a detail
        // page.
        if (requestCode == REQ_CODE_SEARCH && resultCode == RESULT_OK) {
            Contact contact = (Contact) data.getSerializableExtra("result_data");
            AyPrivateServiceUtil.navigateColleagueDetailPage(contact.getId(), contact.getName(), false, false
                    , "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes the filtered datas, so a tap resolves to the row actually shown even while a
        // search is active.
        ORGUser user = datas.get(i);
        AyPrivateServiceUtil.navigateColleagueDetailPage(user.getUserId(), user.getUserName(), false, false
                , "");
    }

    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas == null ? null : datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHold v;
            // A new row is inflated only when nothing is recycled, and its views are looked up
            // once and kept in the tag.
            if (view == null) {
                v = new ViewHold();
                view = View.inflate(GroupMemberListActivity.this, R.layout.qy_chat_item_ayprivate_alluser, null);
                v.photoView = view.findViewById(R.id.item_ayprivate_alluser_photo);
                v.selectView = view.findViewById(R.id.item_ayprivate_alluser_select);
                v.nameView = view.findViewById(R.id.item_ayprivate_alluser_name);
                v.jobLayout = view.findViewById(R.id.item_ayprivate_alluser_job);
                view.setTag(v);
            } else {
                v = (ViewHold) view.getTag();
            }
            ORGUser user = datas.get(position);
            v.nameView.setText(user.getUserName());
            String photoUrl = user.getAvatar();
            ((RequestBuilder) ((RequestBuilder) Glide.with(GroupMemberListActivity.this)
                    .load(photoUrl)
                    .circleCrop())
                    .placeholder(R.drawable.user_circle))
                    .into(v.photoView);
            // Recycled rows still hold the previous job label, so clearing first keeps exactly one
            // label per row.
            v.jobLayout.removeAllViews();
            TextView tv = new TextView(GroupMemberListActivity.this);
            tv.setText(user.getMainJobName());
            tv.setTextColor(getResources().getColor(R.color.qy_chat_theme_value));
            tv.setPadding(2, 0, 2, 0);
            tv.setSingleLine(true);
            v.jobLayout.addView(tv);
            return view;
        }
    }

    /**
     * Caches the views of one inflated row so getView skips repeated lookups.
     */
    public static class ViewHold {
        public ImageView photoView;
        public ImageView selectView;
        public TextView nameView;
        public LinearLayout jobLayout;
    }
}
