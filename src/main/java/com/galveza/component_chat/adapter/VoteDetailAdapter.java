/*
 * Shows each survey question as a row with a nested option list, and that list's adapter is
 * rebuilt on every bind. When hasVote is 1 or status is 0, both levels show counts, progress bars
 * and numbering (result mode). Otherwise the options show check icons that the user taps to change
 * the question's selection. Selections live in each question's checked list, which is changed in
 * place, so they survive rebinds, and the StatusListener is told after each such tap. In result
 * mode, taps on counts post a VoteDetailActivity.VoteQuestion on the default EventBus, and the
 * last row can open VoteMemberListActivity.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.MaxHeightRecyclerView;
import com.galveza.component_chat.R;
import com.galveza.component_chat.VoteDetailActivity;
import com.galveza.component_chat.VoteMemberListActivity;
import com.galveza.component_chat.models.VoteDetailBean;
import com.galveza.component_chat.view.ItemProgressView;
import com.galveza.db.entity.PictureEntity;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.ImageViewerService;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import org.greenrobot.eventbus.EventBus;

public class VoteDetailAdapter extends BaseRecyclerAdapter {

    public final List<VoteDetailBean.ListBean> voteList;
    public final Context context;
    /**
     * Size of the bean's join list, read once at construction and shown on the last row.
     */
    public int joinCount = 0;
    /**
     * When anonymous is 1, the member-list link, the per-option voter icon and the count taps are
     * all disabled.
     */
    public int anonymous = 0;
    /**
     * status and hasVote together pick the mode for both levels: result mode when hasVote is 1 or
     * status is 0, selection mode otherwise.
     */
    public int status = 0;
    public int surveyId = 0;
    public int hasVote = 0;
    public String entId = "";
    public String targetId = "";
    /**
     * Set by the caller. In result mode, this flag together with anonymous != 1 decides whether
     * per-option voter details can be opened.
     */
    public final boolean canVote;

    //状态监听
    public StatusListener listener;

    /**
     * Called after every tap on an option in selection mode, whether or not the tap changed the
     * selection.
     */
    public interface StatusListener {
        void checkStatus();
    }

    /**
     * voteDetailBean.getJoinList() must be non-null, since its size is read here.
     */
    public VoteDetailAdapter(Context context, VoteDetailBean voteDetailBean,
                             String entId, String targetId, boolean canVote) {
        this.voteList = voteDetailBean.getList();
        this.context = context;
        this.joinCount = voteDetailBean.getJoinList().size();
        this.anonymous = voteDetailBean.getAnonymous();
        this.status = voteDetailBean.getStatus();
        this.surveyId = voteDetailBean.getSurveyId();
        this.hasVote = voteDetailBean.getHasVote();
        this.entId = entId;
        this.targetId = targetId;
        this.canVote = canVote;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_vote_datail,
                parent, false);
        return new VoteDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Forwards to the BaseHolder overload; the cast assumes the holder came from
        // onCreateViewHolder above.
        onBindViewHolder((BaseHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VoteDetailHolder detailHolder = (VoteDetailHolder) holder;
        VoteDetailBean.ListBean listBean = voteList.get(position);
        // A null question returns early, so the recycled row keeps whatever it was last bound to.
        if (listBean == null) {
            return;
        }

        // The member-count link shows only on the last question, in result mode, and when the
        // survey is not anonymous. For example, with 3 questions, hasVote 1 and anonymous 0, only
        // position 2 shows it. The else branch hides it again because holders are recycled.
        if (position == voteList.size() - 1 && (hasVote == 1 || status == 0) && anonymous != 1) {
            detailHolder.usersLayout.setVisibility(View.VISIBLE);
            detailHolder.usersLayout.setOnClickListener(v -> {
                Intent intent = new Intent(context, VoteMemberListActivity.class);
                intent.putExtra("targetId", targetId);
                intent.putExtra("surveyId", surveyId);
                intent.putExtra("entId", entId);
                context.startActivity(intent);
            });
            // joinCount is turned into a String before formatting, so the placeholder receives
            // text, not a number.
            detailHolder.joinUsersView.setText(String
                    .format(AppResourceUtils.getResourceString(context, R.string
                                    .qy_chat_vote_member_count),
                            joinCount + ""));
        } else {
            detailHolder.usersLayout.setVisibility(View.GONE);
        }

        // The question label is 1-based: position 0 shows the prefix followed by 1.
        detailHolder.tipView.setText(AppResourceUtils.getResourceString(context, R.string.qy_chat_question)
                + (position + 1));
        // "single" gives the radio label. Otherwise a non-zero maxSelect is formatted into the
        // limited-multiple label, and 0 means no limit, the same 0 rule the click handler uses.
        detailHolder.typeView.setText(listBean.getType().equals("single")
                ? AppResourceUtils.getResourceString(context, R.string.qy_chat_quote_radio) :
                listBean.getMaxSelect() != 0
                        ? String.format(AppResourceUtils
                        .getResourceString(context, R.string
                                .qy_chat_quote_multi_limit), listBean.getMaxSelect())
                        : AppResourceUtils.getResourceString(context, R.string.qy_chat_quote_multi_no_limit));
        // 题目
        String title = listBean.getTitle();
        detailHolder.questionNameView.setText(title);
        int num = listBean.getNum();
        // The question's vote total appears only when hasVote is 1; status 0 alone still shows the
        // bars but leaves this total blank.
        detailHolder.ticketSumView.setText(hasVote == 1 ? String.format(AppResourceUtils.
                getResourceString(context, R.string.qy_chat_sum_ticket), num) : "");
        // The inner adapter created below captures options, checked and num. A fresh adapter is
        // set on every bind, so a recycled row never keeps another question's options.
        List<VoteDetailBean.ListBean.OptionBean> options = listBean.getOption();
        List<Integer> checked = listBean.getChecked();
        //option list
        detailHolder.optionList.setLayoutManager(new LinearLayoutManager(context));
        detailHolder.optionList.setAdapter(new BaseRecyclerAdapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.qy_chat_item_question,
                        parent, false));
            }

            @Override
            public int getItemCount() {
                // A null option list yields an empty inner list.
                return options == null ? 0 : options.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Both framework overloads cast to OptionHolder and call the typed overload below;
                // Java picks that more specific overload at compile time, so this does not
                // recurse.
                onBindViewHolder((OptionHolder) holder, position);
            }

            @Override
            public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
                onBindViewHolder((OptionHolder) holder, position);
            }

            public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
                VoteDetailBean.ListBean.OptionBean optionBean = options.get(position);
                // Result mode hides the tappable action icon and shows counts and a bar. Selection
                // mode does the reverse and keeps the voter icon INVISIBLE, so its space stays
                // reserved.
                if (hasVote == 1 || status == 0) {
                    holder.ticketView.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.actionIcon.setVisibility(View.GONE);
                    holder.ticketView.setText(String.format(AppResourceUtils.getResourceString(context, R
                            .string.qy_chat_item_ticket), optionBean.getNum()));
                    // The bar fraction is this option's votes over the question total; for
                    // example, 3 of 12 gives 0.25. Adding 0f forces float division, and a total of
                    // 0 gives NaN or Infinity, which setProgress receives unchanged.
                    float v = (optionBean.getNum() + 0f) / num;
                    holder.progressView.setProgress(v);
                    if (canVote && anonymous != 1) {
                        holder.expandUsersIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.expandUsersIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.ticketView.setVisibility(View.GONE);
                    holder.progressView.setVisibility(View.GONE);
                    holder.actionIcon.setVisibility(View.VISIBLE);
                    holder.expandUsersIcon.setVisibility(View.INVISIBLE);
                }

                // Numbering such as "1." appears only in result mode.
                holder.positionView.setText(hasVote == 1 || status == 0 ? position + 1 + "." : "");

                // checked holds option ids. A chosen option is drawn in the theme colour, and its
                // check mark shows only once hasVote is 1.
                if (checked.contains(optionBean.getOptionId())) {
                    holder.positionView.setTextColor(context.getResources().getColor(R.color
                            .qy_chat_theme_value));
                    holder.optionNameView.setTextColor(context.getResources().getColor(R.color
                            .qy_chat_theme_value));
                    holder.checkIcon.setVisibility(hasVote == 1 ? View.VISIBLE : View.GONE);
                } else {
                    holder.positionView.setTextColor(context.getResources().getColor(R.color
                            .text_content_level1));
                    holder.optionNameView.setTextColor(context.getResources().getColor(R.color
                            .text_content_level1));
                    holder.checkIcon.setVisibility(View.GONE);
                }

                // An option may have no title. In that case the name view is hidden and the
                // divider is left as it was. With a title, the divider shows only when there is a
                // thumbnail.
                if (TextUtils.isEmpty(optionBean.getTitle())) {
                    holder.optionNameView.setVisibility(View.GONE);
                } else {
                    holder.dividerLine.setVisibility(TextUtils.isEmpty(optionBean.getImgThumbUrl()) ?
                            View.GONE : View.VISIBLE);
                    holder.optionNameView.setVisibility(View.VISIBLE);
                    holder.optionNameView.setText(optionBean.getTitle());
                }

                // In selection mode this icon mirrors checked; it is set in both modes, although
                // result mode hides it.
                holder.actionIcon.setImageResource(checked.contains(optionBean.getOptionId()) ?
                        R.drawable.qy_chat_icon_option_check : R.drawable.qy_chat_icon_option_uncheck);
                holder.getMainView().setOnClickListener(v -> {
                    // options can only be changed before voting while the vote is still open
                    if (hasVote != 1 && status != 0) {
                        // Single choice: tapping an unchosen option replaces the whole selection,
                        // and tapping the chosen one does nothing, so a single-choice question
                        // cannot be cleared.
                        if (listBean.getType().equals("single")) {
                            if (!checked.contains(optionBean.getOptionId())) {
                                checked.clear();
                                checked.add(optionBean.getOptionId());
                                // Resolves to the inner adapter, the innermost enclosing one, and
                                // redraws all its options so the previous choice loses its
                                // highlight.
                                notifyDataSetChanged();
                            }
                        } else {
                            // Multiple choice toggles. Removal always works, but adding needs room
                            // under maxSelect, or maxSelect 0 for no limit; for example, with
                            // maxSelect 2 and two options chosen, a third tap is ignored.
                            if (checked.contains(optionBean.getOptionId())) {
                                // Boxing to Integer makes remove(Object) run and remove the id; a
                                // plain int argument would be taken as an index.
                                checked.remove(new Integer(optionBean.getOptionId()));
                                notifyDataSetChanged();
                            } else if (checked.size() < listBean.getMaxSelect() || listBean
                                    .getMaxSelect() == 0) {
                                checked.add(optionBean.getOptionId());
                                notifyDataSetChanged();
                            }
                        }
                        // Runs after every tap in selection mode, even when the tap changed
                        // nothing.
                        if (listener != null) {
                            listener.checkStatus();
                        }
                    }

                });

                // The bar and the count open voter details under one rule: result mode, canVote
                // set, and not anonymous. The event carries the question id, the option id, a
                // label made of a resource prefix plus the 1-based option index, and the option's
                // vote count.
                holder.progressView.setOnClickListener(v -> {
                    if ((hasVote == 1 || status == 0) && canVote && anonymous != 1) {
                        EventBus.getDefault().post(new VoteDetailActivity.VoteQuestion(listBean.getQuestionId(),
                                optionBean.getOptionId(), AppResourceUtils.getResourceString
                                (context, R.string.qy_chat_vote_select_item) + (position + 1),
                                optionBean.getNum()));
                    }
                });

                holder.ticketView.setOnClickListener(v -> {
                    if ((hasVote == 1 || status == 0) && canVote && anonymous != 1) {
                        EventBus.getDefault().post(new VoteDetailActivity.VoteQuestion(listBean.getQuestionId(),
                                optionBean.getOptionId(), AppResourceUtils.getResourceString
                                (context, R.string.qy_chat_vote_select_item) + (position + 1),
                                optionBean.getNum()));
                    }
                });

                // Posts without a check of its own. The icon is VISIBLE only in the case the two
                // listeners above check, and invisible views receive no clicks.
                holder.expandUsersIcon.setOnClickListener(v -> {
                    EventBus.getDefault().post(new VoteDetailActivity.VoteQuestion(listBean.getQuestionId(), optionBean
                            .getOptionId(), AppResourceUtils.getResourceString(context, R.string
                            .qy_chat_vote_select_item) + (position + 1), optionBean.getNum()));
                });

                // When a thumbnail URL is present, Glide loads it with the placeholder drawable
                // shown until it arrives.
                if (!TextUtils.isEmpty(optionBean.getImgThumbUrl())) {
                    holder.attachImage.setVisibility(View.VISIBLE);
                    ((RequestBuilder) Glide.with(context)
                            .load(optionBean.getImgThumbUrl())
                            .placeholder(R.drawable.qy_fresco_pic_empty))
                            .into(holder.attachImage);

                    // Opens the image viewer on a one-item list holding the full-size and
                    // thumbnail URLs, starting at index 0. Without a viewer service the tap does
                    // nothing.
                    holder.attachImage.setOnClickListener(v -> {
                        ArrayList<PictureEntity> pictureEntities = new ArrayList<>();
                        PictureEntity pictureEntity = new PictureEntity();
                        pictureEntity.setOriginal(optionBean.getImgUrl());
                        pictureEntity.setThumbnail(optionBean.getImgThumbUrl());
                        pictureEntities.add(pictureEntity);
                        ImageViewerService imageViewerService = FileImageServiceUtil.getImageViewerService();
                        if (imageViewerService != null) {
                            imageViewerService.showPicViewer(v, pictureEntities, 0, false);
                        }
                    });
                } else {
                    // Hidden again on recycled rows whose option has no thumbnail.
                    holder.attachImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null question list counts as empty.
        return voteList == null ? 0 : voteList.size();
    }

    /**
     * Looks up the question row's views once per inflated layout, so binding never searches the
     * view tree.
     */
    public static class VoteDetailHolder extends BaseHolder {
        public final TextView tipView;
        public final TextView typeView;
        public final TextView questionNameView;
        public final MaxHeightRecyclerView optionList;
        public final TextView ticketSumView;
        public final LinearLayout usersLayout;
        public final TextView joinUsersView;

        public VoteDetailHolder(View contentView) {
            super(contentView);
            tipView = contentView.findViewById(R.id.question_tip);
            typeView = contentView.findViewById(R.id.question_type);
            questionNameView = contentView.findViewById(R.id.question_name);
            optionList = contentView.findViewById(R.id.question_list);
            ticketSumView = contentView.findViewById(R.id.ticket_sum);
            usersLayout = contentView.findViewById(R.id.layout_users);
            joinUsersView = contentView.findViewById(R.id.join_users);
        }
    }

    /**
     * Looks up each option row's views once per inflated layout; the option adapter's binding sets
     * every visibility each time.
     */
    public static class OptionHolder extends BaseHolder {
        public final ImageView actionIcon;
        public final TextView optionNameView;
        public final IconTextView checkIcon;
        public final TextView positionView;
        public final ImageView attachImage;
        public final ItemProgressView progressView;
        public final TextView ticketView;
        public final IconTextView expandUsersIcon;
        public final View dividerLine;

        public OptionHolder(View contentView) {
            super(contentView);
            actionIcon = contentView.findViewById(R.id.icon_action);
            optionNameView = contentView.findViewById(R.id.option_name);
            checkIcon = contentView.findViewById(R.id.icon_check);
            positionView = contentView.findViewById(R.id.position_name);
            attachImage = contentView.findViewById(R.id.attach_img);
            progressView = contentView.findViewById(R.id.progress_view);
            ticketView = contentView.findViewById(R.id.ticket_item);
            dividerLine = contentView.findViewById(R.id.line);
            expandUsersIcon = contentView.findViewById(R.id.expand_vote_user);
        }
    }
}
