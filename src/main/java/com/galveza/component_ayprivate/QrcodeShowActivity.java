/*
 * Displays a QR code with a name, avatar and tip, either for a person or for a group. When
 * groupType is 3 the qrcodeStr from the intent is encoded as is. For any other type, requestQrCode
 * sends it to the QR service, stores the returned short string in qrcodeStr, and calls init once
 * the request completes. init fills the title, name, tip and avatar and calls generateQrBitmap,
 * which encodes qrcodeStr on a background task and shows the bitmap. Whether userId is empty
 * decides between the group and personal wording, avatar placeholder and request type.
 */
package com.galveza.component_ayprivate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.proce.interfImpl.QRcodeServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.galveza.component_ayprivate.databinding.ProgressInfoBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 二维码分享
 */
@Route(path = "/ayprivate/QrcodeShowActivity")
public class QrcodeShowActivity extends BaseActivity {

    public ImageView qrImageView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView tipView;
    public ContentLoadingProgressBar loadingBar;

    public int groupType;
    public String title;
    public String name;
    public String entId;
    public String avatar;
    public String userId;
    /**
     * The text that gets encoded; on the non-group path onSuccess replaces it with the service's
     * short string before onComplete calls init.
     */
    public String qrcodeStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ProgressInfoBinding progressInfoBinding = ProgressInfoBinding.inflate(getLayoutInflater());

        setContentView(progressInfoBinding.getRoot());

        qrImageView = progressInfoBinding.imageView2;
        avatarView = progressInfoBinding.imageView1;
        nameView = progressInfoBinding.textView1;
        tipView = progressInfoBinding.textView2;
        loadingBar = progressInfoBinding.progressBar;

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        userId = intent.getStringExtra("userId");
        qrcodeStr = intent.getStringExtra("qrcodeStr");
        title = intent.getStringExtra("title");
        avatar = intent.getStringExtra("avatar");
        // Falls back to the cached enterprise id when the extra is empty.
        entId = getIntent().getStringExtra("entId");
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
        // A missing extra gives 0, which is not the group type, so the screen takes the request
        // path.
        groupType = intent.getIntExtra("groupType", 0);

        // Only type 3 skips the network request and shows textView3; every other value requests a
        // short string first and hides it.
        if (!isGroupType(groupType)) {
            requestQrCode();
            progressInfoBinding.textView3.setVisibility(View.GONE);
        } else {
            progressInfoBinding.textView3.setVisibility(View.VISIBLE);
            init();
        }
    }

    /**
     * True only for the value 3.
     */
    public static boolean isGroupType(int groupType) {
        return 3 == groupType;
    }

    public void requestQrCode() {
        // An empty or null userId makes this a group code ("group"), otherwise a personal one.
        String type = TextUtils.isEmpty(userId) ? "group" : "personal";
        QRcodeServiceImpl.createQRShortString(entId, qrcodeStr, type, new AyResponseCallback<String>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onComplete() {
                super.onComplete();

                // Skips init when ContextUtil reports the activity is no longer usable, since the
                // response can arrive after the screen has closed.
                if (!ContextUtil.activityAvaliable(QrcodeShowActivity.this))
                    return;

                // init encodes whatever qrcodeStr holds at this point, which is the short string
                // when onSuccess has run.
                QrcodeShowActivity.this.init();
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);

                showToast(e.message);
                // A failed request shows the message and closes the screen, so no code is drawn
                // from the unconverted string.
                finish();
            }

            @Override
            public void onSuccess(String result) {
                qrcodeStr = result;
            }
        });
    }

    public final void init() {

        getTitleView().setText(title);
        nameView.setText(name);

        // The bar stays visible until onPostExecute hides it after encoding.
        loadingBar.show();

        generateQrBitmap();

        // Group codes use the group tip; with no avatar URL the default group drawable is loaded
        // without rounding.
        if (TextUtils.isEmpty(userId)) {
            tipView.setText(AppResourceUtils.getResourceString(StringResourceIds.qrcode_group_tip));
            if (TextUtils.isEmpty(avatar)) {
                Glide.with(this).load(DrawableRes.default_group_avatar).into(avatarView);
            } else {
                // Rounds the loaded avatar with an 8 px corner radius and shows the group
                // placeholder while it loads.
                Glide.with(this).asBitmap()
                        .load(avatar)
                        .placeholder(DrawableRes.default_group_avatar)
                        .transform(new RoundedCorners(8))
                        .into(avatarView);
            }
        } else {
            tipView.setText(AppResourceUtils.getResourceString(StringResourceIds.qrcode_personal_tip));
            // Personal codes always go through Glide with the avatar URL, showing the default user
            // drawable as the placeholder.
            Glide.with(this).asBitmap()
                    .load(avatar)
                    .placeholder(DrawableRes.default_user_avatar)
                    .transform(new RoundedCorners(8))
                    .into(avatarView);
        }

    }

    public final void generateQrBitmap() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... params) {

                // Either branch encodes qrcodeStr into a square bitmap of 220 dp converted to
                // pixels, done in doInBackground so encoding stays off the main thread.
                return TextUtils.isEmpty(userId) ? QRCodeEncoder.syncEncodeQRCode(qrcodeStr, BGAQRCodeUtil.dp2px(QrcodeShowActivity.this, 220)) :
                        QRCodeEncoder.syncEncodeQRCode(qrcodeStr, BGAQRCodeUtil.dp2px(QrcodeShowActivity.this, 220));
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                // onPostExecute runs on the main thread, so it can hide the bar and set the image
                // directly.
                super.onPostExecute(bitmap);

                loadingBar.hide();

                qrImageView.setImageBitmap(bitmap);
            }
        }.execute();
    }
}
