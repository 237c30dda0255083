/*
 * Binds a feed of posts into a RecyclerView, each row showing basic info, an optional location, a
 * praise/comment bar and a short comment list. The constructor creates three inner listener
 * objects that every row's child views share; each of them forwards to postActionListener only
 * when that field is set, so events are dropped until a host assigns one. Both base-class bind
 * entry points funnel into the PostViewHolder overload, relying on onCreateViewHolder producing
 * only that holder type.
 */
package com.galveza.work_world.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.galveza.db.entity.Comment;
import com.galveza.db.entity.PostItem;
import com.galveza.export.component_map.MapServiceUtil;
import com.galveza.work_world.R;
import com.galveza.work_world.view.PraiseCommentView;
import com.galveza.work_world.view.WorkworldBasicInfoView;
import com.galveza.work_world.view.WorkworldCommentView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class PostListAdapter extends BaseRecyclerAdapter {
    public final Context context;
    public final List<PostItem> items;
    /**
     * Cached current user, passed to the praise and comment views on every bind.
     */
    public final User user;
    /**
     * Created in the constructor and shared by all rows; reassigning it after binding only affects
     * rows bound later.
     */
    public WorkworldBasicInfoView.BasicInfoListener basicInfoListener=null;
    public WorkworldCommentView.ReplyListener commentViewListener=null;
    public PraiseCommentView.PraiseDetailListener praiseListener=null;
    /**
     * Null until the host sets it; every forwarding method checks it first.
     */
    public PostActionListener postActionListener;

    public PostListAdapter(Context context, List<PostItem> items){
        this.context=context;
        this.items=items;
        user= (User)Cache.get("CacheKey_USER");
        basicInfoListener=new BasicInfoListener();
        commentViewListener=new CommentReplyListener();
        praiseListener=new PraiseListener();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across inserts or removals.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the parent's layout params apply
        // while the RecyclerView adds the view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.qy_work_world_item_workworld_post,parent,false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both inherited bind methods cast to PostViewHolder and delegate to the typed overload
        // below.
        onBindViewHolder((PostViewHolder) holder,position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((PostViewHolder) holder,position);
    }

    public void onBindViewHolder(@NonNull PostViewHolder holder,int position){
        // Lets the base adapter run its own binding before this row's views are filled.
        super.onBindViewHolder(holder,position);
        //绑定数据
        PostItem item=items.get(position);
        //1.帖子基本信息
        holder.basicInfoView.setBasicInfoInterface(basicInfoListener);
        holder.basicInfoView.bindPostItem(item);
        // A tap on the basic-info area goes through the shared listener's onItemClick, which asks
        // the host to show the post detail.
        holder.basicInfoView.setOnClickListener(v -> onPosterClick(item,v));
        //2.地理信息
        if (!TextUtils.isEmpty(item.getLocation())) {
            holder.locationLayout.setVisibility(View.VISIBLE);
            holder.locationText.setText(item.getLocation());
            // Coordinates count as unset when either is exactly 0; for latitude 31.2 and longitude
            // 0 the address shows in the grey colour and is not clickable.
            if (item.getLatitude()!=0&&item.getLongitude()!=0){
                holder.locationText.setTextColor(context.getResources().getColor(R.color.qy_work_world_location_tv_color));
                holder.locationLayout.setOnClickListener(v ->
                        MapServiceUtil.navigateMapView(item.getLatitude(),
                                item.getLongitude(),
                                item.getLocation(),
                                null, null)
                );
            }else {
                holder.locationText.setTextColor(context.getResources().getColor(R.color.text_content_level3));
                // Clearing the listener matters because a recycled holder may still carry a map
                // click from an earlier post.
                holder.locationLayout.setOnClickListener(null);
            }
        } else {
            // With no location text the whole location block is hidden.
            holder.locationLayout.setVisibility(View.GONE);
        }

        //3.点赞评论列表
        holder.praiseView.bindPostItem(item,user);
        // Counts the comments loaded with the item, which can differ from the total from
        // getCommentCount used below.
        int commentCount=item.getComment()!=null?item.getComment().size():0;
        if(commentCount>0) {
            //评论
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentView.setData(item, user);
            // The total-comments link appears only above 999: a total of 1000 shows the formatted
            // total and opens the detail, 999 hides it.
            if (item.getCommentCount() > 999) {
                holder.moreCommentView.setText(
                        String.format(AppResourceUtils.getResourceString(context, R.string.qy_work_world_comments_total),
                                item.getCommentCount()));
                holder.moreCommentView.setVisibility(View.VISIBLE);
                holder.moreCommentView.setOnClickListener(v -> onPosterDetailClick(item,v));
            } else {
                holder.moreCommentView.setVisibility(View.GONE);
            }
        }else{
            // Both the list and the link are hidden so a recycled row shows nothing from a
            // previous post.
            holder.commentLayout.setVisibility(View.GONE);
            holder.moreCommentView.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind, even when the comment area is hidden.
        holder.commentView.setReply(commentViewListener);
        holder.praiseView.setPraiseDetailViewListener(praiseListener);

    }

    /**
     * Delegates to the shared listener so that the basic-info tap and its onItemClick path stay
     * the same.
     */
    private void onPosterClick(PostItem item, View v) {
        if(basicInfoListener!=null){
            basicInfoListener.onItemClick(item);
        }
    }

    /**
     * Used by the total-comments link; does nothing until a host listener is set.
     */
    private void onPosterDetailClick(PostItem item, View v) {
        if(postActionListener!=null)
            postActionListener.showPosterDetailCallBack(item);
    }

    /**
     * Holds the child views of one post row, looked up once when the holder is created.
     */
    public static class PostViewHolder extends BaseHolder {
        public WorkworldBasicInfoView basicInfoView;//基本信息view
        public PraiseCommentView praiseView;//点赞列表
        public View commentLayout;//评论列表布局
        public WorkworldCommentView commentView;//评论列表
        public TextView moreCommentView;//详情入口

        //地理信息view
        public RelativeLayout locationLayout;//地理信息布局
        public TextView locationText;//地址文本

        public PostViewHolder(View view){

            super(view);
            basicInfoView=(WorkworldBasicInfoView)view.findViewById(R.id.item_workworld_post_basicinfo);
            praiseView=(PraiseCommentView)view.findViewById(R.id.item_workworld_post_pc);
            commentLayout=view.findViewById(R.id.item_workworld_post_comment_layout);
            commentView=(WorkworldCommentView)view.findViewById(R.id.item_workworld_post_comment);
            moreCommentView=(TextView)view.findViewById(R.id.item_workworld_post_more_comment);
            view.findViewById(R.id.item_workworld_contain);

            locationLayout = (RelativeLayout) view.findViewById(R.id.item_workworld_post_talking_location_rl);
            locationText = (TextView) view.findViewById(R.id.item_workworld_post_talking_location_tv);
        }
    }

    //1.基本信息
    public class BasicInfoListener implements WorkworldBasicInfoView.BasicInfoListener{

        /**
         * Maps each basic-info event onto one host callback; a post click opens the detail, the
         * same as the total-comments link.
         */
        @Override
        public void onItemClick(PostItem item) {
            if(postActionListener!=null)
                postActionListener.showPosterDetailCallBack(item);
        }

        @Override
        public void onMenuItemClick(PostItem item) {
            if(postActionListener!=null)
                postActionListener.postMenuCallBack(item);
        }

        /**
         * A tap on the post's status asks the host to resend the post.
         */
        @Override
        public void onStatusItemClick(PostItem item) {
            if(postActionListener!=null)
                postActionListener.reSendPostCallBack(item);
        }

        /**
         * A tap on the sender's name goes to the sender-image callback.
         */
        @Override
        public void onNameItemClick(PostItem item) {
            if(postActionListener!=null)
                postActionListener.senderImageCallBack(item);
        }

        @Override
        public void onPictureClick(View view,PostItem item,int position) {
            if(postActionListener!=null)
                postActionListener.picClickCallBack(view, item,position);
        }

        /**
         * URL taps inside the post text are passed through unchanged as url, type and id.
         */
        @Override
        public void onUrlClick(String s, String s1, int i) {
            if(postActionListener!=null)
                postActionListener.basicUrlClickCallBack(s, s1, i);
        }
    }

    //2.点赞列表
    public class PraiseListener implements PraiseCommentView.PraiseDetailListener{
        /**
         * Forwards the praise bar's comment, praise and delete taps to the host.
         */
        @Override
        public void onCommentClick(PostItem item) {
            if(postActionListener!=null)
                postActionListener.commentClickCallBack(item);
        }

        @Override
        public void onPraiseClick(PostItem item) {
            if(postActionListener!=null)
                postActionListener.praiseClickCallBack(item);
        }

        @Override
        public void onDeleteClick(PostItem item) {
            if(postActionListener!=null)
                postActionListener.deleteClickCallBack(item);
        }
    }


    //3.评论列表
    public class CommentReplyListener implements WorkworldCommentView.ReplyListener{
        /**
         * Explicit reference to the enclosing adapter.
         */
        public final PostListAdapter postListAdapter = PostListAdapter.this;

        /**
         * Forwards a reply on a comment, along with its post, to the host.
         */
        public void commentReplyCallBack(Comment comment, PostItem item) {
            if(postActionListener!=null)
                postActionListener.commentReplyCallBack(comment, item);
        }

        /**
         * Forwards a delete request for a comment, along with its post, to the host.
         */
        public void commentDeleteReplyCallBack(Comment comment, PostItem item) {
            if(postActionListener!=null)
                postActionListener.commentDeleteReplyCallBack(comment, item);
        }
    }

    public PostActionListener getPostActionListener() {
        return postActionListener;
    }


    //外部点击事件接口
    public interface PostActionListener{
        /**
         * Implemented by the host screen; each method is reached only through this adapter's inner
         * listeners or the total-comments link, and only when the field is set.
         */
        void basicUrlClickCallBack(String url, String type, int id);
        void senderImageCallBack(PostItem item);
        void reSendPostCallBack(PostItem item);
        void picClickCallBack(View v,PostItem item,int position);
        void postMenuCallBack(PostItem item);
        void showPosterDetailCallBack(PostItem item);
        void commentClickCallBack(PostItem item);
        void praiseClickCallBack(PostItem item);
        void deleteClickCallBack(PostItem item);
        void commentReplyCallBack(Comment comment, PostItem item);
        void commentDeleteReplyCallBack(Comment comment, PostItem item);
    }
}
