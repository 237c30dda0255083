/*
 * Builds the feed row for a post that shares a link, reusing the attachment layout: an expandable
 * content block plus a card with the link title, description and icon. While the item's link is
 * unparsed (status 0), createView starts a LinkParseTask. The task reads the URL from the URLInfo
 * table or fetches and parses the page with Jsoup, stores the result, marks the item parsed and
 * fills the card views of that row. Card taps and URL taps in the text go to the post's
 * BasicInfoListener, and a long press offers forwarding and sharing according to the Hawk flags.
 */
package com.galveza.work_world.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.ExpandableTextView;
import com.altano.appresource.view.OptionsPopupDialog;
import com.altano.base.utils.ContextUtil;
import com.orhanobut.hawk.Hawk;
import com.galveza.db.entity.PostItem;
import com.galveza.db.entity.PostItem_Table;
import com.galveza.db.entity.URLInfo;
import com.galveza.db.entity.URLInfo_Table;
import com.galveza.db.provider.IProvider;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.work_world.R;
import com.galveza.work_world.view.WorkworldBasicInfoView;
import com.raizlabs.android.dbflow.sql.language.Select;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @Description: 链接类型帖子的创建器
 */
public class LinkPosterProvider implements ItemViewProvider {

    /**
     * Fields point at the latest created view; each LinkParseTask keeps the views of the row it
     * was started for.
     */
    public ExpandableTextView textView;
    public RelativeLayout descLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;


    @Override
    public <T extends View> T createView(Activity context, View convertView, IProvider provider) {
        View view = null;
        final PostItem item = (PostItem) provider;
        if (view == null) {
            view = View.inflate(context, R.layout.qy_work_world_item_attach_poster_ui, null);
            textView = view.findViewById(R.id.tv);
            descLayout = view.findViewById(R.id.shareDescLayout);
            iconView = view.findViewById(R.id.typeIcon);
            titleView = view.findViewById(R.id.shareTitle);
            descView = view.findViewById(R.id.shareDesc);
        }
        // Parsing runs only for status 0 with a non-empty URL; once the task has filled the item
        // it sets status 1, so later rebuilds of the row skip it.
        if (item.getLinkParseStatus() == 0 && !TextUtils.isEmpty(item.getLinkUrl())) {
            // Created after the view fields above are assigned, so the task's field initializers
            // copy this row's views.
            LinkParseTask task = new LinkParseTask();
            task.execute(item.getLinkUrl(), item);
        }
        textView = view.findViewById(R.id.tv);
        textView.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());

