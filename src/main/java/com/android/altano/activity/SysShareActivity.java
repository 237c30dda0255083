/*
 * Receives content that other apps hand over through VIEW or SEND intents, and lets a signed-in
 * user forward it either to a work-world post screen or to a chat conversation. onCreate binds the
 * views, and 500 ms later initShareFlow checks the cached user and two Hawk flags. When chat is
 * enabled, the chat connection is made first and its callbacks call dispatchIntent; otherwise
 * dispatchIntent runs at once. dispatchIntent routes to handleViewIntent or handleSendIntent,
 * which classify the payload into shareType (241 text, 242 image, 243 link, 244 file) and fill
 * sharedData, title, icon and desc. Links are enriched in the background by LinkPreviewTask, which
 * writes those same fields, and onClick reads them to build the outgoing request before finishing
 * the activity.
 */
package com.android.altano.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.alibaba.android.arouter.facade.Postcard;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.StatusBarParams;
import com.altano.appresource.entity.FileModel;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.event.ChatActionEvent;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.FileTypeUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.hawk.Hawk;
import com.galveza.component_chat.config.SealAppContext;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.URLInfo;
import com.galveza.db.entity.URLInfo_Table;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.iot.R;
import com.galveza.view.AlertDialog;
import com.raizlabs.android.dbflow.sql.language.Select;

