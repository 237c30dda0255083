/*
 * Shows the discussion thread for one app record and lets the user post comments with @-mentions
 * and replies. onCreate checks the intent extras and builds instanceKey from them. It wires the
 * input box, list and emoji panel, then starts the first comment load and two more backend
 * requests whose results go to callback classes. Mentions picked in the member selector are
 * appended to the input as spans and stored in atResults under their visible text. Backspace
 * removes a mention whole, and sending swaps each mention still in the text for its markup tag
 * while filling involve.
 */
package com.galveza.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.BaseDiscusAtSearchItem;
import com.altano.appresource.entity.DiscussAtAllParticipantsItem;
import com.altano.appresource.entity.DiscussAtChatGroupItem;
import com.altano.appresource.entity.DiscussAtInvolve;
import com.altano.appresource.entity.DiscussAtResult;
import com.altano.appresource.entity.DiscussAtRoleGroupItem;
import com.altano.appresource.entity.DiscussAtUserItem;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.richtext.NoLineClickSpan;
import com.galveza.component.emoji.InputEmojiView;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.messagecenter.adapter.CommentListAdapter;
import com.galveza.messagecenter.api.DiscussApi;
import com.galveza.messagecenter.binding.ChatInputBinding;
import com.galveza.messagecenter.callback.AltDetailCommentsCallback;
import com.galveza.messagecenter.callback.AltDetailPermissionCallback;
import com.galveza.messagecenter.callback.AltDetailScrollListener;
import com.galveza.messagecenter.callback.AltDetailSendCallback;
import com.galveza.messagecenter.callback.AltDetailTitleCallback;
import com.galveza.messagecenter.mapper.CommentCollectionMapper;
import com.galveza.messagecenter.mapper.ResponseInfoMapper;
import com.galveza.messagecenter.mapper.ResultObjectMapper;
import com.galveza.messagecenter.mapper.StatusCheckMapper;
import com.galveza.messagecenter.models.MessageCommentItem;
import com.galveza.messagecenter.view.InputBoxViewEx;
import com.galveza.view.AYEditText;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/messagecenter/MessageCenterAltDetailActivity")
public class MessageCenterAltDetailActivity extends BaseActivity implements
        AYSwipeRecyclerView.OnRefreshLoadListener, ProgressDialogCallBack,
        BaseRecyclerAdapter.OnItemClickListener {

  /**
   * Mode 0 for switchInputMode: it hides the emoji panel and clears the face state.
   */
  public static final int DEFAULT_FLAG = 0;
  public String entId;
  public String appType;
  public String appId;
  public String tableId;
  public String instanceId;
  /**
   * Built in onCreate only after validation; it keys every comment request and is passed to the
   * member selector.
   */
  public String instanceKey;
  public ChatInputBinding binding;
  public AYEditText inputEdit;
  public CommentListAdapter adapter;
  /**
   * The same list instance backs CommentListAdapter, and onItemClick reads it by adapter position.
   */
  public final ArrayList<MessageCommentItem> comments = new ArrayList<>();
  public final Map<String, DiscussAtResult> atResults = new HashMap<>();
  /**
   * Cleared and refilled from each selector result, so it only ever holds the latest selection.
   */
  public final List<BaseDiscusAtSearchItem> atCandidates = new ArrayList<>();
  /**
   * Rebuilt on every send from the mentions still present; also cleared when the input empties.
   */
  public final DiscussAtInvolve involve = new DiscussAtInvolve();
  /**
   * These three flags are passed unchanged to the member selector page.
   */
  public boolean selectGroup = true;
  public boolean selectRole = false;
  public boolean multiSelect = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Views are looked up by hand, and a missing one throws with its resource name, so a layout
    // change fails at once instead of later.
    View rootView = getLayoutInflater()
            .inflate(R.layout.qy_messagecenter_activity_alt_detail, null, false);
    int id = R.id.activity_messagecenter_alt_detail_inputbox;
    InputBoxViewEx inputBoxView = (InputBoxViewEx) rootView.findViewById(id);
    if (inputBoxView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.activity_messagecenter_alt_detail_xlv ;
    AYSwipeRecyclerView recyclerView = (AYSwipeRecyclerView) rootView.findViewById(id);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.activity_postdetail_input_emoji;
    InputEmojiView emojiInput = (InputEmojiView) rootView.findViewById(id);
    if (emojiInput == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    binding = new ChatInputBinding((LinearLayout) rootView, inputBoxView, recyclerView, emojiInput);
    setContentView((LinearLayout) rootView);
    Intent intent = getIntent();
    entId = intent.getStringExtra("entId");
    appType = intent.getStringExtra("appType");
    appId = intent.getStringExtra("appId");
    tableId = intent.getStringExtra("tableId");
    instanceId = intent.getStringExtra("instanceId");

    // Setup runs only when entId, appId and instanceId are set and appType is "information" or
    // "workflow"; "information" also needs tableId.
    boolean validParams = true;
    if (TextUtils.isEmpty(entId)
        || TextUtils.isEmpty(appId)
        || !CollectionUtil.in(new String[]{"information", "workflow"}, appType)
        || TextUtils.isEmpty(instanceId)
        || ("information".equals(appType) && TextUtils.isEmpty(tableId))) {
      validParams = false;
      // finish() does not stop this method, which is why validParams guards the rest of the setup.
      finish();
    }
    if (validParams) {
      // 拼接调用后端接口所需的instanceKey
      instanceKey = "information".equals(appType) ? appType + "_" + appId + "_"
          + tableId + "_" + instanceId : appType + "_" + appId + "_instance_" + instanceId;
      setupInputBox();
      adapter = new CommentListAdapter(this, comments);
      binding.recyclerView.setAdapter(adapter);
      binding.recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
      // The refresh listener is this activity, whose loadFirst fetches the comments; it is
      // registered before startLoadFirst.
      binding.recyclerView.setOnRefreshLoadLister(this);
      binding.recyclerView.setShowEmpty(true);
      binding.recyclerView.startLoadFirst();

      binding.recyclerView.setEmptyView(
              LayoutInflater.from(this).inflate(R.layout.qy_messagecenter_nothing_bg, null));

      binding.recyclerView.setOnItemClickListener(this);
      binding.recyclerView.addOnScrollListener(new AltDetailScrollListener(this));
      // These three requests are independent and unordered. Only the status of the first is
      // checked, the second result goes to the title callback, and the third goes to the
      // permission callback.
      Rx.req(RetrofitManager.create(DiscussApi.class).deleteCommentsByApp(entId, instanceKey),
              new StatusCheckMapper()
      ).subscribe(new AyResponseCallback<>());
      Rx.req(RetrofitManager.create(DiscussApi.class).getAppInfo(entId, appType, appId, instanceId),
              new ResponseInfoMapper()
      ).subscribe(new AltDetailTitleCallback(this));
      Rx.req(RetrofitManager.create(DiscussApi.class).getDiscussConfig(entId, appId, appType),
              new ResultObjectMapper()
      ).subscribe(new AltDetailPermissionCallback(this));
    }

  }

  /**
   * Needs binding to be set, since every listener is attached to its views; onCreate calls it
   * after validation.
   */
  public final void setupInputBox() {
    binding.emojiInput.setFaceClickInterface(new FaceClickListener());
    binding.inputBox.setAtImgClick(new AtImgClickListener());
    binding.inputBox.setSmsg(new SmsgClickListener());
    binding.inputBox.setFaceImgClick(new FaceImgClickListener());
    inputEdit = binding.inputBox.getInput();
    inputEdit.setHint(R.string.qy_messagecenter_input_content_hint);
    inputEdit.setOnFocusChangeListener(this::onInputFocusChanged);
    inputEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        String content = s.toString();
        // Emptying the input drops every stored mention, so a later mention with the same text
        // starts fresh.
        if (content.isEmpty()) {
          if (!atResults.isEmpty()) {
            atResults.clear();
          }
          involve.clear();
        }

        // Longer text is cut to its first 1000 chars, with the cursor at the end. The setText call
        // runs this watcher again, but at length 1000 the branch does not repeat.
        if (content.length() > 1000) {
          inputEdit.setText(content.substring(0, 1000));
          inputEdit.setSelection(1000);
          MessageCenterAltDetailActivity.this.showToast(String.format(
                  AppResourceUtils.getResourceString(
                          MessageCenterAltDetailActivity.this,
                          R.string.qy_messagecenter_input_max_limit),
                  1000));
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a single typed char that leaves '@' as the last char opens the selector. Typing "@"
        // after "hi" opens it; pasting "a@" (count 2) or a whole setText does not.
        if (before < count && count == 1 && s.length() != 0 && s.charAt(s.length() - 1) == '@') {
          openMemberSelector();
        }
      }
    });
    inputEdit.setOnKeyListener(this::onInputKey);
  }

  /**
   * Gaining focus hides the emoji panel; losing focus closes the soft keyboard.
   */
  private void onInputFocusChanged(View view, boolean hasFocus) {
    if (hasFocus) {
      switchInputMode(DEFAULT_FLAG);
    } else {
      closeSoftKeyboard();
    }
  }

  /**
   * Backspace with the cursor inside or at the end of a mention span removes the whole mention
   * and its stored entry. Returning true consumes the key, so no extra character is deleted.
   */
  private boolean onInputKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
      int startSelection = inputEdit.getSelectionStart();
      NoLineClickSpan[] spans = inputEdit.getText()
              .getSpans(0, inputEdit.getText().length(), NoLineClickSpan.class);
      if (spans.length != 0) {
        for (NoLineClickSpan span : spans) {
          int spanStart = inputEdit.getText().getSpanStart(span);
          int spanEnd = inputEdit.getText().getSpanEnd(span);
          // The cursor must sit after the span start and no later than its end. For a span at
          // 3..9, cursor 9 deletes it, but cursor 3 leaves it. Only the first matching span is
          // removed.
          if (startSelection > spanStart && startSelection <= spanEnd) {
            String content = inputEdit.getText().subSequence(spanStart, spanEnd).toString();
            inputEdit.getText().delete(spanStart, spanEnd).toString();
            // The span text equals the atResults key, so the stored mention is dropped together
            // with the text.
            atResults.remove(content);
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Modes 0 and 3 reach the shared tail that hides the emoji panel, and 3 first shows the
   * keyboard. Mode 2 closes the keyboard, shows the panel and returns early. Any other value
   * changes nothing.
   */
  public final void switchInputMode(int flag) {
    switch (flag) {
      case DEFAULT_FLAG:
        break;
      case 2:
        closeSoftKeyboard();
        binding.inputBox.setFaceState(true);
        binding.emojiInput.setVisibility(View.VISIBLE);
        return;
      case 3:
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(inputEdit, 0);
        break;
      default:
        return;
    }
    binding.inputBox.setFaceState(false);
    binding.emojiInput.setVisibility(View.GONE);
  }

  @Override
  public void loadFirst() {
    // Fetches the comments for this record; AltDetailCommentsCallback handles the result.
    Rx.req(RetrofitManager.create(DiscussApi.class).getCommentsMessages(entId, instanceKey),
            new CommentCollectionMapper()
    ).subscribe(new AltDetailCommentsCallback(this));
  }

  @Override
  public void loadNext() {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for request code 1000 is handled; all others are ignored.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 1000:
          handleSelectedAt(data);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Result route used by openMemberSelector. A null info, a non-OK code or missing data is
   * ignored.
   */
  private void onSelectResult(RxResultInfo resultInfo) {
    if (resultInfo == null) return;
    if (Activity.RESULT_OK == resultInfo.getResultCode() && resultInfo.getData() != null) {
      handleSelectedAt(resultInfo.getData());
    }

  }

  /**
   * The selection arrives in the "whiteList" extra. Each new mention is appended to the current
   * text as a span and recorded in atResults. A trailing "@" typed to open the selector is removed
   * first, so it is not left before the first mention.
   */
  public final void handleSelectedAt(Intent data) {
    if (data == null) return;
    if (!atCandidates.isEmpty()) {
      atCandidates.clear();
    }
    ArrayList<? extends BaseDiscusAtSearchItem> whiteList = data
            .getParcelableArrayListExtra("whiteList");
    if (whiteList != null && !whiteList.isEmpty()) {
      atCandidates.addAll(whiteList);
    }
    Editable content = inputEdit.getText();
    SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
    if (content != null && content.toString().endsWith("@")) {
      spannableString.delete(spannableString.length() - 1, spannableString.length());
    }
    // Current user id from the cache; a user item with this id is skipped, so users cannot mention
    // themselves.
    String myself = (String) Cache.get("CacheKey_USER_ID");
    for (BaseDiscusAtSearchItem searchItem : atCandidates) {
      if (searchItem instanceof DiscussAtAllParticipantsItem) {
        DiscussAtAllParticipantsItem atAllItem = (DiscussAtAllParticipantsItem) searchItem;

        String atText = "@" + atAllItem.getName() + " ";
        // A mention whose visible text is already stored is skipped, so picking the same name
        // twice adds it once.
        if (atResults.containsKey(atText)) {
          continue;
        }
        spannableString.append(atText);
        // The span covers exactly the appended text, and EXCLUSIVE_EXCLUSIVE keeps chars typed at
        // its edges out of it.
        spannableString.setSpan(new NoLineClickSpan(atText, "", 2), spannableString.length() - atText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The id and type come from the item itself, so on send this entry joins involve only when
        // its type is "member", "group" or "role".
        String atTag = "@[" + atAllItem.getName() + "](at:" + atAllItem.getId() + ")(type:" + atAllItem.getType() + ") ";
        atResults.put(atText, new DiscussAtResult(atAllItem.getId(), atAllItem.getType(), atTag));
      } else if (searchItem instanceof DiscussAtUserItem) {
        DiscussAtUserItem userItem = (DiscussAtUserItem) searchItem;
        if (TextUtils.isEmpty(userItem.getUserId())
                || TextUtils.isEmpty(userItem.getRealName())
                || myself.equals(userItem.getUserId())) {
          continue;
        }
        // For user X with id "u7", the text is "@X " and the tag is "@[X](at:u7)(type:member)".
        String atText = "@" + userItem.getRealName() + " ";
        if (atResults.containsKey(atText)) {
          continue;
        }
        spannableString.append(atText);
        spannableString.setSpan(new NoLineClickSpan(atText, "", 2), spannableString.length() - atText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String atTag = "@[" + userItem.getRealName() + "](at:" + userItem.getUserId() + ")(type:member)";
        atResults.put(atText, new DiscussAtResult(userItem.getUserId(), "member", atTag));
      } else if (searchItem instanceof DiscussAtChatGroupItem) {
        DiscussAtChatGroupItem groupItem = (DiscussAtChatGroupItem) searchItem;
        // Groups and roles need both id and name, or they are skipped.
        if (TextUtils.isEmpty(groupItem.getGroupId()) || TextUtils.isEmpty(groupItem.getGroupName())) {
          continue;
        }
        String atText = "@" + groupItem.getGroupName() + " ";
        if (atResults.containsKey(atText)) {
          continue;
        }
        spannableString.append(atText);
        spannableString.setSpan(new NoLineClickSpan(atText, "", 2), spannableString.length() - atText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String atTag = "@[" + groupItem.getGroupName() + "](at:" + groupItem.getGroupId() + ")(type:group) ";
        atResults.put(atText, new DiscussAtResult(groupItem.getGroupId(), "group", atTag));
      } else if (searchItem instanceof DiscussAtRoleGroupItem) {
        DiscussAtRoleGroupItem roleItem = (DiscussAtRoleGroupItem) searchItem;
        if (TextUtils.isEmpty(roleItem.getGroupId()) || TextUtils.isEmpty(roleItem.getGroupName())) {
          continue;
        }
        String atText = "@" + roleItem.getGroupName() + " ";
        if (atResults.containsKey(atText)) {
          continue;
        }
        spannableString.append(atText);
        spannableString.setSpan(new NoLineClickSpan(atText, "", 2), spannableString.length() - atText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String atTag = "@[" + roleItem.getGroupName() + "](at:" + roleItem.getGroupId() + ")(type:role) ";
        atResults.put(atText, new DiscussAtResult(roleItem.getGroupId(), "role", atTag));
      }
    }
    // Replaces the whole input with the rebuilt text and puts the cursor at its end.
    inputEdit.setText(spannableString);
    inputEdit.setSelection(spannableString.length());
  }

  @Override
  public void showProgressDialog() {
    showProgress();
  }

  @Override
  public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
    // A tap on the comment view sets that comment's modifier as the reply target and opens the
    // keyboard; any other tap closes the keyboard.
    if (view.getId() == R.id.comment) {
      MessageCommentItem item = comments.get(position);
      inputEdit.requestFocus();
      inputEdit.setReply(item.getModiferName(), item.getModifier());
      ((InputMethodManager) getSystemService(
              Context.INPUT_METHOD_SERVICE)).showSoftInput(inputEdit, 0);

    } else {
      inputEdit.clearFocus();
      closeSoftKeyboard();
    }
  }

  /**
   * Shared by the typed '@' and the at button; the selected entries come back through
   * onSelectResult.
   */
  public void openMemberSelector() {
    OrgServiceUtil.navigateQuickSelectMemberPage(this, instanceKey, selectGroup,
            selectRole, multiSelect, entId, this::onSelectResult);
  }

  @Override
  public void hideProgressDialog() {
    hideProgress();
  }


  public class SmsgClickListener implements InputBoxViewEx.OnSendClickListener {

    /**
     * Sends the comment: each mention still in the text goes out as its markup tag, and the mentioned
     * members, groups and roles in "involve". A comment of blanks only is not sent.
     */
    @Override
    public void onSendMsg() {
      String content = inputEdit.getRealText();
      if (TextUtils.isEmpty(content.trim())) {
        showToast(AppResourceUtils.getResourceString(MessageCenterAltDetailActivity.this,
                R.string.qy_messagecenter_input_empty));
        return;
      }
      involve.clear();
      // For text "hi @X " with key "@X " mapped to member u7, msg becomes "hi
      // @[X](at:u7)(type:member)" and involve's org list gets "u7". Mentions the user has deleted
      // by hand are neither tagged nor involved.
      for (Map.Entry<String, DiscussAtResult> entry : atResults.entrySet()) {
        if (!content.contains(entry.getKey())) {
          continue;
        }
        DiscussAtResult at = entry.getValue();
        content = content.replace(entry.getKey(), at.tag);
        if ("member".equals(at.type)) {
          involve.getOrg().add(at.id);
        } else if ("group".equals(at.type)) {
          involve.getGroup().add(at.id);
        } else if ("role".equals(at.type)) {
          involve.getRole().add(at.id);
        }
      }
      // instanceKey is sent as "appId", and involve is sent as a JSON string.
      Map<String, String> message = new HashMap<>();
      message.put("appId", instanceKey);
      message.put("appType", appType);
      message.put("msg", content);
      message.put("involve", JSON.toJSONString(involve));
      // Reply fields are added only when a reply target was set from a comment tap.
      if (inputEdit.hasReply()) {
        message.put("replyToUserId", inputEdit.getReplyId());
        message.put("replyToName", inputEdit.getReplyName());
      }
      // The send button is disabled before the request is issued.
      binding.inputBox.setButtonClickState(false);
      Rx.req(RetrofitManager.create(DiscussApi.class).postDiscussMessage(entId, message),
              new StatusCheckMapper()
      ).subscribe(new AltDetailSendCallback(MessageCenterAltDetailActivity.this,
              MessageCenterAltDetailActivity.this));
    }
  }

  /**
   * Forwards emoji panel taps to the input: when isDelete is true the given text is inserted,
   * otherwise one delete is performed.
   */
  public class FaceClickListener implements InputEmojiView.FaceClickInterface {

    @Override
    public void faceClick(CharSequence text, boolean isDelete) {
      if (isDelete) {
        inputEdit.insert(text);
      } else {
        inputEdit.delete();
      }
    }
  }

  /**
   * The at button opens the same selector as typing '@'.
   */
  public class AtImgClickListener implements InputBoxViewEx.OnAtClickListener {

    @Override
    public void onAtClick() {
      openMemberSelector();
    }
  }

  public class FaceImgClickListener implements InputBoxViewEx.OnFaceClickListener {

    @Override
    public void onFaceToggle(boolean isEmojiOpen) {
      // With isEmojiOpen true and the panel hidden, mode 2 shows the panel. In every other case
      // mode 0 hides it.
      int mode = DEFAULT_FLAG;
      if (isEmojiOpen) {
        if (binding.emojiInput.getVisibility() == View.VISIBLE) {
          mode = DEFAULT_FLAG;
        } else {
          mode = 2;
        }
      }
      switchInputMode(mode);
    }
  }


}
