/*
 * Shows a popup listing the web pages kept in the "floatWeb" cache and lets the user reopen,
 * remove or clear them. The constructor builds itemList from the cache, where String group headers
 * sit in front of their WebBrowserParam entries, and the inner adapter renders that shared list
 * directly. Tapping an entry stores it in selectedParam and dismisses the popup; the dismiss
 * listener then updates the floating window's count icon and opens the stored page through
 * ARouter. Deleting or clearing rewrites the cache, finishes the matching activities recorded by
 * WebStackInfoManager and refreshes the list or closes the popup.
 */
package com.android.ayplatform.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ayplatform.wulian.R;
import com.altano.appresource.AppManager;
import com.altano.appresource.entity.AppletInfo;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.floatingview.FloatWindow;
import com.altano.appresource.util.ColorParseUtil;
import com.altano.base.cache.Cache;
import com.altano.base.encrypt.HashEncryptUtils;
import com.altano.base.utils.DensityUtil;
import com.galveza.db.entity.WebStackInfo;
import com.galveza.db.utils.WebStackInfoManager;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.launch.util.BrowserParamChecker;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.blur.PopupBlurOption;

public class FloatWebPopup extends BasePopupWindow {

    /**
     * Mixed list of String headers and WebBrowserParam entries in display order; the adapter,
     * click handlers and countWebItems all index or scan it.
     */
    public List itemList;

    /**
     * Set only by onItemClick and read in the dismiss listener, so the page opens after the popup
     * closes.
     */
    public WebBrowserParam selectedParam = null;