import com.alibaba.android.arouter.launcher.ARouter;
import app.launch.util.FileUriUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SysShareActivity extends BaseActivity implements View.OnClickListener {

  /**
   * action and mimeType are copied from the current intent in dispatchIntent; until that runs they
   * are null.
   */
  public String action;
  public String mimeType;
  public View contentLayout;
  public TextView descView;
  public TextView titleView;
  public ImageView picView;
  public View descLayout;
  /**
   * Set in dispatchIntent from getIntent(); the handle methods read data and extras from it, so
   * they must run after it is assigned.
   */
  public Intent intent;
  /**
   * Payload that onClick passes on: plain text, the bare URL of a link, or the resolved local path
   * of an image or file.
   */
  public String sharedData = "";
  /**
   * Left at 0 when nothing was classified, in which case onClick takes its final branch and sends
   * sharedData as a file path.
   */
  public int shareType = 0;
  /**
   * title is used for links and files; icon and desc are only filled by the link preview.
   */
  public String title = "", icon = "", desc = "";
  public ImageView typeIconView;
  public ContentLoadingProgressBar loadingBar;

  /**
   * Feature flags read from Hawk in initShareFlow; hasWorkWorld shows the work-world button and
   * also decides what a failed chat connection does.
   */
  public boolean hasWorkWorld = false;
  public boolean hasChat = false;

  @Override
  public void configStatusBar() {

      // The status bar uses the share background colour, with dark icons except in night mode, and
      // the navigation bar is made transparent.
      ImmersionBar.with(this)
              .fitsSystemWindows(true).statusBarColor(com.android.altano.wulian.R.color.qy_app_sys_share_bg)
              .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
              .transparentNavigationBar()
              .init();
  }


  /**
   * Fetches a title, image and description for a shared URL off the main thread and shows them as
   * a link card; results are stored in the database, so a URL already stored is returned without
   * network access.
   */
  @SuppressLint("StaticFieldLeak")
  public class LinkPreviewTask extends AsyncTask<String, Void, URLInfo> {

    @Override
    public URLInfo doInBackground(String... strings) {
      try {
        String url = strings[0];
        if (TextUtils.isEmpty(url)) {
          return null;
        }

        // The cache lookup uses the URL string exactly as passed in, before any scheme is added.
        URLInfo info = new Select().from(
            URLInfo.class).where(
            URLInfo_Table.url.is(url)
        ).querySingle();
        if (info != null) {
          return info;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
          url = "http://" + url;
        }

        URL httpURL = new URL(url);
        // Jsoup downloads and parses the page with a 5000 ms timeout; a timeout or parse failure
        // lands in the catch block and the task yields null.
        Document document = Jsoup.parse(httpURL, 5000);
        final URLInfo urlInfo = new URLInfo(url);

        //解析图片
        String img = "";
        Element headElement = document.head();
        // Image preference: the og:image meta tag first, then the first link whose href ends in
        // .ico or .png.
        Element imageElement = headElement.select("meta[property=og:image]").first();
        if (imageElement != null) {
          img = imageElement.attr("content");
        }
        if (TextUtils.isEmpty(img)) {
          headElement = document.head();
          Element elements = headElement.selectFirst("link[href~=.*\\.(ico|png)]");
          if (elements != null) {
            img = elements.attr("href");
          }
        }
        if (!TextUtils.isEmpty(img) && !img.startsWith("http")) {
          String protocol = httpURL.getProtocol();
          String host = httpURL.getHost().replace("/", "");
          if (img.startsWith("//")) {
            img = protocol + ":" + img;
          } else if (img.startsWith("/")) {
            img = protocol + "://" + host + img;
          } else {
            img = protocol + "://" + host + "/" + img;
          }
        }
        urlInfo.setIcon(img);

        //解析标题
        String title = document.title();
        // The title element wins; og:title is used only when it is empty.
        if (TextUtils.isEmpty(title)) {
          Element header = document.head();
          Element titleElement = header.select("meta[property=og:title]").first();
          if (titleElement != null) {
            title = titleElement.attr("content");
          }
        }
        urlInfo.setTitle(title);

        //解析描述
        String descrip = null;
        // The description falls back from meta description to og:description and finally to the
        // URL itself, so the stored description is never empty.
        Element header = document.head();
        Element metaElement = header.select("meta[name=description]").first();
        if (metaElement != null) {
          descrip = metaElement.attr("content");
        }
        if (TextUtils.isEmpty(descrip)) {
          Element descElement = header.select("meta[property=og:description]").first();
          if (descElement != null) {
            descrip = descElement.attr("content");
          }
        }
        urlInfo.setDescription(TextUtils.isEmpty(descrip) ? url : descrip);
        // Stores the result so the next request for this URL can be answered from the database.
        URLInfo.saveOrUpData(urlInfo);
        return urlInfo;
      } catch (Exception e) {
        // Any failure, network or parsing, is reported as a null result, which onPostExecute
        // treats as no preview.
        e.printStackTrace();
      }
      return null;
    }

    /**
     * Runs on the main thread before the fetch; the loading bar stays visible until onPostExecute
     * hides it.
     */
    @Override
    public void onPreExecute() {
      super.onPreExecute();
      if (getLoadingBar(SysShareActivity.this) != null) {
        getLoadingBar(SysShareActivity.this).show();
      }
    }

    /**
     * The task can finish after the activity is gone; the two availability checks keep it from
     * touching views or starting Glide on an unavailable activity.
     */
    @Override
    public void onPostExecute(URLInfo tagData) {
      super.onPostExecute(tagData);
      if(!ContextUtil.activityAvaliable(SysShareActivity.this)){
        return;
      }
      if(getTypeIconView(SysShareActivity.this) != null && getTypeIconView(SysShareActivity.this).getContext() instanceof Activity && !ContextUtil.activityAvaliable((Activity)getTypeIconView(SysShareActivity.this).getContext())){
        return;
      }
      try {
        if (getLoadingBar(SysShareActivity.this) != null) {
          getLoadingBar(SysShareActivity.this).hide();
        }
        // On null the card keeps what handleSendIntent already showed: the link drawable, the
        // derived title and the URL.
        if (tagData == null) {
          return;
        }
        // Nulls become empty strings, so the shared fields and TextViews hold empty text instead
        // of null.
        String defaultTitle = tagData.getTitle() == null ? "" : tagData.getTitle();
        String defaultImg = tagData.getIcon() == null ? "" : tagData.getIcon();
        String defaultDesc = tagData.getDescription() == null ? "" : tagData.getDescription();

        // Overwrites the fields that onClick reads, so a share made after the preview arrives
        // carries the fetched title, icon and description.
        shareType = 243;
        icon = defaultImg;
        title = defaultTitle;
        desc = defaultDesc;
        if (getTypeIconView(SysShareActivity.this) != null) {
          //设置缩略图
          getTypeIconView(SysShareActivity.this).setVisibility(View.VISIBLE);
          // The generic link drawable shows while the fetched image loads.
          Glide.with(getTypeIconView(SysShareActivity.this))
              .load(defaultImg)
              .placeholder(R.drawable.icon_link_base)
              .into(getTypeIconView(SysShareActivity.this));
        }
        if (getTitleView(SysShareActivity.this) != null) {
          getTitleView(SysShareActivity.this).setVisibility(View.VISIBLE);
          getTitleView(SysShareActivity.this).setText(defaultTitle);
        }
        if (getDescView(SysShareActivity.this) != null) {
          getDescView(SysShareActivity.this).setVisibility(View.VISIBLE);
          getDescView(SysShareActivity.this).setText(defaultDesc);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public boolean hideHeadView() {
    return true;
  }

  /**
   * init binds the views before the delayed initShareFlow and the handlers use them. postDelayed
   * on a main-thread Handler runs initShareFlow on the UI thread. On a fresh instance action and
   * mimeType are still null here, because only dispatchIntent assigns them; if the condition
   * fails, the activity simply finishes.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarParams.init(this);
    setContentView(com.android.altano.wulian.R.layout.activity_sys_share);

    if (isTaskRoot() || (!"android.intent.action.VIEW".equals(action) && !"android.intent.action.SEND".equals(action)) || mimeType == null) {
      init();
      showProgress();
      new Handler().postDelayed(() -> initShareFlow(), 500);
      return;
    }
    finish();
  }

  /**
   * Decides which destinations are offered. With hasChat true, dispatching waits for the chat
   * connection callbacks; with it false, the intent is dispatched immediately. When nobody is
   * logged in, progress is hidden and a non-cancelable dialog is built whose button closes the
   * activity.
   */
  private void initShareFlow(){
    if (isLoggedIn()) {
      // Both flags default to false when absent from Hawk.
      hasWorkWorld = Hawk.get("hasWorkWorld",false);
      hasChat = Hawk.get("hasChat",false);
      if (!hasChat && !hasWorkWorld) {
        hideProgress();
        AlertDialog alertDialog = new AlertDialog(SysShareActivity.this);
        alertDialog.setCannotCancel();
        alertDialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_app_sys_share_dialog_fail));
        alertDialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_know), view -> {
          alertDialog.dismiss();
          finish();
        });
      }

      if (hasWorkWorld) {
        findViewById(com.android.altano.wulian.R.id.shareToWorkWorld).setVisibility(View.VISIBLE);
      }

      if (hasChat) {
        connectRongIM();
      } else {
        dispatchIntent();
      }
    } else {
      hideProgress();
      AlertDialog alertDialog = new AlertDialog(SysShareActivity.this);
      alertDialog.setCannotCancel();
      alertDialog.setMessage(AppResourceUtils.getResourceString(this, R.string.qy_app_sys_share_dialog_share_tips));
      alertDialog.setPositiveButton(AppResourceUtils.getResourceString(this, R.string.qy_resource_know), view -> {
        alertDialog.dismiss();
        finish();
      });
    }
  }

  /**
   * Logged in means only that a User object is present in Cache under CacheKey_USER.
   */
  public final boolean isLoggedIn() {
      User user = (User) Cache.get("CacheKey_USER");
      return user != null;
  }

  /**
   * Re-reads the current intent on every call, so after onNewIntent the new action, type and
   * extras replace the old ones. Only VIEW and SEND with a MIME type are handled; anything else
   * finishes.
   */
  public final void dispatchIntent() {
    hideProgress();
    intent = getIntent();
    action = intent.getAction();
    mimeType = intent.getType();
    if ("android.intent.action.VIEW".equals(action) && mimeType != null) {
      handleViewIntent();
    } else if ("android.intent.action.SEND".equals(action) && mimeType != null) {
      handleSendIntent();
    } else {
      finish();
    }
  }

  /**
   * Text, or an image share that carries text but no stream, becomes text (241) or a link (243).
   * Otherwise the EXTRA_STREAM uri is resolved to a local path and treated as an image (242) or a
   * file (244).
   */
  public final void handleSendIntent() {
    // This can be reached from the chat connection callbacks, so it returns early when the
    // activity is no longer available.
    if(!ContextUtil.activityAvaliable(this)){
      return;
    }
    // Starts from a title-only card; each branch below reveals the pieces it fills.
    picView.setVisibility(View.GONE);
    descView.setVisibility(View.GONE);
    descLayout.setVisibility(View.GONE);
    contentLayout.setVisibility(View.VISIBLE);
    sharedData = intent.getStringExtra(Intent.EXTRA_TEXT);
    String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

    if ((mimeType.startsWith("text/") || (mimeType.startsWith("image/") && !TextUtils.isEmpty(sharedData))) && uri == null) {
      descView.setVisibility(View.VISIBLE);
      descLayout.setVisibility(View.VISIBLE);
      Glide.with(this).load(FileTypeUtils.fileTypeImageId(this,"x.txt")).placeholder(R.color.color_c9c9c9).into(typeIconView);
      // 检查URL
      if (TextUtils.isEmpty(sharedData) || !sharedData.contains("http")) {
        // Reached when the text is empty or contains no "http" anywhere: the whole text is shared
        // as plain text.
        shareType = 241;
        descView.setText(sharedData);
        return;
      }
      // 对象URL
      int website = sharedData.indexOf("http");
      String url = sharedData.substring(0, website);
      String title = subject;
      if (TextUtils.isEmpty(subject)) {
        title = url;
      }
      String realUrl = sharedData.substring(website);
      if (realUrl.contains(" ")) {
        realUrl = realUrl.substring(0, realUrl.indexOf(" "));
      }
      if (realUrl.contains("\n")) {
        realUrl = realUrl.substring(0, realUrl.indexOf("\n"));
      }
      // Reached when both the subject and the caption are empty; the URL becomes the title, and
      // since realUrl starts with "http" the check below always passes.
      if (TextUtils.isEmpty(title)) {
        title = realUrl;
      }
      if (!TextUtils.isEmpty(title)) {
        sharedData = realUrl;
        // Until the background fetch returns, the card shows the link drawable, the derived title
        // and the URL, and onClick would send those values.
        new LinkPreviewTask().execute(realUrl);
        Glide.with(this).load(R.drawable.icon_link_base).into(typeIconView);
        shareType = 243;
        this.title = title;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        descView.setText(sharedData);
      }
      return;
    }

    // URIs pointing into this app's own provider or data directory are refused, and the activity
    // closes before any path is resolved.
    if (uri != null && isAppPrivateUri(uri)) {
      showToast(AppResourceUtils.getResourceString(this, R.string.qy_resource_share_fail));
      finish();
      return;
    }

    if (mimeType.startsWith("image/") && uri != null) {
      shareType = 242;
      picView.setVisibility(View.VISIBLE);
      // The uri is converted to a filesystem path; from here on sharedData holds that path.
      sharedData = FileUriUtil.resolvePath(this, uri);
      Glide.with(this).load(sharedData).centerCrop().into(picView);
      // GIF images are not offered to the work-world screen, so its button is hidden; the chat
      // path marks them separately in onClick.
      if (sharedData.endsWith("gif")) {
        findViewById(com.android.altano.wulian.R.id.shareToWorkWorld).setVisibility(View.GONE);
      }
    } else if (uri != null && (uri.toString().startsWith("file://") || uri.toString().startsWith("content://"))) {
      shareType = 244;
      descView.setVisibility(View.VISIBLE);
      descLayout.setVisibility(View.VISIBLE);
      sharedData = FileUriUtil.resolvePath(this, uri);
      // When createModel returns null, the card stays without title and size, but sharedData and
      // shareType 244 are still set.
      FileModel model = FileModel.createModel(sharedData);
      if (model != null) {
        if (!TextUtils.isEmpty(subject)) {
          // A subject from the sender takes precedence over the file name as the title.
          title = subject;
        } else {
          title = model.getFileName().toString();
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        descView.setText(FileTypeUtils.formatFileSize(model.getFileSize()));
        // Names ending in .txt get a fixed file drawable; other names are mapped by FileTypeUtils.
        int resid = title.endsWith(".txt")?R.drawable.rc_file_icon_file:FileTypeUtils.fileTypeImageId(this,title);
        Glide.with(this).load(resid).placeholder(R.color.color_c9c9c9).into(typeIconView);
      }
    } else {
      showToast(AppResourceUtils.getResourceString(this, R.string.qy_resource_share_fail));
      finish();
    }
  }

  /**
   * VIEW intents carry the content in getData(). A non-null uri is treated as a file (244); with
   * no data, nothing is filled in.
   */
  public final void handleViewIntent() {
        if(!ContextUtil.activityAvaliable(this)){
            return;
        }
        Uri uri = intent.getData();
        if (uri != null && isAppPrivateUri(uri)) {
            showToast(AppResourceUtils.getResourceString(this, R.string.qy_resource_share_fail));
            finish();
            return;
        }
        if (uri != null) {
            // The uri components are only printed to standard output and do not affect the result.
            String scheme = uri.getScheme();
            System.out.println(scheme);
            String host = uri.getHost();
            System.out.println(host);
            String port = uri.getPort() + "";
            System.out.println(port);
            String path = uri.getPath();
            System.out.println(path);
            String queryString = uri.getQuery();
            System.out.println(queryString);
            sharedData = FileUriUtil.resolvePath(this, uri);
            shareType = 244;
            descView.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
            FileModel model = FileModel.createModel(sharedData);
            if (model != null) {
                title = model.getFileName().toString();
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                descView.setText(FileTypeUtils.formatFileSize(model.getFileSize()));
                int resid = title.endsWith(".txt")?R.drawable.rc_file_icon_file : FileTypeUtils.fileTypeImageId(this,title);
                Glide.with(this).load(resid).placeholder(R.color.color_c9c9c9).into(typeIconView);
            }
        }
  }

  /**
   * A content uri counts as private when its authority resolves to a provider from this package,
   * and a file uri when its path lies in the app data directory; any other scheme counts as not
   * private.
   */
  private boolean isAppPrivateUri(Uri uri) {
    String scheme = uri.getScheme();
    if ("content".equalsIgnoreCase(scheme)) {
      String authority = uri.getAuthority();
      if (TextUtils.isEmpty(authority)) {
        return false;
      }
      ProviderInfo provider = getPackageManager().resolveContentProvider(authority, 0);
      return provider != null && getPackageName().equals(provider.packageName);
    }
    if ("file".equalsIgnoreCase(scheme)) {
      return isInAppDataDir(uri.getPath());
    }
    return false;
  }

  /**
   * Canonical paths are compared, so symlinks and ".." segments are resolved before the prefix
   * test, and the separator suffix keeps a sibling such as dataDir + "2" from matching. If
   * canonicalisation fails, the path counts as private and the share is refused.
   */
  private boolean isInAppDataDir(String path) {
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    try {
      String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      return target.equals(base) || target.startsWith(base + File.separator);
    } catch (IOException e) {
      return true;
    }
  }

  /**
   * Connects chat for the cached user; nothing is dispatched from here if SealAppContext or the
   * user is missing. Both callbacks check that the activity is still available, then hand their
   * work to the UI thread with runOnUiThread.
   */
  public final void connectRongIM() {
      User user = (User) Cache.get("CacheKey_USER");
      if (SealAppContext.getInstance() != null && user != null) {
      // Name and avatar are captured now, so the success path can publish the user's profile.
      final String name = user.getRealName();
      final String icon = user.getAvatar();
      SealAppContext.getInstance().connectRongIM(user.getUserId(), new AyResponseCallback<String>() {
        @Override
        public void onSuccess(String userId) {
          if (!ContextUtil.activityAvaliable(SysShareActivity.this)) {
            return;
          }
          runOnUiThread(() -> onConnectSuccess(userId,name,icon));
        }


        @Override
        public void onFail(ApiException e) {
          super.onFail(e);
          if (!ContextUtil.activityAvaliable(SysShareActivity.this)) {
            return;
          }
          runOnUiThread(() -> {
            // Without work world, a failed connection leaves no destination, so the activity
            // closes; with it, the payload is still dispatched and only the work-world button is
            // offered.
            if(!hasWorkWorld){
              ToastUtil.getInstance().showShortToast(
                  AppResourceUtils.getResourceString(SysShareActivity.this, R.string.qy_app_sys_share_start_fail)
              );
              finish();
            }else {
              refreshIntentDispatch(SysShareActivity.this);
            }
          });
        }

        // Reveals the chat button, posts a refresh-user event carrying the current profile, then
        // dispatches the intent.
        private void onConnectSuccess(String userId, String name,String icon) {
          findViewById(com.android.altano.wulian.R.id.shareToMember).setVisibility(View.VISIBLE);
          AyUserInfo ayUserInfo = new AyUserInfo(userId, name, icon, userId);
          EventBus.getDefault().post(new ChatActionEvent(SysShareActivity.this, ChatActionEvent.CHAT_ACTION_REFRESH_USER, ayUserInfo));
          refreshIntentDispatch(SysShareActivity.this);
        }
      });
    }
  }

  /**
   * Must run before dispatchIntent, because the handlers use these views without null checks.
   */
  public final void init() {
    contentLayout = findViewById(com.android.altano.wulian.R.id.shareContentLayout);
    descView = findViewById(com.android.altano.wulian.R.id.shareDesc);
    titleView = findViewById(com.android.altano.wulian.R.id.shareTitle);
    picView = findViewById(com.android.altano.wulian.R.id.sharePic);
    descLayout = findViewById(com.android.altano.wulian.R.id.shareDescLayout);
    typeIconView = findViewById(com.android.altano.wulian.R.id.typeIcon);
    loadingBar = findViewById(com.galveza.component.lego.R.id.loadingBar);
    findViewById(com.android.altano.wulian.R.id.shareToMember).setOnClickListener(this);
    findViewById(com.android.altano.wulian.R.id.shareToWorkWorld).setOnClickListener(this);
    findViewById(R.id.cancel).setOnClickListener(this);
  }

  /**
   * setIntent must come first, because dispatchIntent reads getIntent().
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    dispatchIntent();
  }

  /**
   * 272 is the request code that onClick uses for both destinations; a successful result closes
   * this activity.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(requestCode == 272 && resultCode == RESULT_OK){
      finish();
    }
  }

  /**
   * Maps shareType to the extras each destination expects; a shareType of 0 or 244 falls to the
   * last branch and sends sharedData as a file path.
   */
  @SuppressLint("NonConstantResourceId")
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case com.android.altano.wulian.R.id.shareToWorkWorld:
        Postcard postcard = ARouter.getInstance().build("/workworld/SharePostActivity");
        postcard.withBoolean("fromShare", true);
        if (shareType == 243) {
          postcard.withString("linktitle", title);
          postcard.withString("url", sharedData);
          postcard.withString("linkicon", icon);
          postcard.withString("linkdesc", desc);
        } else if (shareType == 242) {
          postcard.withString("sharePicThumb", sharedData);
          postcard.withString("sharePic", sharedData);
        } else if (shareType == 241) {
          postcard.withString("shareTxt", sharedData);
        } else {
          postcard.withString("filePath", sharedData);
        }
        postcard.withBoolean("sysShare", true);
        // The target is started with request code 272, and this activity finishes straight after.
        postcard.navigation(this, 272);
        finish();
        break;
      case com.android.altano.wulian.R.id.shareToMember:
        ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
        if (shareType == 243) {
          shareMsgEntity.setmText(sharedData);
          shareMsgEntity.setmTitle(title);
          shareMsgEntity.setmIcon(icon);
          shareMsgEntity.setmDesc(desc);
          shareMsgEntity.setmType(6);
        } else if (shareType == 242) {
          shareMsgEntity.setmImageUri(Uri.parse("file://" + sharedData));
          int type = sharedData.contains(".gif") ? 9 : 0;
          shareMsgEntity.setmType(type);
        } else if (shareType == 241) {
          shareMsgEntity.setmType(1);
          shareMsgEntity.setmText(sharedData);
        } else {
          shareMsgEntity.setmType(3);
          shareMsgEntity.setmTitle(title);
          shareMsgEntity.setmFileUri(Uri.parse("file://" + sharedData));
        }
        ChatServiceUtil.navigateChatAddress(this,shareMsgEntity,null,null,null,null,null,null,true,null,null,272);
        finish();
        break;
      case R.id.cancel:
        finish();
        break;
    }
  }

  /**
   * Static accessors that LinkPreviewTask uses to reach views and fields; each setter returns the
   * value it stored.
   */
  public static ImageView getTypeIconView(SysShareActivity activity) {
    return activity.typeIconView;
  }

  public static ContentLoadingProgressBar getLoadingBar(SysShareActivity activity) {
    return activity.loadingBar;
  }

  public static int setShareType(SysShareActivity activity, int shareType) {
    activity.shareType = shareType;
    return activity.shareType;
  }

  public static String setIcon(SysShareActivity activity, String icon) {
    activity.icon = icon;
    return activity.icon;
  }

  public static String setTitle(SysShareActivity activity, String title) {
    activity.title = title;
    return activity.title;
  }

  public static String setDesc(SysShareActivity activity, String desc) {
    activity.desc = desc;
    return activity.desc;
  }

  public static TextView getTitleView(SysShareActivity activity) {
    return activity.titleView;
  }

  public static TextView getDescView(SysShareActivity activity) {
    return activity.descView;
  }

  /**
   * Lets the chat callbacks re-run dispatchIntent on the given activity.
   */
  public static void refreshIntentDispatch(SysShareActivity activity) {
    activity.dispatchIntent();
  }
}