        // URLs tapped inside the content are forwarded with the content, the URL and the text
        // size.
        textView.setOnAyTextViewInterface((String content, String url, int textSize) -> {
            if(provider != null && provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class) != null) {
                provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class).onUrlClick(content,url,textSize);
            }
        });

        // Only the item's action value is updated here; the view has already changed itself.
        textView.setOnExpandStateChangeListener((textView1, isExpanded) ->
                updateExpandState(item, textView1, isExpanded));
        // 点击全文的布局内容，直接调用单帖子跳转
        textView.getTextContentView().setOnClickListener(v -> {
            if(provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class) != null) {
                provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class).onItemClick((PostItem) provider);
            }
        });

        // Action 1 means expanded; any other value shows the text collapsed.
        textView.setCollapsed(item.getAction() != 1 ? true : false);

        //链接内容
        if (!TextUtils.isEmpty(item.getLinkTitle())) {
            titleView.setText(item.getLinkTitle());
        } else {
            titleView.setText("");
        }
        // Without a description the raw link URL is shown, so the card has text before parsing
        // finishes.
        descView.setText(TextUtils.isEmpty(item.getLinkDesc()) ? item.getLinkUrl() : item.getLinkDesc());
        (Glide.with(iconView).load(item.getLinkIcon()).placeholder(R.drawable.icon_link_base)).into(iconView);
        descLayout.setOnClickListener(v -> {
            // A tap on the card opens the link through onUrlClick, passing the link as the content
            // argument with an empty URL and size 0.
            provider.getCall(WorkworldBasicInfoView.BasicInfoListener.class).onUrlClick(item.getLinkUrl(),"",0);
        });
        descLayout.setOnLongClickListener(v -> {
            // Only forwarding (when "hasChat" is true) and sharing (when "hasWorkWorld" is true)
            // are offered; with both flags false the dialog gets an empty list.
            List<String> optionList = new ArrayList<>();
            boolean hasChat = Hawk.get("hasChat", false);
            if (hasChat) {
                optionList.add(AppResourceUtils.getResourceString(context,R.string.qy_resource_turn));
            }
            boolean hasWorkWorld = Hawk.get("hasWorkWorld", false);
            if (hasWorkWorld) {
                optionList.add(AppResourceUtils.getResourceString(context,R.string.qy_resource_share));
            }
            OptionsPopupDialog mOptionsPopupDialog = new OptionsPopupDialog(context, optionList.toArray(new String[optionList.size()]));
            mOptionsPopupDialog.setOptionsPopupDialogListener(position -> {
                // The choice is matched by label text, since the list contents depend on the
                // flags.
                if (optionList.get(position).equals(AppResourceUtils.getResourceString(context,R.string.qy_resource_turn))) {
                    // Forwarding builds a ShareMsgEntity from the link URL, title, icon and
                    // description and opens the chat address page.
                    ShareMsgEntity mMsg = new ShareMsgEntity();
                    mMsg.setmText(item.getLinkUrl());
                    mMsg.setmTitle(item.getLinkTitle());
                    mMsg.setmType(6);
                    mMsg.setmIcon(item.getLinkIcon());
                    mMsg.setmDesc(item.getLinkDesc());
                    ChatServiceUtil.navigateChatAddress(null, mMsg,
                            null, null, null,
                            null, null, null,
                            true, null,
                            true, null);
                } else if (optionList.get(position).equals(AppResourceUtils.getResourceString(context,R.string.qy_resource_share))) {
                    // Sharing passes the whole item to the share page; the callback does nothing.
                    WorkWorldServiceUtil.navigateSharePostPage(context, item, info -> {});
                }
            });
            mOptionsPopupDialog.show();
            // Returning true consumes the long click.
            return true;
        });

        return (T) view;
    }

    /**
     * The textView parameter is ignored; only the item's state is stored here, as the tapped
     * ExpandableTextView has already collapsed or expanded itself.
     */
    private void updateExpandState(PostItem item, TextView textView, boolean isExpanded) {
        if (!isExpanded) {
            item.setAction(0);
        } else {
            item.setAction(1);
        }
    }

    /**
     * Fetches one link preview: doInBackground runs off the main thread with the URL string and
     * the PostItem as its arguments, and onPostExecute receives the resulting URLInfo on the main
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class LinkParseTask extends AsyncTask {
        private final ImageView iconView = LinkPosterProvider.this.iconView;
        private final TextView titleView = LinkPosterProvider.this.titleView;
        private final TextView descView = LinkPosterProvider.this.descView;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Stays null unless a cached row is found or a new one is built; it is the task
            // result.
            URLInfo urlInfo = null;

            try {

                String url = null;
                PostItem item = null;
                // Arguments are checked by type; a missing or non-String URL skips all work and
                // the task returns null.
                if (objects[0] instanceof String) {
                    url = (String) objects[0];
                }
                if (!TextUtils.isEmpty(url)) {
                    if (objects[1] instanceof PostItem) {
                        item = (PostItem) objects[1];
                    }
                    if (!TextUtils.isEmpty(url)) {
                        // The cache is looked up by the exact URL string; a hit copies title, icon
                        // and description onto the item in memory only, without saving it.
                        urlInfo = new Select()
                                .from(URLInfo.class)
                                .where(URLInfo_Table.url.is(url))
                                .querySingle();
                    }
                    if (urlInfo != null) {
                        if (item != null) {
                            item.setLinkParseStatus(1);
                            item.setLinkTitle(urlInfo.title);
                            item.setLinkIcon(urlInfo.icon);
                            item.setLinkDesc(urlInfo.description);
                        }
                    } else {
                        Document doc;
                        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        URL realUrl = new URL(url);
                        // Jsoup fetches and parses the page with a 5000 ms timeout; an error here
                        // jumps to the catch while urlInfo is still null.
                        doc = Jsoup.parse(realUrl, 5000);
                        urlInfo = new URLInfo(url);

                        String icon = "";
                        // The icon comes from the og:image meta tag first, then from the first
                        // link whose href ends in .ico or .png.
                        Elements iconEles = doc.head().select("meta[property=og:image]");
                        Element iconEle = iconEles.first();
                        if (iconEle != null) {
                            icon = iconEle.attr("content");
                        }

                        if (TextUtils.isEmpty(icon)) {
                            Element iconEle1 = doc.head().selectFirst("link[href~=.*\\.(ico|png)]");
                            if (iconEle1 != null) {
                                icon = iconEle1.attr("href");
                            }
                        }

                        if (!TextUtils.isEmpty(icon) && !icon.startsWith("http")) {
                            //protocol 是http还是https
                            String protocol = realUrl.getProtocol();
                            String host = realUrl.getHost();
                            host = host.replace("/", "");
                            //判断图片url地址是否以"//"开头
                            if (icon.startsWith("//")) {
                                icon = protocol + ":" + icon;
                            } else if (icon.startsWith("/")) {
                                icon = protocol + "://" + host + icon;
                            } else {
                                icon = protocol + "://" + host + "/" + icon;
                            }
                        }

                        urlInfo.setIcon(icon);
                        // The title falls back from the HTML title element to og:title and may
                        // stay empty.
                        String title = doc.title();

                        if (TextUtils.isEmpty(title)) {

                            Elements elements = doc.head().select("meta[property=og:title]");
                            Element element = elements.first();
                            if (element != null) {
                                title = element.attr("content");
                            }
                        }

                        urlInfo.setTitle(title);
                        // The description tries meta name=description, then og:description, and
                        // finally the URL itself.
                        String description = "";
                        Elements eles = doc.head().select("meta[name=description]");
                        Element ele = eles.first();
                        if (ele != null) {
                            description = ele.attr("content");
                        }

                        if (TextUtils.isEmpty(description)) {
                            Elements elis = doc.head().select("meta[property=og:description]");
                            Element eli = elis.first();
                            if (eli != null) {
                                description = eli.attr("content");
                            }
                        }
                        if (TextUtils.isEmpty(description))
                            description = url;
                        urlInfo.setDescription(description);
                        if (urlInfo.getDescription() == null) {
                            description = "";
                        } else {
                            description = urlInfo.getDescription();
                        }
                        // Saving the parsed info lets later rows with the same URL hit the cache
                        // instead of fetching.
                        URLInfo.saveOrUpData(urlInfo);


                        if (item != null) {
                            item.setLinkParseStatus(1);
                            item.setLinkTitle(title);
                            item.setLinkIcon(icon);
                            item.setLinkDesc(description);
                            // Writes the parsed fields to the stored row with the item's id, or
                            // saves the in-memory item when no such row exists.
                            PostItem item1 = new Select().from(PostItem.class).where(PostItem_Table.id.is(item.getId())).querySingle();
                            if (item1 != null) {
                                item1.setLinkParseStatus(1);
                                item1.setLinkTitle(title);
                                item1.setLinkIcon(icon);
                                item1.setLinkDesc(description);
                                item1.update();
                            } else {
                                item.save();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when no URL was given or the fetch failed; an exception after the URLInfo was
            // created returns it with only the fields set so far.
            return urlInfo;
        }

        @Override
        public void onPostExecute(Object object) {
            URLInfo urlInfo = (URLInfo) object;
            super.onPostExecute(urlInfo);
            // Stops when the row's activity is no longer available, so views of a closed screen
            // are left alone.
            if (iconView != null
                    && iconView.getContext() instanceof Activity &&
                    !ContextUtil.activityAvaliable((Activity) iconView.getContext())) {
                return;
            }
            // Only non-empty values replace what createView bound, so a missing field keeps the
            // URL or placeholder already shown.
            if (urlInfo != null) {
                LogUtils.dTag("URL", "onPostExecute: " + urlInfo.url);
                try {
                    if (iconView != null && !TextUtils.isEmpty(urlInfo.getIcon())) {
                        (Glide.with(iconView).load(urlInfo.getIcon()).placeholder(R.drawable.icon_link_base)).into(iconView);
                    }
                    if (titleView != null && !TextUtils.isEmpty(urlInfo.getTitle())) {
                        titleView.setText(urlInfo.getTitle());
                    }
                    if (descView != null && !TextUtils.isEmpty(urlInfo.getDescription())) {
                        descView.setText(urlInfo.getDescription());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
