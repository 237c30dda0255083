/*
 * Reacts to phone-state broadcasts: when a call rings, it looks up the incoming number in the
 * app's local table of call users and, if a row matches, shows a floating caller notice with that
 * user's name. Before anything else it requires a cached logged-in user, a per-user in-app call
 * flag and, from Android M on, permission to draw overlays, and it returns silently when any of
 * these fails. While ringing with the per-user auto-insert switch on, it also adds the caller to
 * the device contacts when no contact matches the number. When the line goes idle the notice is
 * dismissed.
 */
package com.galveza.component_ayprivate.ringnotice;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.galveza.component_ayprivate.utils.CallNoticeOverlay;
import com.galveza.db.entity.AyCallUser;
import com.galveza.db.entity.AyCallUser_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

public class RingNoticeReceiver extends BroadcastReceiver {
    /**
     * Reassigned on every broadcast that passes the checks in onReceive.
     */
    public TelephonyManager telephonyManager;
    public String marker="mark";
    //查询本地的通讯录
    public final AyCallUser findUserByPhone(String phone) {

        // Matches the phone column exactly; when no row matches, querySingle gives null and
        // onReceive shows nothing for the call.
        AyCallUser user = new Select().from(AyCallUser.class).where(AyCallUser_Table.phone.is(phone)).querySingle();

        return user;
    }

    //判断手机通讯录中是否存在来电用户
    public final boolean hasContactName(Context context, String phone) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // The phone filter path of the contacts provider returns data rows whose number
            // matches phone; only whether a first row exists matters here.
            cursor = resolver.query(Uri.parse("content://com.android.contacts/data/phones/filter/" + phone), projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    cursor.close();
                    String markers="对应的联系人名称:" + name;
                    // The name read above only builds a local string; true just means at least one
                    // contact matched.
                    return true;
                }else {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a null cursor, an empty result or a thrown query, so a failed lookup counts
        // as "not in contacts" and leads onReceive to insert the caller.
        return false;
    }

    //保存使用自动添加将来电用户插入手机通讯录
    public void saveContact(Context context, AyCallUser ayUser) {
        String name = ayUser.name;
        String company = "";
        //有空格姓名简单拆分两个字段 准备入库
        if (ayUser.name.contains(" ")) {
            name = ayUser.name.split(" ")[0];
            company = ayUser.name.split(" ")[1];
        }

        ContentValues values = new ContentValues();
        //首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
        Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        // This raw contact id ties together the three Data rows inserted below, each of which
        // repeats it with its own MIMETYPE.
        long rawContactId = ContentUris.parseId(rawContactUri);
        // Clearing before each reuse keeps the columns of one Data row from being carried into the
        // next.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);

        //设置内容类型
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
        //insert到Data表中即可插入联系人
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, ayUser.phone);
        //设置手机类型
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, company);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            /*
             *如果用户未登录
             */
            User ayUser = (User) Cache.get("CacheKey_USER");
            if (ayUser == null) {
                return;
            }
            /*
             * 通过存储查看是否开启app内通话标识
             */
            boolean login = Cache.get("can_user_call" +ayUser.getUserId(), false).booleanValue();
            if (!login) {

                return;
            }
            /*
             * 判断权限
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                return;
            }

            /*
             * 获取来电状态 消息
             */
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state is read from TelephonyManager at the time of the broadcast rather than
            // from the intent.
            switch (telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING: //来电
                    //自动添加号码开关标识   默认开启
                    boolean autoInsert = Cache.get("auto_insert_user" + ayUser.getUserId(), true).booleanValue();
                    String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    /*
                     *查询是否拥有该手机号
                     */
                    AyCallUser ayCallUser = findUserByPhone(number);
                    if (ayCallUser != null) {
                        /*
                         *显示来电效果
                         */
                        CallNoticeOverlay.show(context, ayCallUser.name);

                        /*
                         *开关开启时查询用户本地手机通讯录是否存在该手机号，不存在则添加
                         */
                        if (autoInsert && !hasContactName(context, number)) {
                            saveContact(context, ayCallUser);
                        }
                    }
                    break;

                // Idle follows both an ended and an unanswered call; the off-hook state falls to
                // default, so the notice stays up while a call is answered.
                case TelephonyManager.CALL_STATE_IDLE://空闲
                    CallNoticeOverlay.dismiss();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
