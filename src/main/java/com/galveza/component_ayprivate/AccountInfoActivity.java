/*
 * Shows and edits the signed-in user's profile: avatar, real name, sex, birthday, QR code, phone,
 * email, extra fields and a job count. onCreate inflates the view binding, reads the cached user,
 * restores a pending photo path, then styles the rows, wires clicks and fills in values. Changing
 * the avatar runs a permission request, then camera or gallery, then an optional crop in
 * ClipImageActivity, then an upload. Request codes 0 (gallery), 1 (camera) and 2 (crop) link these
 * steps through onActivityResult and the shared photoFile. A new birthday updates the cached user
 * and is then sent to the server.
 */
package com.galveza.component_ayprivate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.QrcodeBean;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.event.ChatActionEvent;
import com.altano.appresource.upload.UploadServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.appresource.util.Utils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.BitmapUtils;
import com.altano.base.utils.FileUtil;
import com.altano.permission.PermissionXUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.component.datepicker.datetime.SlideDateTimeListener;
import com.galveza.component.datepicker.datetime.SlideDateTimePicker;
import com.galveza.component_ayprivate.bean.EntJob;
import com.galveza.component_ayprivate.databinding.SettingsScrollBinding;
import com.galveza.component_ayprivate.impl.SpaceUserHelper;
import com.galveza.component_ayprivate.impl.UserInfoApi;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ayprivate/AccountInfoActivity")
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener, ProgressDialogCallBack {
    /**
     * Read from the cache in onCreate and may be null; bindUserInfo and showQrCode return early in
     * that case.
     */
    public User user;

    /**
     * Target file for camera output, and the image handed to cropping or upload. A gallery pick
     * with a URI replaces it with the picked file. Its path survives activity recreation through
     * onSaveInstanceState.
     */
    public File photoFile;


    /**
     * 是否在选择图片后裁剪
     */
    public boolean cropAfterPick = true;

    public SettingsScrollBinding binding;

    @Override
    public void Back() {
        finish();
    }

    @SuppressLint("SimpleDateFormat")
    public final void launchImageSource(int value) {
        try {
            FileUtil.createDir(FileUtil.getDownloadDir());
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            String fileName = df.format(new Date()) + "Ay.jpg";
            photoFile = FileUtil.createFile(FileUtil.getDownloadDir() + File.separator, fileName);
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Utils.getFileProviderUri(getApplicationContext(), photoFile) : Uri.fromFile(photoFile);
            if (value == 0) {
                startGallery();
            } else {
                startCamera(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // -------------------------------------------- 领任岗 ----------------------------------------------
    public final void loadJobCount() {
        // Entity and user IDs come from the cache. menuFour shows the number of jobs returned. It
        // is blanked on request failure, a non-200 reply, an empty list or a parse error.
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        String userId = (String) Cache.get("CacheKey_USER_ID");
        Rx.req(RetrofitManager.create(UserInfoApi.class).getAppointUserInfo(entId, userId)).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                binding.menuFour.setRightLabel("");
            }

            @Override
            public void onSuccess(String client) {
                super.onSuccess(client);
                try {
                    JSONObject jsonObjectResult = JSON.parseObject(client);
                    int status = jsonObjectResult.getIntValue("status");
                    int code = jsonObjectResult.getIntValue("code");
                    // Both fields must equal 200. For example, status 200 with code 500 still
                    // blanks the label.
                    if( status != 200 || code != 200) {
                        binding.menuFour.setRightLabel("");
                        return;
                    }
                    String result = jsonObjectResult.getString("result");
                    List<EntJob> entJobList = JSON.parseArray(result, EntJob.class);
                    if(entJobList != null && !entJobList.isEmpty()) {
                        // For example, a result array of three jobs shows "3".
                        binding.menuFour.setRightLabel(String.valueOf(entJobList.size()));
                    }else {
                        binding.menuFour.setRightLabel("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    binding.menuFour.setRightLabel("");
                }

            }

        });
    }

    // --------------------------------------------------------------------------------------------

    public final void startCamera(Uri uri) {
        // The camera writes the full image to the given URI, which is photoFile, instead of
        // returning it. Its result comes back under request code 1.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(i, 1);
    }

    public final void startGallery() {
        // Its result comes back under request code 0, with the picked image's URI or a bitmap
        // extra.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, 0);
    }

    public final void requestCameraPermission() {
        // The camera path also asks for image-read permission. It only opens when every permission
        // is granted; a denial does nothing.
        PermissionXUtil.progressWithReason(this, "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES").request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                launchImageSource(1);
            }
        });
    }


    public final void requestGalleryPermission() {
        PermissionXUtil.progressWithReason(this, "android.permission.READ_MEDIA_IMAGES").request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                launchImageSource(0);
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    public final void showBirthdayPicker() {
        // Opens on today's date. A chosen date is formatted as yyyy-MM-dd before it is shown,
        // cached and saved.
        SlideDateTimePicker slideDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setTitle(AppResourceUtils.getResourceString(StringResourceIds.birthdayPickerTitle))
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(DialogFragment dialogFragment, Date date) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String newBirthday = df.format(date);
                        binding.menuTwo.setRightLabel(newBirthday);
                        user.setBirthday(newBirthday);
                        // The cache is updated before the server call, so it keeps the new
                        // birthday even if saveBirthday fails.
                        Cache.put("CacheKey_USER", user);
                        dialogFragment.dismiss();
                        saveBirthday();
                    }
                })
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .setDateTimeLength(3)
                .build();
        slideDateTimePicker.showBottom();
    }

    public final void showAvatarSheet() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(AyPrivateLayouts.avatarSheet);
        bottomSheetDialog.show();
        // Choosing camera or gallery starts the matching permission request, then closes the
        // sheet. Cancel only closes it.
        bottomSheetDialog.findViewById(ViewResourceIds.avatarSheetCamera).setOnClickListener(v -> onCameraOptionClick(bottomSheetDialog, v));
        bottomSheetDialog.findViewById(ViewResourceIds.avatarSheetGallery).setOnClickListener(v -> onGalleryOptionClick(bottomSheetDialog, v));
        bottomSheetDialog.findViewById(ViewResourceIds.avatarSheetCancel).setOnClickListener(v -> bottomSheetDialog.dismiss());
    }

    private void onCameraOptionClick(BottomSheetDialog bottomSheetDialog, View v) {
        requestCameraPermission();
        bottomSheetDialog.dismiss();
    }

    private void onGalleryOptionClick(BottomSheetDialog bottomSheetDialog, View v) {
        requestGalleryPermission();
        bottomSheetDialog.dismiss();
    }

    public final void showQrCode() {
        if (user == null) {
            return;
        }
        // The local database row for this user supplies the IM user id. If there is no row, uid is
        // an empty string.
        AyUserInfo userInfoDB = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.userid.is(user.getUserId())).querySingle();

        QrcodeBean qrcodeBean = new QrcodeBean();
        qrcodeBean.setType("person_info");
        JSONObject data = new JSONObject();
        data.put("id", user.getUserId());
        data.put("name", user.getRealName());
        data.put("uid", userInfoDB == null ? "" : userInfoDB.imuserid);
        data.put("entId", user.getEntId());
        // Flag 2 is Base64.NO_WRAP, so the UTF-8 JSON becomes a single-line string. It is wrapped
        // in a "person_info" QrcodeBean, whose JSON is the QR content.
        String encode = Base64.encodeToString(data.toJSONString().getBytes(StandardCharsets.UTF_8), 2);
        qrcodeBean.setData(encode);
        String qrcodeData = JSON.toJSONString(qrcodeBean);
        // An empty serialization shows a failure toast instead of opening the QR page.
        if (!TextUtils.isEmpty(qrcodeData)) {
            AyPrivateServiceUtil.navigateQRCodeShowPage(0, getString(StringResourceIds.myQrcodeTitle), user.getUserid(), user.getRealName(), user.getAvatar(), qrcodeData, user.getEntId());
        } else {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(StringResourceIds.qrcodeFailed));
        }
    }

    public final void startClipImage() {
        // The image path goes out as "photoUrl". The cropped result returns under request code 2,
        // with its path in the "bitmap" extra.
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("photoUrl", photoFile.getPath());
        startActivityForResult(intent, 2);
    }

    public final void uploadAvatar(String avatarPath) {
        // The endpoint is the Retrofit base URL plus "api/user/avatar", then passed through
        // UrlUtil.replaceUrl.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/user/avatar";
        url = UrlUtil.replaceUrl(url);

        // Passing this activity as the callback's ProgressDialogCallBack lets the upload drive the
        // progress view.
        UploadServiceImpl.upload1(url, avatarPath, new AyResponseCallback<String>(this) {
            @Override
            public void onSuccess(String s) {
                // On success the local file path is shown as the avatar; an empty path falls back
                // to the cached avatar URL. An update-user event with the user id is then posted
                // to EventBus subscribers.
                if (!TextUtils.isEmpty(avatarPath)) {
                    binding.menuOne.setRightAvatar(avatarPath);
                } else {
                    binding.menuOne.setRightAvatar(user != null && user.getAvatar() != null ? user.getAvatar() : "");
                }
                EventBus.getDefault().post(new ChatActionEvent(AccountInfoActivity.this, ChatActionEvent.CHAT_ACTION_UPDATE_USER, user.getUserId()));
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                AccountInfoActivity.this.showToast(e.message);
            }
        });
    }

    public final void saveBirthday() {
        // Sends only the birthday field for the cached entity id. Success uses the callback's
        // default handling; failure shows the error message as a toast.
        JSONObject data = new JSONObject();
        data.put("birthday", user.getBirthday());
        SpaceUserHelper.updateAuthInfo((String) Cache.get("CacheKey_USER_ENT_ID"), data, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                AccountInfoActivity.this.showToast(e.message);
            }
        });
    }

    public final void bindUserInfo() {
        if (user == null) {
            return;
        }

        binding.menuSeven.setRightLabel(user.getRealName());
        // A sex value of "0" shows the male label, and any other value shows the female label.
        binding.menuNine.setRightLabel(AppResourceUtils.getResourceString(user.getSex().equals("0") ? StringResourceIds.sexMale : StringResourceIds.sexFemale));
        binding.menuTwo.setRightLabel(user.getBirthday());
        String phone = user.getPhone();
        // An empty phone shows "-", while the email is shown exactly as stored.
        binding.menuSix.setRightLabel(TextUtils.isEmpty(phone) ? "-" : phone);
        String email = user.getEmail();
        binding.menuThree.setRightLabel(email);
        // The extra-info row appears only when the user has expand fields configured.
        binding.menuFive.setVisibility(user.isConfigExpandFields() ? View.VISIBLE : View.GONE);
        // 获取用户领任岗数量
        loadJobCount();
    }


    /**
     * These two overrides map the upload's progress callbacks onto BaseActivity's progress view.
     */
    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    public final void init() {
        // Rows are grouped into rounded cards of radius 8: a top-corner row, middle rows with no
        // corners, and a bottom-corner row. For example, menuSeven, menuNine, menuTwo and
        // menuEight form one card. The rows given arrows are exactly those that register makes
        // clickable.
        binding.menuOne.setCardBackgroundAllCorner(8);
        binding.menuOne.setLeftLabel(StringResourceIds.avatarLabel);
        binding.menuOne.setRightAvatar(user != null && user.getAvatar() != null ? user.getAvatar() : "");
        binding.menuOne.setShowRightArrow(true);


        binding.menuSeven.setCardBackgroundTopCorner(8);
        binding.menuSeven.setLeftLabel(StringResourceIds.realNameLabel);

        binding.menuNine.setCardBackgroundNoCorner();
        binding.menuNine.setLeftLabel(StringResourceIds.sexLabel);

        binding.menuTwo.setCardBackgroundNoCorner();
        binding.menuTwo.setLeftLabel(StringResourceIds.birthdayLabel);
        binding.menuTwo.setShowRightArrow(true);

        binding.menuEight.setCardBackgroundBottomCorner(8);
        binding.menuEight.setLeftLabel(StringResourceIds.myQrcodeLabel);
        binding.menuEight.setShowRightArrow(true);

        binding.menuSix.setCardBackgroundTopCorner(8);
        binding.menuSix.setLeftLabel(StringResourceIds.mobileLabel);

        binding.menuThree.setCardBackgroundBottomCorner(8);
        binding.menuThree.setLeftLabel(StringResourceIds.mailLabel);

        binding.menuFive.setCardBackgroundAllCorner(8);
        binding.menuFive.setLeftLabel(StringResourceIds.extraInfoLabel);
        binding.menuFive.setShowRightArrow(true);

        binding.menuFour.setCardBackgroundAllCorner(8);
        binding.menuFour.setLeftLabel(StringResourceIds.mineSpaceLabel);
        binding.menuFour.setShowRightArrow(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingsScrollBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot(), getString(StringResourceIds.accountInfoTitle));

        user = (User) Cache.get("CacheKey_USER");
        // The photo path saved before recreation is restored, because the camera can run while
        // this activity is destroyed and onActivityResult still needs the file.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("path");
            if (path != null) {
                photoFile = new File(path);
            }
        }
        // The order matters. Rows are styled first, then clicks are wired, then values are filled,
        // which also starts the job-count request.
        init();
        register();
        bindUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            // Gallery result. With no data URI, the thumbnail bitmap in the "data" extra is saved
            // into photoFile; otherwise photoFile becomes the file resolved from the URI. Either
            // way the image then goes to cropping or upload.
            case 0:
                if (resultCode == RESULT_OK) {
                    try {
                        if (imageReturnedIntent.getData() == null) {

                            Bundle b = imageReturnedIntent.getExtras();
                            if (b != null) {
                                BitmapUtils.saveImage((Bitmap) b.get("data"), photoFile.getPath());
                            }
                        } else {
                            photoFile = new File(UrlUtil.toFileFromURI(this, (imageReturnedIntent.getData())));
                        }
                        if (cropAfterPick) {
                            startClipImage();
                        } else {
                            uploadAvatar(photoFile.getPath());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 1:
                // Camera result. The image is already in photoFile through EXTRA_OUTPUT, so only
                // the crop-or-upload choice remains.
                if (resultCode == RESULT_OK) {
                    try {
                        if (cropAfterPick) {
                            startClipImage();
                        } else {
                            uploadAvatar(photoFile.getPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 2:
                // Crop result. The cropped file path in the "bitmap" extra is uploaded.
                if (resultCode == RESULT_OK) {
                    try {
                        uploadAvatar(imageReturnedIntent.getStringExtra("bitmap"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five rows registered in register send clicks here. Any other id falls through
        // with no action.
        int id = v.getId();
        if (id == ViewResourceIds.settingsMenuOne) {
            showAvatarSheet();

        } else if (id == ViewResourceIds.settingsMenuEight) {
            showQrCode();

        } else if (id == ViewResourceIds.settingsMenuTwo) {
            showBirthdayPicker();

        } else if (id == ViewResourceIds.settingsMenuFive) {
            AyPrivateServiceUtil.navigateAccountExtraInfoPage(user.getUserId(), user.getEntId());

        }  else if (id == ViewResourceIds.settingsMenuFour) {
            AyPrivateServiceUtil.navigateMineSpacePage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "path" matches the one onCreate reads back.
        if (photoFile != null) {
            outState.putCharSequence("path", photoFile.getPath());
        }
    }

    public final void register() {
        // Registers only the rows that init gives an arrow. Name, sex, phone and email stay
        // display-only.
        binding.menuOne.setOnClickListener(this);
        binding.menuTwo.setOnClickListener(this);
        binding.menuEight.setOnClickListener(this);
        binding.menuFive.setOnClickListener(this);
        binding.menuFour.setOnClickListener(this);
    }
}
