/*
 * Receives the users and already-chosen ids from startActivityWithData, lists them with
 * OrgUserListAdapter and collects taps in selectedUsers. The adapter is given that same list, so
 * each row's state comes from toggling it and calling notifyDataSetChanged. Confirm returns the
 * ids of the users picked here as a string list.
 */
package com.galveza.component_chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.ORGUser;
import com.galveza.component_chat.adapter.OrgUserListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Group members to pick from; the picked user ids go back as "targets". The action is also the
 * request code the caller reads the result under.
 */
public class MemberListActivity extends BaseActivity {
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_JOIN = 2;
    public static final int ACTION_REMOVE = 3;

    /**
     * The adapter gets this same list; whether a tap selects or deselects depends on ORGUser's
     * equals, through remove.
     */
    private final List<ORGUser> selectedUsers = new ArrayList<>();

    public static void startActivityWithData(Activity activity, String entId, String title, ArrayList<String> selectedIds, ArrayList<ORGUser> users, int actionType) {
        Intent intent = new Intent(activity, MemberListActivity.class);
        intent.putExtra("entId", entId);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("selectedIds", selectedIds);
        intent.putParcelableArrayListExtra("users", users);
        intent.putExtra("actionType", actionType);
        activity.startActivityForResult(intent, actionType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_member_list, getIntent().getStringExtra("title"));
        ArrayList<String> selectedIds = getIntent().getStringArrayListExtra("selectedIds");
        List<ORGUser> users = getIntent().getParcelableArrayListExtra("users");
        // A missing actionType defaults to ACTION_REMOVE.
        int actionType = getIntent().getIntExtra("actionType", ACTION_REMOVE);
        OrgUserListAdapter adapter = new OrgUserListAdapter(this, users, selectedUsers,
                selectedIds == null ? new ArrayList<>() : selectedIds, actionType);
        ListView listView = findViewById(R.id.chat_member_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes users directly, which holds only while the ListView has no
            // header rows.
            ORGUser user = users.get(position);
            // remove returns false when the user was not picked yet, so one call both tests and
            // deselects: the first tap adds and the second removes.
            if (!selectedUsers.remove(user)) {
                selectedUsers.add(user);
            }
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.chat_member_confirm).setOnClickListener(v -> {
            // Only users tapped on this page are returned; ids passed in as selectedIds are not
            // added unless they were picked here.
            ArrayList<String> targets = new ArrayList<>();
            for (ORGUser user : selectedUsers) {
                targets.add(user.getUserId());
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("targets", targets));
            finish();
        });
    }
}
