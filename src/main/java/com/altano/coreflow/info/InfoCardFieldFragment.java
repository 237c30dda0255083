/*
 * Lets the user choose which card fields fill the title, caption and footer slots of a card, with
 * a preview block that mirrors each choice. onCreate reads entId, type and appId from the
 * arguments written by newInstance. onCreateView binds the views by hand and fills the slots from
 * the selected fields held in the CardFieldState singleton. Clicking a slot opens a
 * CardFieldSelectDialog over the singleton's card field list; confirming stores a fresh copy of
 * the choice in the singleton and updates both the row and the preview. The save view starts a
 * board query whose result goes to CardBoardCallback.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.icon.IconManager;

import com.altano.appresource.BaseFragment;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.databinding.CardFieldItemBinding;
import com.altano.coreflow.databinding.InfoRowBinding;
import com.altano.coreflow.info.util.CardFieldState;
import com.altano.coreflow.info.view.CardFieldSelectDialog;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.card.CardFieldBean;
import com.galveza.flowbase.model.card.CardFieldSelectBean;
import com.galveza.fontlib.IconTextView;

import java.util.List;

public class InfoCardFieldFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView and set to null in onDestroyView, so anything that writes through
     * it must run while the view exists.
     */
    public InfoRowBinding binding;
    /**
     * These three ids are read from the arguments in onCreate and stay null without arguments;
     * they are passed unchanged to the board query on save.
     */
    public String entId;
    public String type;
    public String appId;


    /**
     * Pushes each selected field's title into its slot through applyFieldTitle, then sets the
     * fixed hint text on both subtitle views. If two entries share a property, the later one in
     * the list wins.
     */
    public final void refreshSelectedFields() {
        List<CardFieldSelectBean> selectedFields = CardFieldState.getInstance().selectedFields;
        for (CardFieldSelectBean selectedField : selectedFields) {
            applyFieldTitle(selectedField);
        }

        binding.subtitleView.setText(CoreFlowStringResourceIds.cardFieldHint);
        binding.detailBlock.subtitleView.setText(CoreFlowStringResourceIds.cardFieldHint);
    }

    /**
     * Closes the dialog without touching CardFieldState, so the slot keeps its previous title.
     */
    public static void dismissDialog(final CardFieldSelectDialog dialog, View view) {
        dialog.dialog.dismiss();
    }

    /**
     * Builds a new bean from title, table and field instead of editing dialog.selected, so the
     * dialog's own object is never changed. With nothing selected, an empty bean carrying only the
     * property is stored.
     */
    public final void saveFieldSelection(final CardFieldSelectDialog dialog, String property, View view) {
        CardFieldSelectBean fieldSelectBean = dialog.selected;
        if (fieldSelectBean == null) {
            fieldSelectBean = new CardFieldSelectBean();
        } else {
            fieldSelectBean = new CardFieldSelectBean(
                    fieldSelectBean.getTitle(),
                    fieldSelectBean.getTable(),
                    fieldSelectBean.getField());
        }

        // The property is what replaceByProperty matches on and what applyFieldTitle uses to pick
        // the slot.
        fieldSelectBean.setProperty(property);

        CardFieldState cardFieldState = CardFieldState.getInstance();
        cardFieldState.replaceByProperty(cardFieldState.selectedFields, fieldSelectBean);

        // Updates the visible slot at once rather than waiting for the next refreshSelectedFields.
        applyFieldTitle(fieldSelectBean);

        dialog.dialog.dismiss();
    }

    /**
     * Maps the property to a slot: "firstField" sets the title views, "key_column" the caption
     * views and "matchField" the footer views, each in both the row and the preview block. Any
     * other property changes nothing, and a null property throws NullPointerException from the
     * string switch.
     */
    public final void applyFieldTitle(CardFieldSelectBean item) {

        String title = item.getTitle();
        String property = item.getProperty();

        switch (property) {

            case "firstField": {
                binding.titleView.setText(title);
                binding.detailBlock.titleView.setText(title);
                break;
            }

            case "key_column": {
                binding.captionView.setText(title);
                binding.detailBlock.captionView.setText(title);
                break;
            }

            case "matchField": {
                binding.footerView.setText(title);
                binding.detailBlock.footerView.setText(title);
                break;
            }
        }
    }

    /**
     * The right button cancels and the left confirms. selectProperty travels into the confirm
     * lambda and decides which slot and state entry the choice is written to; selected is the
     * current entry for that property.
     */
    public final void showFieldSelectDialog(final String selectProperty, CardFieldSelectBean selected) {

        List<CardFieldBean> cardFieldList = CardFieldState.getInstance().cardFields;
        final CardFieldSelectDialog dialog = new CardFieldSelectDialog(getContext(), cardFieldList, selected);

        dialog.addRightButton(getString(CoreFlowStringResourceIds.cancel), view -> {
            dismissDialog(dialog, view);
        });

        dialog.addLeftButton(getString(CoreFlowStringResourceIds.confirm), view -> {
            saveFieldSelection(dialog, selectProperty, view);
        });
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

        View root = getLayoutInflater().inflate(CoreFlowResourceIds.fragmentCardField, null, false);
        // id always holds the view being looked up, so the exception after the labelled block can
        // name the first missing view. Every break jumps there, and only a complete bind reaches
        // the return.
        int id;
        missingView:
        {

            id = ViewIds.firstFieldLayout;
            LinearLayout topLayout = root.findViewById(id);
            if (topLayout == null) break missingView;
            id = ViewIds.iconView;
            IconTextView iconView = root.findViewById(id);
            if (iconView == null) break missingView;
            id = ViewIds.titleView;
            TextView titleView = root.findViewById(id);
            if (titleView == null) break missingView;
            id = ViewIds.subtitleView;
            TextView subtitleView = root.findViewById(id);
            if (subtitleView == null) break missingView;
            id = ViewIds.imageContainer;
            ImageView imageContainer = root.findViewById(id);
            if (imageContainer == null) break missingView;
            id = ViewIds.keyColumnLayout;
            LinearLayout secondIcon = root.findViewById(id);
            if (secondIcon == null) break missingView;
            id = ViewIds.captionView;
            IconTextView captionView = root.findViewById(id);
            if (captionView == null) break missingView;
            id = ViewIds.footerView;
            TextView footerView = root.findViewById(id);
            if (footerView == null) break missingView;

            id = ViewIds.detailBlock;
            View detailBlock = root.findViewById(id);
            if (detailBlock == null) break missingView;

            // cardBlock stays null unless every preview child is found, and cardId then names the
            // missing one. detailBlock is cast to FrameLayout and passed as both root arguments of
            // CardFieldItemBinding, so a detailBlock of another type throws ClassCastException.
            CardFieldItemBinding cardBlock = null;
            int cardId;

            // 卡片预览区域内的视图缺失时按卡片视图报错
            missingCardView:
            {
                cardId = ViewIds.cardText;
                TextView cardText = detailBlock.findViewById(cardId);
                if (cardText == null) break missingCardView;
                cardId = ViewIds.cardView;
                CardView cardView = detailBlock.findViewById(cardId);
                if (cardView == null) break missingCardView;
                cardId = ViewIds.cardIcon;
                IconTextView cardIcon = detailBlock.findViewById(cardId);
                if (cardIcon == null) break missingCardView;
                cardId = ViewIds.cardTitle;
                TextView cardTitle = detailBlock.findViewById(cardId);
                if (cardTitle == null) break missingCardView;
                FrameLayout card = (FrameLayout) detailBlock;
                cardId = ViewIds.cardCaption;
                TextView cardCaption = detailBlock.findViewById(cardId);
                if (cardCaption == null) break missingCardView;
                cardId = ViewIds.cardFooter;
                TextView cardFooter = detailBlock.findViewById(cardId);
                if (cardFooter == null) break missingCardView;
                cardId = ViewIds.cardSubtitle;
                TextView cardSubtitle = detailBlock.findViewById(cardId);
                if (cardSubtitle == null) break missingCardView;
                cardId = ViewIds.cardImage;
                ImageView cardImage = detailBlock.findViewById(cardId);
                if (cardImage == null) break missingCardView;
                cardBlock = new CardFieldItemBinding(card, cardText, cardView, cardIcon, cardTitle, card,
                        cardCaption, cardFooter, cardSubtitle, cardImage);
            }
            // A missing preview view throws here, naming the id searched inside detailBlock, and
            // never reaches the outer message.
            if (cardBlock == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + detailBlock.getResources().getResourceName(cardId));
            }

            // The save view is stored as valueView, so its clicks reach onClick with the saveView
            // id.
            id = ViewIds.saveView;
            TextView valueView = root.findViewById(id);
            if (valueView == null) break missingView;
            id = ViewIds.valueQuickSelectView;
            TextView valueQuickSelectView = root.findViewById(id);
            if (valueQuickSelectView == null) break missingView;
            // Throws ClassCastException if the inflated layout's root is not a LinearLayout.
            LinearLayout rootView = (LinearLayout) root;

            binding = new InfoRowBinding(
                    rootView, topLayout, iconView, titleView, subtitleView, imageContainer,
                    secondIcon, captionView, footerView, cardBlock, valueView,
                    valueQuickSelectView);

            setContentView(rootView);

            // topLayout carries the firstFieldLayout id and valueView the saveView id, so they
            // open the firstField dialog and start the save. An imageContainer click matches no
            // branch of onClick.
            binding.imageContainer.setOnClickListener(this);
            binding.topLayout.setOnClickListener(this);
            binding.valueView.setOnClickListener(this);

            // Both slot icons get the same glyph from IconManager's loader.
            String icon = IconManager.resetLoader().getIcon("编辑字段");
            binding.secondIcon.setText(icon);
            binding.iconView.setText(icon);

            // Must come after binding is assigned, since applyFieldTitle writes through it.
            refreshSelectedFields();
            return;
        }
        throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(id));
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();


        // Each slot branch opens the dialog with the current entry for its property, looked up in
        // the shared state.
        if (id == ViewIds.keyColumnLayout) {

            CardFieldState cardFieldState = CardFieldState.getInstance();
            showFieldSelectDialog("key_column",
                    cardFieldState.findByProperty(cardFieldState.selectedFields, "key_column"));

        } else if (id == ViewIds.firstFieldLayout) {

            CardFieldState cardFieldState = CardFieldState.getInstance();
            showFieldSelectDialog("firstField",
                    cardFieldState.findByProperty(cardFieldState.selectedFields, "firstField"));

        } else if (id == ViewIds.saveView) {
            // Progress is shown before the query, and CardBoardCallback, built on this fragment,
            // receives the result; the literal "board" is the last query argument.
            getBaseActivity().showProgress();
            FlowDataRemoteApi.queryInstanceResult(entId, type, appId, "board")
                    .subscribe(new CardBoardCallback(InfoCardFieldFragment.this));
        }
    }

    /**
     * The three argument keys must match the ones onCreate reads back.
     */
    public static InfoCardFieldFragment newInstance(String entId, String type, String appId) {
        Bundle args = new Bundle();
        args.putString("entId", entId);
        args.putString("type", type);
        args.putString("appId", appId);

        InfoCardFieldFragment fragment = new InfoCardFieldFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, entId, type and appId stay null.
        if (getArguments() != null) {
            entId = getArguments().getString("entId");
            type = getArguments().getString("type");
            appId = getArguments().getString("appId");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the reference to the destroyed view hierarchy; any slot update before the next
        // onCreateView would then throw NullPointerException.
        binding = null;
    }

}
