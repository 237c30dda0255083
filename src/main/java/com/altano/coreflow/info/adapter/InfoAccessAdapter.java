/*
 * Shows the access list of an info record in a RecyclerView with three row kinds picked by each
 * model's type: 0 is a title, 1 is a user avatar with a name, and 2 is an expand button. Any other
 * type is inflated as a title row. Tapping the button marks the model's access entry as expanded
 * and has InfoAccessDetailActivity rebuild the whole model list from its accessList. The change is
 * then applied to the current list as a DiffUtil diff rather than a full refresh. For that path
 * the listener must be an InfoAccessAdapterListener.
 */
package com.altano.coreflow.info.adapter;

import com.bumptech.glide.Glide;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.LoadAvatarUtils;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.InfoAccessAdapterListener;
import com.altano.coreflow.info.InfoAccessDetailActivity;
import com.altano.coreflow.info.InfoAccessDiffCallback;
import com.altano.coreflow.info.model.InfoAccessModel;

import java.util.ArrayList;
import java.util.List;

public class InfoAccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * On expand this list is replaced wholesale rather than edited in place, so the old list stays
   * intact for the diff.
   */
  public List<InfoAccessModel> items = new ArrayList<>();
  /**
   * Declared as the empty AccessListener interface but cast to InfoAccessAdapterListener on click;
   * while it is null, the button does nothing.
   */
  public AccessListener listener;


  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // An empty list maps to type 0; otherwise the model's type selects the layout in
    // onCreateViewHolder.
    if (items != null && !items.isEmpty()) {
      return items.get(position).getType();
    }
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = null;
    switch (viewType) {
      case 0:
        view = LayoutInflater.from(parent.getContext()).inflate(CoreFlowResourceIds.itemInfoAccessTitle, parent, false);
        return new TitleHolder(view);
      case 1:
        view = LayoutInflater.from(parent.getContext()).inflate(CoreFlowResourceIds.itemInfoAccessUser, parent, false);
        return new AvatarHolder(view);
      case 2:
        view = LayoutInflater.from(parent.getContext()).inflate(CoreFlowResourceIds.itemInfoAccessButton, parent, false);
        return new ButtonHolder(view);
      default:
        view = LayoutInflater.from(parent.getContext()).inflate(CoreFlowResourceIds.itemInfoAccessTitle, parent, false);
        return new TitleHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    InfoAccessModel accessModel = items.get(position);
    // The holder class was chosen from the same type in onCreateViewHolder, so each cast matches;
    // a type outside 0 to 2 reaches default and binds nothing.
    switch (getItemViewType(position)) {
      case 0:
        TitleHolder titleHolder = (TitleHolder) holder;
        titleHolder.titleView.setText(accessModel.getTitle());
        break;
      case 1:
        AvatarHolder avatarHolder = (AvatarHolder) holder;
        // The helper turns the user id into an avatar URL, which Glide loads cropped to a circle,
        // showing the placeholder until it arrives.
        String loadAvatarUrl = LoadAvatarUtils.getLoadAvatarUrl(accessModel.getUserId());
        Glide.with(avatarHolder.avatarView.getContext())
            .load(loadAvatarUrl)
            .circleCrop()
            .placeholder(DrawableIds.avatarPlaceholder)
            .into(avatarHolder.avatarView);
        avatarHolder.nameView.setText(accessModel.getName());
        break;
      case 2:
        ButtonHolder buttonHolder = (ButtonHolder) holder;
        // The listener is set again on every bind, so it captures the model now at this position.
        buttonHolder.actionButton.setOnClickListener(view -> {
          onExpandClick(accessModel,view);
        });
      // Case 2 has no break, so it continues into default, which does nothing more.
      default:
        break;
    }
  }



  private void onExpandClick(InfoAccessModel accessModel,View view){
    if(listener != null){
      InfoAccessAdapterListener adapterListener = (InfoAccessAdapterListener) listener;
      // expand the entry, rebuild the list and apply the changes as a diff
      accessModel.getInfoAccess().setExpand(true);
      InfoAccessDetailActivity activity = adapterListener.activity;
      // The old list is read before items is replaced, and the rebuild runs after setExpand, so
      // the new list reflects the expanded entry.
      List<InfoAccessModel> oldItems = activity.adapter.items;
      List<InfoAccessModel> newItems = InfoAccessDetailActivity.buildAccessModels(activity, activity.accessList);
      // Passing true makes DiffUtil also detect moved items.
      DiffUtil.DiffResult result = DiffUtil.calculateDiff(new InfoAccessDiffCallback(adapterListener, oldItems, newItems), true);
      InfoAccessAdapter adapter = adapterListener.activity.adapter;
      // The new list must be in place before dispatchUpdatesTo, because the notify calls it issues
      // make the RecyclerView rebind against items.
      adapter.items = newItems;
      result.dispatchUpdatesTo(adapter);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public static class TitleHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TitleHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(ViewIds.infoAccessTitle);
    }
  }
  /**
   * Has no methods; it only gives the listener field a type.
   */
  public interface AccessListener{

  }

  public static class AvatarHolder extends RecyclerView.ViewHolder {

    public ImageView avatarView;
    public TextView nameView;

    public AvatarHolder(View itemView) {
      super(itemView);
      avatarView = itemView.findViewById(ViewIds.infoAccessAvatar);
      nameView = itemView.findViewById(ViewIds.infoAccessName);
    }
  }

  public static class ButtonHolder extends RecyclerView.ViewHolder {

    public Button actionButton;

    public ButtonHolder(View itemView) {
      super(itemView);
      actionButton = itemView.findViewById(ViewIds.infoAccessButton);
    }
  }

}
