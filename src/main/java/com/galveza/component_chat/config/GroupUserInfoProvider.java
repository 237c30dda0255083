/*
 * Answers the chat kit's user, group-user and group lookups from local database rows. Each lookup
 * reads one row; a usable row is returned at once, and if its update time is more than a week old
 * a server refetch is also requested. On a miss or any exception it requests the data from the
 * server and returns null. The three methods are synchronized on the provider instance, so their
 * lookups do not run at the same time.
 */
package com.galveza.component_chat.config;

import android.net.Uri;
import android.text.TextUtils;

import com.altano.base.cache.Cache;
import com.galveza.component_chat.api2.ChatGroupApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.db.entity.AyGroup;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class GroupUserInfoProvider implements  UserDataProvider.GroupInfoProvider, UserDataProvider.UserInfoProvider, UserDataProvider.GroupUserInfoProvider {
    @Override
    public synchronized GroupUserInfo getGroupUserInfo(String goupid, String userid) {
        // The id "register" is handled like null: no query and no fetch.
        if (userid == null || userid.equals("register"))
            return null;
        try {
            AyUserInfo ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(userid)).querySingle();

            if (ayUserInfo != null) {
                // have cache, refresh when older than a week
                if((System.currentTimeMillis() - ayUserInfo.updateTime > 7 * 24 * 60 * 60 * 1000)){
                    // The week limit is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int; a
                    // row updated 8 days ago is still returned below but is also refetched.
                    ImApi.fetchUserInfo(userid, false);
                }
                return new GroupUserInfo(goupid, userid, ayUserInfo.username);

            } else {
                // no cache
                ImApi.fetchUserInfo(userid, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query falls back to the same remote fetch as a cache miss.
            ImApi.fetchUserInfo(userid, false);
        }
        return null;


    }

    @Override
    public synchronized UserInfo getUserInfo(String userid) {
        if (userid == null || userid.equals("register"))
            return null;
        try {
            AyUserInfo ayUserInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.imuserid.is(userid)).querySingle();

            if (ayUserInfo != null) {
                //have cache, refresh when older than a week
                if((System.currentTimeMillis() - ayUserInfo.updateTime > 7 * 24 * 60 * 60 * 1000)){
                    ImApi.fetchUserInfo(userid, false);
                }
                // A null portrait gives a null Uri instead of reaching Uri.parse.
                return new UserInfo(ayUserInfo.imuserid, ayUserInfo.username, ayUserInfo.portrait == null ? null : Uri.parse(ayUserInfo.portrait));

            } else {
                // no cache
                ImApi.fetchUserInfo(userid, false);

            }
        } catch (Exception e) {
            e.printStackTrace();
            ImApi.fetchUserInfo(userid, false);
        }
        return null;
    }

    @Override
    public synchronized Group getGroupInfo(String groupid) {
        if (groupid == null)
            return null;
        try {
            AyGroup ayGroup = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is(groupid)).querySingle();
            String entId;
            // The enterprise id comes from the row when it has one, otherwise from the cached user
            // enterprise id, so a miss still refreshes with an enterprise id.
            if (ayGroup == null || TextUtils.isEmpty(ayGroup.getEntId())) {
                entId = (String) Cache.get("CacheKey_USER_ENT_ID");
            } else {
                entId = ayGroup.getEntId();
            }
            // A row counts as cached only when both its group id and enterprise id are non-empty;
            // a row missing either is refreshed and null is returned.
            if (ayGroup != null && !TextUtils.isEmpty(ayGroup.getGroupId()) && !TextUtils.isEmpty(ayGroup.getEntId())) {
                //have cache, refresh when older than a week
                if ((System.currentTimeMillis() - ayGroup.getUpdateTime() > 7 * 24 * 60 * 60 * 1000)) {
                    ChatGroupApi.refreshGroupCache(entId, groupid);
                }
                return new Group(ayGroup.getGroupId(), ayGroup.getGroupName(), ayGroup.getGroupAvatar() == null ? null : Uri.parse(ayGroup.getGroupAvatar()));

            } else {
                // no cache
                ChatGroupApi.refreshGroupCache(entId, groupid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The entId from the try block is out of scope here, so the cached enterprise id is
            // read again.
            String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
            ChatGroupApi.refreshGroupCache(entId, groupid);
        }
        return null;
    }

}