    public FloatWebPopup(Context context) {
        super(context);
        itemList = buildItemList();
        // With no cached pages the constructor stops here, so no content view, animations, blur,
        // dismiss listener or click handlers are set up.
        if(itemList == null || itemList.size() == 0){
            return;
        }
        setContentView(R.layout.view_float_web_popup);
        setShowAnimation(AnimationUtils.loadAnimation(context, R.anim.float_pop_top_in));
        setDismissAnimation(AnimationUtils.loadAnimation(context, R.anim.float_pop_top_out));
        // ARGB colour with alpha 0x55, a translucent light tint behind the list.
        setBackgroundColor(0x55f0f0f0);
        Activity activity = getContext();
        // getContext() returns an Activity here; without one, blur is skipped and only a message
        // is logged.
        if (activity == null) {
            onLogInternal("无法配置默认模糊脚本，因为context不是activity");
        } else {
            PopupBlurOption blurOption = new PopupBlurOption();
            blurOption.setFullScreen(true)
                    .setBlurInDuration(200)
                    .setBlurOutDuration(200);
            View decorView = activity.getWindow().getDecorView();
            // When the decor view is a ViewGroup with the content id, its first child is blurred;
            // otherwise the whole decor view is blurred.
            if (decorView instanceof ViewGroup && decorView.getId()== R.id.content ) {
                blurOption.setBlurView(((ViewGroup) activity.getWindow()
                        .getDecorView()).getChildAt(0));
                blurOption.setFullScreen(true);
            } else  {
                blurOption.setBlurView(decorView);
            }
            setBlurOption(blurOption);
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            // countWebItems skips headers, e.g. [app header, A, B, link header, C] counts 3 and
            // picks float_3; counts 1 to 4 map to float_1 to float_4, and any count of 5 or more
            // maps to float_5.
            if(countWebItems() > 0) {
                int iconRes = R.drawable.float_1;
                if (countWebItems() == 1) {
                    iconRes = R.drawable.float_1;
                } else if (countWebItems() == 2) {
                    iconRes = R.drawable.float_2;
                } else if (countWebItems() == 3) {
                    iconRes = R.drawable.float_3;
                } else if (countWebItems() == 4) {
                    iconRes = R.drawable.float_4;
                } else {
                    iconRes = R.drawable.float_5;
                }
                ImageView iv = FloatWindow.get().getView().findViewById(R.id.item_icon);
                iv.setImageResource(iconRes);
            }
          // An entry chosen in onItemClick is opened only here, once the popup has dismissed.
          if(selectedParam != null){
              ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                      .withParcelable("webBrowserParam", selectedParam)
                      .navigation();
          }
            }
        });
        // Runs last because the handlers it wires need the content view set above.
        init();

    }

      /**
       * Reads the cache and groups entries by isBusinessH5, apps first, each group led by its
       * header string; a cache holding [link L, app A] yields [app header, A, link header, L]. An
       * empty group gets no header, and a missing cache gives an empty list.
       */
      public final List buildItemList(){
        List webBrowserParamList = new ArrayList();
        List webParamList = (List) Cache.get("floatWeb", null);
        if (webParamList == null){
            return new ArrayList();
        }
        List realAppList = new ArrayList();
        List linkList = new ArrayList();
        // The cached list must hold only WebBrowserParam objects, or this cast fails.
        for(WebBrowserParam item  : (List<WebBrowserParam>) webParamList){
            if(item.isBusinessH5()){
                realAppList.add(item);
            } else {
                linkList.add(item);
            }
        }
        if(realAppList.size() > 0 ){
            webBrowserParamList.add(getContext().getResources().getString(R.string.qy_resource_name_app));
            webBrowserParamList.addAll(realAppList);
        }
        if(linkList.size() > 0 ){
            webBrowserParamList.add(getContext().getResources().getString(R.string.qy_resource_link));
            webBrowserParamList.addAll(linkList);
        }
        return webBrowserParamList;
    }

    /**
     * Counts only WebBrowserParam entries, so headers never affect the icon; a null list gives 0.
     */
    public final int countWebItems(){
        int count = 0;
        if(itemList != null){
            for(Object item : itemList){
                if(item instanceof  WebBrowserParam){
                    count++;
                }
            }
        }
        return count;
    }

    public final void init() {
        findViewById(R.id.background).setOnClickListener(this::onBackgroundClick);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.item_list);
        WebListAdapter adapter = new WebListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        findViewById(R.id.clear_all).setOnClickListener(this::onClearAllClick);
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    private void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // Header rows are ignored, so tapping a group title does nothing.
        Object item = itemList.get(position);
        if(item instanceof  WebBrowserParam){
            dismiss();
            selectedParam = (WebBrowserParam) item;
        }
    }

    private void onClearAllClick(View view) {
        clearAll();
    }

    /**
     * Reads the outer itemList with no copy, so every change to that list needs a notify call
     * before the RecyclerView shows it.
     */
    public class WebListAdapter extends BaseRecyclerAdapter<BaseHolder> {


        @Override
        public int getItemViewType(int position) {
            // View type 0 marks a header row and 1 marks a page row; onCreateViewHolder relies on
            // the same two values.
            return itemList.get(position) instanceof String ? 0 : 1;
        }

        @NonNull
        @Override
        public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType == 0){
                return new TitleHolder(LayoutInflater.from(FloatWebPopup.this.getContext()).inflate(R.layout.item_float_title_layout, parent, false));
            } else {
                return new WebItemHolder(LayoutInflater.from(FloatWebPopup.this.getContext()).inflate(R.layout.item_float_web_layout, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Object item = itemList.get(position);
            if(item instanceof WebBrowserParam && holder instanceof WebItemHolder){
                // The delete animation moves and fades the row view, so a recycled holder must be
                // restored here or it would stay hidden.
                holder.getMainView().setTranslationX(0);
                holder.getMainView().setAlpha(1.0f);
                WebBrowserParam webParam = (WebBrowserParam) item;
                boolean isBusinessH5 = BrowserParamChecker.isBusinessH5(webParam);
                if(isBusinessH5) {
                    AppletInfo appletInfo = webParam.getAppletInfo();
                    if(appletInfo != null){
                        ((WebItemHolder)holder).iconView.setIconWithColor(appletInfo.getIconName(), 20,  ColorParseUtil.toColorStr(holder.getMainView().getContext().getResources().getColor(R.color.color_ffffff)));
                        int color = holder.getMainView().getContext().getResources().getColor(R.color.qy_app_theme_value);
                        if(((WebItemHolder)holder).iconView.getBackground() instanceof GradientDrawable){
                            // mutate() gives this row its own drawable, so changing the colour
                            // does not tint other rows that share the background resource.
                            GradientDrawable bg = (GradientDrawable) ((WebItemHolder)holder).iconView.getBackground().mutate();
                            try {
                                // A missing or malformed colour string makes parseColor throw, and
                                // the theme colour is used instead.
                                bg.setColor(Color.parseColor(appletInfo.getIconColor()));
                            } catch (Exception e) {
                                bg.setColor(color);
                            }
                        } else {
                            ((WebItemHolder)holder).iconView.setBackgroundColor(color);
                        }
                        ((WebItemHolder)holder).nameView.setText(appletInfo.getName());
                        // The description row is hidden when the description is empty, so rows
                        // without one take less space.
                        if(!TextUtils.isEmpty(appletInfo.getDescription())) {
                            ((WebItemHolder)holder).descView.setVisibility(View.VISIBLE);
                            ((WebItemHolder)holder).descView.setText(appletInfo.getDescription());
                        } else {
                            ((WebItemHolder)holder).descView.setVisibility(View.GONE);
                        }
                    } else {
                        ((WebItemHolder)holder).iconView.setIconWithColor("qy-earth", 20,  ColorParseUtil.toColorStr(holder.getMainView().getContext().getResources().getColor(R.color.color_ffffff)));
                        ((WebItemHolder)holder).nameView.setText("");
                        ((WebItemHolder)holder).descView.setVisibility(View.GONE);
                    }
                } else {
                    ((WebItemHolder)holder).iconView.setIconWithColor("链接", 20,  ColorParseUtil.toColorStr(holder.getMainView().getContext().getResources().getColor(R.color.color_676767)));
                    GradientDrawable bg = (GradientDrawable) ((WebItemHolder)holder).iconView.getBackground();
                    bg.setColor(holder.getMainView().getContext().getResources().getColor(R.color.color_f9f9f9));
                    bg.setStroke(DensityUtil.dip2px(FloatWebPopup.this.getContext(), 0.5f), holder.getMainView().getContext().getResources().getColor(R.color.color_dadada));

                    ((WebItemHolder)holder).nameView.setText(TextUtils.isEmpty(webParam.getUrlTitle()) ? webParam.getUrl() : webParam.getUrlTitle());
                    ((WebItemHolder)holder).descView.setVisibility(TextUtils.isEmpty(webParam.getUrlTitle()) ? View.GONE : View.VISIBLE);
                    ((WebItemHolder)holder).descView.setText(webParam.getUrl());
                }
                ((WebItemHolder)holder).deleteView.setOnClickListener(v -> onDeleteClick(webParam, holder, v));
            } else if(item instanceof String && holder instanceof TitleHolder){
                String title = (String) item;
                ((TitleHolder)holder).titleView.setText(title);
            }
        }

        private void onDeleteClick(WebBrowserParam webParam, BaseHolder holder, View view) {
            // Removes the entry by equality and then rebuilds the list from the remaining params,
            // which drops the old headers.
            itemList.remove(webParam);
            List realItemList = new ArrayList();
            List realAppList = new ArrayList();
            List linkList = new ArrayList();

            for(Object item : itemList){
                if(item instanceof  WebBrowserParam){
                    WebBrowserParam temp = (WebBrowserParam) item;
                    realItemList.add(temp);
                    if(temp.isBusinessH5()){
                        realAppList.add(temp);
                    } else {
                        linkList.add(temp);
                    }
                }
            }

            // Removing the last page clears the cache, the floating window and the popup instead
            // of animating the row away.
            if(realItemList.size() == 0){
                clearPopup(FloatWebPopup.this);
            } else {
                Cache.put("floatWeb", realItemList);
                itemList.clear();
                if(realAppList.size() > 0 ){
                    itemList.add(FloatWebPopup.this.getContext().getResources().getString(R.string.qy_resource_name_app));
                    itemList.addAll(realAppList);
                }
                if(linkList.size() > 0 ){
                    itemList.add(FloatWebPopup.this.getContext().getResources().getString(R.string.qy_resource_link));
                    itemList.addAll(linkList);
                }

                try {
                    // Web stack records are keyed by the MD5 hash of the URL; if no record is
                    // found, the failure is caught and the row still animates out.
                    String cacheKey = HashEncryptUtils.getMD5String(webParam.getUrl());
                    WebStackInfo item = WebStackInfoManager.getInstance().getItemByHashKey(cacheKey);
                    FloatWebPopup.finishActivityByClassName(item.className);
                    WebStackInfoManager.getInstance().removeItem(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Counts 0 to 200 over 250 ms; the row slides left 2 pixels per step, reaching
                // -400, and fades out.
                ValueAnimator animator = ValueAnimator.ofInt(0, 200).setDuration(250);
                animator.addUpdateListener(valueAnimator -> updateDeleteAnimation(holder, valueAnimator));
                animator.start();
            }
        }

        private void updateDeleteAnimation(BaseHolder holder, ValueAnimator valueAnimator) {
            int value = (int)valueAnimator.getAnimatedValue();
            holder.getMainView().setTranslationX(0.0f - 2 * value);
            // Alpha falls linearly, for example value 100 gives 0.5 and value 200 gives 0.
            holder.getMainView().setAlpha(1.0f - (value + 0.0f)/200);
            // The list is refreshed only after the last frame, so the already rebuilt itemList
            // appears once the row has faded.
            if(value == 200){
                notifyDataSetChanged();
            }
        }


        @Override
        public int getItemCount() {
            // A null list shows as empty instead of throwing.
            return itemList == null ? 0 : itemList.size();
        }
    }


    /**
     * Holds one page row's views, looked up once when the holder is created.
     */
    public static class WebItemHolder extends BaseHolder{

        public TextView nameView;
        public TextView descView;
        public DynamicIconTextView iconView;
        public IconTextView deleteView;

        public WebItemHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            descView = itemView.findViewById(R.id.desc);
            deleteView = itemView.findViewById(R.id.delete);
        }
    }

    public static class TitleHolder extends BaseHolder{
        public TextView titleView;
        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            // Header layouts reuse the name id for their title text.
            titleView = itemView.findViewById(R.id.name);
        }
    }


    public static void clearPopup(FloatWebPopup pop){
        pop.clearAll();
    }

    /**
     * Clears itemList before dismissing, so the dismiss listener's count is 0 and the floating
     * icon is not updated.
     */
    public final void clearAll(){
        Cache.delete("floatWeb");
        FloatWindow.get().hide();
        closeAllWebStacks();
        itemList.clear();
        dismiss();
    }



    /**
     * Finishes every recorded web activity and then erases all records; any exception is printed
     * and the records are left as they were.
     */
    public static void closeAllWebStacks (){
        try {
            //关闭已经打开的所有webview界面
            List<WebStackInfo> webStackList = WebStackInfoManager.getInstance().getWebStackList();
            for (WebStackInfo webStackInfo : webStackList) {
                String className = webStackInfo.className;
                FloatWebPopup.finishActivityByClassName(className) ;
            }
            WebStackInfoManager.getInstance().removeAllWebStackList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //关闭相应的activity
    public static void finishActivityByClassName(String className){
        // With no app manager or an empty name there is nothing to match, so the method returns at
        // once.
        if(AppManager.getAppManager()==null || TextUtils.isEmpty(className)){
            return;
        }
        List<Activity> activityStack = AppManager.getAppManager().getActivityStack();
        for (Activity activity : activityStack) {
            if(activity!=null) {
                String activityName = activity.getClass().getName();
                // Matches the fully qualified class name and finishes every matching activity in
                // the stack, removing its task too.
                if (activityName.equals(className)) {
                      activity.finishAndRemoveTask();
                }
            }
        }
    }
}
