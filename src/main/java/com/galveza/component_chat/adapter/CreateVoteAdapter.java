/*
 * Edits a vote's questions in a RecyclerView. Each question row holds a title field, a
 * single/multiple switch with a max-select field, and a nested option list built by an inner
 * adapter. Edits are written straight into the beans of the shared questions list through text
 * watchers and listeners, so that list is the form's state. Adding or removing a question or an
 * option refreshes the whole outer adapter, which rebinds every question and recreates each nested
 * option adapter. Removing an option's image first calls the survey API.
 */
package com.galveza.component_chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.MaxHeightRecyclerView;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.kyleduo.switchbutton.SwitchButton;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api.SurveyApi;
import com.galveza.component_chat.api2.ResultTextChecker;
import com.galveza.component_chat.models.CreateVoteBean;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class CreateVoteAdapter extends BaseRecyclerAdapter {

    public final Context context;
    /**
     * Shared with the caller and changed in place by every edit; its order sets the numbered
     * question labels.
     */
    public final List<CreateVoteBean.ListBean> questions;
    /**
     * Indexes of the question and option whose add-image icon was last tapped, set by pickImage
     * before the media chooser opens; both start at 0.
     */
    public int questionPos = 0;
    public int optionPos = 0;
    /**
     * Sent with each image delete request together with the option's file id.
     */
    public String voteId = "";

    public CreateVoteAdapter(Context context, List<CreateVoteBean.ListBean> questions, String voteId) {
        this.context = context;
        this.questions = questions;
        this.voteId = voteId;
    }

    /**
     * Appends an empty question and rebinds all rows. The add button then moves to the new last
     * row, and the delete buttons reappear once there are two questions.
     */
    private void addQuestion(View view) {
        questions.add(new CreateVoteBean.ListBean());
        notifyDataSetChanged();
    }

    /**
     * Removes by object rather than by index, because the bean captured at bind time stays correct
     * after other rows shift. Rebinding renumbers the labels.
     */
    private void removeQuestion(CreateVoteBean.ListBean question, View view) {
        questions.remove(question);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new QuestionHolder(LayoutInflater.from(context).inflate(R.layout.qy_chat_item_create_vote, viewGroup, false));
    }

    /**
     * Both framework bind overrides cast to QuestionHolder and forward to the typed overload
     * below.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseHolder baseHolder, @SuppressLint("RecyclerView") int i) {
        onBindViewHolder((QuestionHolder) baseHolder, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        QuestionHolder holder = (QuestionHolder) viewHolder;
        onBindViewHolder(holder, i);
    }

    public void onBindViewHolder(@NonNull QuestionHolder holder, @SuppressLint("RecyclerView") int i) {
        super.onBindViewHolder(holder, i);
        CreateVoteBean.ListBean question = questions.get(i);
        // Only the last row shows the add button, and delete is hidden while a single question
        // remains, so the UI cannot empty the list. For example, with 3 questions only row 2 shows
        // add, and all three show delete.
        holder.addView.setVisibility(i == questions.size() - 1 ? View.VISIBLE : View.GONE);
        holder.deleteView.setVisibility(questions.size() == 1 ? View.GONE : View.VISIBLE);
        // click listener
        holder.addView.setOnClickListener(this::addQuestion);
        holder.deleteView.setOnClickListener(v -> removeQuestion(question, v));
        // multi switch
        holder.multiSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            holder.maxLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            question.setType(isChecked ? "multiple" : "single");
            if (!isChecked) question.setMaxSelectStr("");
        });
        // max select edit
        TextWatcher maxSelectWatcher = (TextWatcher) holder.maxSelectEdit.getTag();
        if (maxSelectWatcher != null) holder.maxSelectEdit.removeTextChangedListener(maxSelectWatcher);
        maxSelectWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                question.setMaxSelectStr(editable.toString());
            }
        };
        holder.maxSelectEdit.setTag(maxSelectWatcher);
        holder.maxSelectEdit.addTextChangedListener(maxSelectWatcher);
        // name edit
        TextWatcher nameWatcher = (TextWatcher) holder.nameEdit.getTag();
        if (nameWatcher != null) holder.nameEdit.removeTextChangedListener(nameWatcher);
        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                question.setTitle(editable.toString());
            }
        };
        holder.nameEdit.setTag(nameWatcher);
        holder.nameEdit.addTextChangedListener(nameWatcher);
        // load data
        holder.tipView.setText(AppResourceUtils.getResourceString(context, R.string.qy_chat_question) + (i + 1));
        // The new watchers are already attached, so these setText calls fire them and store the
        // same text back. A null title or max-select string therefore becomes an empty string.
        holder.nameEdit.setText(question.getTitle());
        holder.multiSwitch.setCheckedImmediately(question.getType().equals("multiple"));
        holder.maxSelectEdit.setText(question.getMaxSelectStr());
        // init options
        List<CreateVoteBean.ListBean.OptionBean> options = question.getOption();
        // A fresh layout manager and adapter are created on every bind, so option state lives only
        // in the beans.
        holder.optionList.setLayoutManager(new LinearLayoutManager(context));
        holder.optionList.setAdapter(new BaseRecyclerAdapter() {
            // Creates and attaches an option list on the first add when the question has none.
            // Refreshing the outer adapter rebinds this question, so the new adapter reads the new
            // list.
            private void addOption(List<CreateVoteBean.ListBean.OptionBean> options, View v) {
                if (options == null) question.setOption(options = new ArrayList<>());
                options.add(new CreateVoteBean.ListBean.OptionBean());
                CreateVoteAdapter.this.notifyDataSetChanged();
            }

            // Removes the option by identity, then refreshes the outer adapter, which rebuilds
            // this nested list.
            private void removeOption(List<CreateVoteBean.ListBean.OptionBean> options, CreateVoteBean.ListBean.OptionBean option, View v) {
                options.remove(option);
                CreateVoteAdapter.this.notifyDataSetChanged();
            }

            private void pickImage(int pos, int optionPos, View v) {
                // remember which option the chosen image belongs to
                CreateVoteAdapter.this.questionPos = pos;
                CreateVoteAdapter.this.optionPos = optionPos;
                // Opens the media chooser from the hosting activity, so context must be a
                // FragmentActivity for this cast to succeed.
                FileImageServiceUtil.navigateChooseMedia((FragmentActivity) context, null, false, false, false,
                        1, 290, null);
            }

            @Override
            public int getItemCount() {
                // One extra trailing row holds the add-option button, so 3 options give 4 rows and
                // a null list gives just that row.
                return options == null ? 1 : options.size() + 1;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.qy_chat_item_create_question, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(@NonNull BaseHolder baseHolder, @SuppressLint("RecyclerView") int i) {
                onBindViewHolder((OptionHolder) baseHolder, i);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
                onBindViewHolder((OptionHolder) viewHolder, i);
            }

            public void onBindViewHolder(@NonNull OptionHolder holder, @SuppressLint("RecyclerView") int position) {
                // The trailing row, or the only row when options is null, shows just the add
                // button and hides the option editor.
                if (options == null || position == options.size()) {
                    holder.addImageView.setVisibility(View.VISIBLE);
                    holder.root.setVisibility(View.GONE);
                    holder.addImageView.setOnClickListener(v -> addOption(options, v));
                } else {
                    CreateVoteBean.ListBean.OptionBean option = options.get(position);
                    // Delete is disabled only when exactly two options remain. With one or three
                    // options it stays enabled.
                    holder.deleteIcon.setEnabled(options.size() != 2);
                    holder.addImageView.setVisibility(View.GONE);
                    holder.root.setVisibility(View.VISIBLE);
                    // Here i is the enclosing question's position, captured from the outer bind,
                    // and position is the option's index within it.
                    holder.addImageIcon.setOnClickListener(v -> pickImage(i, position, v));
                    holder.deleteIcon.setOnClickListener(v -> removeOption(options, option, v));
                    // add title edit
                    TextWatcher watcher = (TextWatcher) holder.titleEdit.getTag();
                    if (watcher != null) holder.titleEdit.removeTextChangedListener(watcher);
                    holder.titleEdit.setText(TextUtils.isEmpty(option.getTitle()) ? "" : option.getTitle());
                    watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            option.setTitle(editable.toString());
                        }
                    };
                    holder.titleEdit.setTag(watcher);
                    holder.titleEdit.addTextChangedListener(watcher);

                    // remove image
                    holder.removeImageIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks the server to delete the image by vote id and file id. Local
                            // fields are cleared and rows rebound only on success; a failure
                            // leaves the image shown and toasts the server's message.
                            SurveyApi surveyApi = RetrofitManager.create(SurveyApi.class);
                            Rx.req(surveyApi.deleteImage(voteId, option.getFid()), new ResultTextChecker()).subscribe(new AyResponseCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    option.setFid(0);
                                    option.setImgUrl("");
                                    option.setImgThumbUrl("");
                                    CreateVoteAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onFail(ApiException e) {
                                    super.onFail(e);
                                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                                }
                            });
                        }
                    });

                    // show attached image
                    if (!TextUtils.isEmpty(option.getImgThumbUrl())) {
                        // A non-empty thumbnail URL means an image is attached. It loads with a
                        // placeholder, and the remove icon replaces the add icon; with no URL the
                        // reverse is shown.
                        String url = option.getImgThumbUrl();
                        ((RequestBuilder) Glide.with(context).load(url).placeholder(R.drawable.qy_fresco_pic_empty)).into(holder.attachImage);
                        holder.attachImage.setVisibility(View.VISIBLE);
                        holder.removeImageIcon.setVisibility(View.VISIBLE);
                        holder.addImageIcon.setVisibility(View.GONE);
                    } else {
                        holder.attachImage.setVisibility(View.GONE);
                        holder.removeImageIcon.setVisibility(View.GONE);
                        holder.addImageIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Views of one question row. optionList hosts the nested option adapter created on each bind.
     */
    public static class QuestionHolder extends BaseHolder {
        public final TextView tipView;
        public final TextView deleteView;
        public final EditText nameEdit;
        public final SwitchButton multiSwitch;
        public final EditText maxSelectEdit;
        public final View maxLayout;
        public final MaxHeightRecyclerView optionList;
        public final View addView;

        public QuestionHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.question_tip);
            deleteView = itemView.findViewById(R.id.question_delete);
            nameEdit = itemView.findViewById(R.id.edit_question_name);
            maxSelectEdit = itemView.findViewById(R.id.edit_max_select);
            multiSwitch = itemView.findViewById(R.id.switch_multi);
            optionList = itemView.findViewById(R.id.question_list);
            addView = itemView.findViewById(R.id.layout_add);
            maxLayout = itemView.findViewById(R.id.layout_max);
        }
    }

    /**
     * Views of one option row. root holds the option editor and addImageView the add-option
     * button, and each bind shows exactly one of the two.
     */
    public static class OptionHolder extends BaseHolder {
        public final EditText titleEdit;
        public final IconTextView deleteIcon;
        public final IconTextView addImageIcon;
        public final IconTextView removeImageIcon;
        public final View addImageView;
        public final View root;
        public final ImageView attachImage;

        public OptionHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.question_view);
            deleteIcon = itemView.findViewById(R.id.icon_delete);
            titleEdit = itemView.findViewById(R.id.edit_vote_name);
            addImageIcon = itemView.findViewById(R.id.icon_add_image);
            attachImage = itemView.findViewById(R.id.attach_img);
            removeImageIcon = itemView.findViewById(R.id.icon_close);
            addImageView = itemView.findViewById(R.id.add_view);
        }
    }
}
