/*
 * Provides an emoji tab for the chat input extension, showing emoji images in a list whose taps
 * are published as text through the LiveData returned by getEditInfo. Tapping an emoji turns its
 * code point into a string and posts it, while the delete button posts the DELETE marker instead.
 * The adapter reports eight cells beyond the emoji count; those extra cells are drawn blank and
 * taps on them post nothing.
 */
package com.galveza.component_chat.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component.emoji.utils.AYEmojiUtil;
import com.galveza.component_chat.R;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;

public class QyChatEmoticon implements IEmoticonTab {

    /**
     * Posted in place of emoji text, so an observer must compare against this value to tell a
     * delete tap from an emoji.
     */
    public static final String DELETE = "delete";
    private static final int QY_CHAT_EMOTICON_TAB_ORDER = 0;

    /**
     * Values are set with postValue, so several posts made before the main thread runs can reach
     * observers as only the last one.
     */
    private final MutableLiveData<String> mEmojiLiveData = new MutableLiveData<>();

    public QyChatEmoticon() {

    }




    @Override
    public LiveData<String> getEditInfo() {
        return mEmojiLiveData;
    }

    @Override
    public void onTableSelected(int index) {

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_tab_emoji);
    }

    @Override
    public String obtainTabIcon() {
        return null;
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup container) {
        return initView(context, container);
    }

    @Override
    public int order() {
        return QY_CHAT_EMOTICON_TAB_ORDER;
    }

    private void onEmojiItemClicked(View view, int position, RecyclerView.ViewHolder viewHolder) {
        // Positions from getEmojiSize() upward are the blank padding cells.
        if (position >= AYEmojiUtil.getEmojiSize()) {
            return;
        }

        // Character.toChars gives one char for a code point up to 0xFFFF and a surrogate pair
        // above it; both chars of a pair are appended, so the string holds the full emoji.
        char[] emojiChars = Character.toChars(AYEmojiUtil.getEmojiCode(position));
        StringBuilder sb = new StringBuilder(Character.toString(emojiChars[0]));
        for (int i = 1; i < emojiChars.length; i++) {
            sb.append(emojiChars[i]);
        }

        mEmojiLiveData.postValue(sb.toString());
    }

    private void onDeleteClicked(View view) {
        mEmojiLiveData.postValue(DELETE);
    }

    private View initView(Context context, ViewGroup container) {
        // Inflated with a null parent, so no layout params from the container are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.qy_chat_ext_emoji, null);
        RecyclerView recyclerView = view.findViewById(R.id.emoji_list);
        BaseRecyclerAdapter<EmojiHolder> adapter = new EmojiListAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onEmojiItemClicked);
        view.findViewById(R.id.delete_action).setOnClickListener(this::onDeleteClicked);
        return view;
    }

    public static class EmojiHolder extends BaseHolder {

        public ImageView itemImage;
        public EmojiHolder(@NonNull View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.rc_ext_emoji_item);
        }

    }

    public static class EmojiListAdapter extends BaseRecyclerAdapter<EmojiHolder> {

        private final Context context;
        public EmojiListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // For example, 100 emojis give 108 cells, with positions 100 to 107 drawn blank.
            return AYEmojiUtil.getEmojiSize() + 8;
        }

        @Override
        public void onBindViewHolder(EmojiHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            if (position < AYEmojiUtil.getEmojiSize()) {
                holder.itemImage.setVisibility(View.VISIBLE);
                Drawable drawable = AYEmojiUtil.getEmojiDrawable(context, position);
                holder.itemImage.setImageDrawable(drawable);

            } else {
                // INVISIBLE rather than GONE keeps each padding cell's space.
                holder.itemImage.setVisibility(View.INVISIBLE);
            }

        }

        @NonNull
        @Override
        public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Also inflated with a null parent, so parent layout params are not applied to the
            // item.
            View itemView = LayoutInflater.from(context).inflate(R.layout.qy_chat_ext_emoji_item, null);
            return new EmojiHolder(itemView);
        }
    }
}
