/*
 * Builds and shows a bottom-sheet action menu for a picture message, an edited image path, a web
 * app page or a plain URL. show() stores the params, loadMenuItems() fills the menu and action
 * lists from the content type and persisted feature flags, and showMenu() inflates the sheet and
 * calls bindViews() to wire the header, an optional quick-forward conversation row, both item
 * lists and the QR-scan entry. Each click handler dismisses the sheet first and then acts on the
 * item at the clicked position. Scanning decodes the picture file at a bounded size and passes any
 * QR results to showQRCodeResult, which opens a single code directly or overlays several for the
 * user to tap.
 */
package com.android.ayplatform.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.ayplatform.wulian.R;
import com.altano.appresource.entity.AppletInfo;
import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.PicQRCodeBean;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ColorParseUtil;
import com.altano.appresource.util.GlobalMenuUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.Result;
import com.orhanobut.hawk.Hawk;
import com.galveza.component_chat.utils.GlobalMenuChatHelper;
import com.galveza.export.qrcode.IQRCodeUtilsService;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.fontlib.DynamicIconTextView;

import app.menu.item.AboutMenuItem;
import app.menu.item.ShortcutMenuItem;
import app.menu.item.CollectMenuItem;
import app.menu.item.GlobalMenuItem;
import app.menu.item.OpenWebMenuItem;
import app.menu.item.CopyLinkMenuItem;
import app.menu.item.EditImageMenuItem;
import app.menu.item.FavMenuItem;
import app.menu.item.OcrMenuItem;
import app.menu.item.RefreshMenuItem;
import app.menu.item.SaveMenuItem;
import app.menu.item.ShareMenuItem;
import app.menu.item.FloatWindowMenuItem;
import app.menu.item.TurnMenuItem;
import app.menu.adapter.ConversationAdapter;
import app.menu.adapter.GlobalMenuAdapter;
import app.launch.util.BrowserParamChecker;
import app.platform.core.widget.SpacingItemDecoration;
import app.media.image.viewer.model.ImageMessageContent;

import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/anyuan_android/GlobalMenuService")
public class GlobalMenuDialog implements GlobalMenuUtils.IGlobalMenuService {

	/**
	 * Set by show() and read by every handler afterwards, so it is null until the first show().
	 */
	public GlobalMenuParams params;
	/**
	 * Set only by init(), so init() must run before show() because every item and view is built
	 * with it.
	 */
	public Context context;
	/**
	 * Replaced by each showMenu() call, and the click handlers null-check it before dismissing.
	 */
	public BottomSheetDialog dialog;
	/**
	 * Shared with the conversation adapter and the share dialog, so a clicked position indexes
	 * straight into this list.
	 */
	public final List<Conversation> conversations = new ArrayList<>();
	/**
	 * The adapters render these same list objects, so a click position maps directly to an item to
	 * execute.
	 */
	public final List<GlobalMenuItem> menuItems = new ArrayList<>();
	public final List<GlobalMenuItem> actionItems = new ArrayList<>();

	/**
	 * 弹窗显示延迟(毫秒)
	 */
	public static int showDelay = 50;

	/**
	 * 加载菜单项
	 */
	public final void loadMenuItems() {
		// Clearing keeps a repeated show() from appending to the items of earlier params; a type
		// matching no branch leaves both lists empty.
		menuItems.clear();
		actionItems.clear();

		if (params.getType() == GlobalMenuParams.MenuType.TYPE_PIC) {
			if (params.getContent() instanceof ImageMessageContent) {

				// Forwarding needs both the persisted "hasChat" flag, which defaults to false, and
				// the helper's own check.
				if (Hawk.get("hasChat", false) && GlobalMenuChatHelper.hasChat()) {
					// 转发到
					menuItems.add(new TurnMenuItem(context, params));
					//收藏
					if (!TextUtils.isEmpty(((ImageMessageContent) params.getContent()).messageId)) {
						// A null or empty messageId skips favoriting, because TextUtils.isEmpty
						// treats both as empty.
						menuItems.add(new FavMenuItem(context, params));
					}
				}
				// Sharing needs the "hasWorkWorld" flag and a message that has not set
				// shareDisabled.
				if (Hawk.get("hasWorkWorld", false) && !(((ImageMessageContent) params.getContent()).shareDisabled)) {
					// 分享到
					menuItems.add(new ShareMenuItem(context, params));
				}

				// 保存图片
				actionItems.add(new SaveMenuItem(context, params));
				// 编辑图片
				actionItems.add(new EditImageMenuItem(context, params));
				// OCR is offered only when the message is flagged as holding text.
				if (((ImageMessageContent) params.getContent()).hasText) {
					// ocr识别
					actionItems.add(new OcrMenuItem(context, params));
				}
			}
		} else if (params.getType() == GlobalMenuParams.MenuType.TYPE_EDIT) {
			// Content of any other class leaves both lists empty for this type.
			if (params.getContent() instanceof String) {
				if (Hawk.get("hasChat", false) && GlobalMenuChatHelper.hasChat()) {
					// 转发到
					menuItems.add(new TurnMenuItem(context, params));
				}
				// The ".gif" test is a substring match, so a path such as "a.gif" gets no share
				// entry.
				if (Hawk.get("hasWorkWorld", false) && !((String) params.getContent()).contains(".gif")) {
					// 分享到
					menuItems.add(new ShareMenuItem(context, params));
				}

				// 保存图片
				actionItems.add(new SaveMenuItem(context, params));

			}
		} else if (params.getType() == GlobalMenuParams.MenuType.TYPE_LEGO) {
			if (Hawk.get("hasChat", false) && GlobalMenuChatHelper.hasChat()) {
				// 转发到
				menuItems.add(new TurnMenuItem(context, params));
			}

			// Collecting needs the page's enterprise id to equal the cached user enterprise id;
			// getEntId() is dereferenced, so it must be non-null here.
			if (params != null && params.getContent() instanceof WebBrowserParam && ((WebBrowserParam) params.getContent()).getEntId().equals(Cache.get("CacheKey_USER_ENT_ID"))) {
				// 是所属企业应用才可以收藏
				menuItems.add(new CollectMenuItem(context, params));
			}

			// 添加到快捷方式
			menuItems.add(new ShortcutMenuItem(context, params));

			// 全局浮窗
			actionItems.add(new FloatWindowMenuItem(context, params));
			// 刷新
			actionItems.add(new RefreshMenuItem(context, params));
			// 关于
			actionItems.add(new AboutMenuItem(context, params));
		} else if (params.getType() == GlobalMenuParams.MenuType.TYPE_URL) {
			if (Hawk.get("hasChat", false) && GlobalMenuChatHelper.hasChat()) {
				// 转发到
				menuItems.add(new TurnMenuItem(context, params));
			}
			// 复制链接
			menuItems.add(new CopyLinkMenuItem(context, params));
			// 添加到快捷方式
			menuItems.add(new ShortcutMenuItem(context, params));
			// Unlike the chat check, sharing a URL depends only on the persisted flag.
			if (Hawk.get("hasWorkWorld", false)) {
				// 分享到
				menuItems.add(new ShareMenuItem(context, params));
			}
			// 使用系统浏览器打开
			menuItems.add(new OpenWebMenuItem(context, params));

			// 全局浮窗
			if (params.getContent() instanceof WebBrowserParam && ((WebBrowserParam) params.getContent()).isSupportFloat())
				actionItems.add(new FloatWindowMenuItem(context, params));
			// 刷新
			actionItems.add(new RefreshMenuItem(context, params));
		}
	}

	/**
	 * 绑定视图
	 */
	public final void bindViews(View dialogView) {

		// The header is filled only for web content; for other content these views keep the
		// layout's default visibility.
		if (params.getContent() instanceof WebBrowserParam) {
			dialogView.findViewById(R.id.applet_title_layout).setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.top_divider).setVisibility(View.VISIBLE);

			WebBrowserParam param = (WebBrowserParam) params.getContent();
			// Business pages show applet details, and every other page gets a generic link style.
			boolean isBusinessH5 = BrowserParamChecker.isBusinessH5(param);

			DynamicIconTextView appletIcon = dialogView.findViewById(R.id.applet_icon_tv);
			TextView titleTv = dialogView.findViewById(R.id.applet_title_tv);
			TextView descTv = dialogView.findViewById(R.id.applet_desc_tv);
			TextView sourceTv = dialogView.findViewById(R.id.applet_source_tv);

			if (isBusinessH5) {
				AppletInfo info = param.getAppletInfo();
				if (info != null) {
					appletIcon.setIconWithColor(info.getIconName(), 18, ColorParseUtil.toColorStr(dialogView.getContext().getResources().getColor(com.galveza.iot.R.color.color_ffffff)));
					int appletDefBg = dialogView.getContext().getResources().getColor(com.galveza.component.lego.R.color.qy_app_theme_value);
					// mutate() keeps the color change from leaking into other views that share the
					// same drawable state.
					if (appletIcon.getBackground() instanceof GradientDrawable) {
						GradientDrawable drawable = (GradientDrawable) appletIcon.getBackground().mutate();
						// Any exception while parsing the applet color falls back to the theme
						// color.
						try {
							drawable.setColor(Color.parseColor(info.getIconColor()));
						} catch (Exception e) {
							drawable.setColor(appletDefBg);
						}
					} else {
						appletIcon.setBackgroundColor(appletDefBg);
					}
					titleTv.setText(info.getName());
					if (!TextUtils.isEmpty(info.getDescription())) {
						descTv.setVisibility(View.VISIBLE);
						descTv.setText(info.getDescription());
					} else {
						descTv.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(info.getSaasEntName())) {
						sourceTv.setVisibility(View.VISIBLE);
						sourceTv.setText(info.getSaasEntName());
					} else {
						sourceTv.setVisibility(View.GONE);
					}
				} else {
					// Without applet info only the icon is set, so the title and description keep
					// their layout defaults.
					appletIcon.setIconWithColor("qy-earth", 16, ColorParseUtil.toColorStr(dialogView.getContext().getResources().getColor(com.galveza.iot.R.color.color_ffffff)));
				}
			} else {
				appletIcon.setIconWithColor("\u94fe\u63a5", 16, ColorParseUtil.toColorStr(dialogView.getContext().getResources().getColor(com.galveza.iot.R.color.color_676767)));
				// Unlike the branch above, this cast is unchecked, so the layout must give the
				// icon a GradientDrawable background.
				GradientDrawable itemGradientDrawable = (GradientDrawable) appletIcon.getBackground();
				itemGradientDrawable.setColor(dialogView.getContext().getResources().getColor(com.galveza.iot.R.color.color_f9f9f9));
				// The 0.5 dp stroke is converted to pixels for the current screen density.
				itemGradientDrawable.setStroke(DensityUtil.dip2px(context, 0.5f), dialogView.getContext().getResources().getColor(com.galveza.iot.R.color.color_dadada));
				// An empty page title falls back to the generic link string.
				titleTv.setText(TextUtils.isEmpty(param.getUrlTitle()) ? AppResourceUtils.getResourceString(com.galveza.iot.R.string.qy_resource_link) : param.getUrlTitle());
				descTv.setVisibility(View.GONE);
				sourceTv.setVisibility(View.GONE);
			}
		}

		/**
		 * 会话列表
		 */
		if (Hawk.get("hasChat", false) && GlobalMenuChatHelper.hasChat() && params.isQuickTurn()) {
			// The quick-forward row appears only when chat is available and the caller asked for
			// quick forwarding.
			RecyclerView mTurnListRV = dialogView.findViewById(R.id.turn_user_list);
			mTurnListRV.setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.turn_tips).setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.top_divider).setVisibility(View.VISIBLE);
			ConversationAdapter conversationAdapter = new ConversationAdapter(this.context, conversations);
			conversationAdapter.setOnItemClickListener(this::onShareItemClick);
			mTurnListRV.setAdapter(conversationAdapter);
			// The list is fetched asynchronously, so the row fills in after the sheet has been
			// bound.
			GlobalMenuChatHelper.getConversationList(new GlobalMenuChatHelper.ResultCallBack() {

				@Override
				public void onResult(List<Conversation> conversationVOS) {
					// Clearing inside the callback lets the fetched result replace whatever the
					// list held before.
					conversations.clear();
					if (conversationVOS != null) {
						for (Conversation conversationVO : conversationVOS) {
							// System, notice and assistant targets are filtered out by prefix or
							// exact id, so the assistant is not added twice.
							if (!conversationVO.getTargetId().startsWith("galveza_")
									&& !conversationVO.getTargetId().startsWith("qy_notice_")
									&& !conversationVO.getTargetId().startsWith("extra_notice_")
									&& !conversationVO.getTargetId().equals("qy_single_transfer_assistant")
							) {
								conversations.add(conversationVO);
							}
						}
					}

					// The transfer assistant is always inserted at index 0, ahead of the filtered
					// conversations.
					Conversation conversation = Conversation.obtain(Conversation.ConversationType.PRIVATE, "qy_single_transfer_assistant", AppResourceUtils.getResourceString(com.galveza.iot.R.string.qy_chat_transfer_assistant));
					conversations.add(0, conversation);

					// Only one entry is dropped: 6 kept conversations plus the assistant make 7,
					// and removing the last leaves 6.
					if (conversations.size() > 6) {
						conversations.remove(conversations.size() - 1);
					}
					conversationAdapter.notifyDataSetChanged();
				}

				// On error nothing changes, so the row shows whatever the list already holds.
				@Override
				public void onError() {

				}
			});
		}

		// 菜单列表
		RecyclerView mMenuRV = dialogView.findViewById(R.id.func_list);
		// Each list gets its own spacing decoration of 15.
		mMenuRV.addItemDecoration(new SpacingItemDecoration(context, 15));
		GlobalMenuAdapter menuAdapter = new GlobalMenuAdapter(this.context, menuItems);
		menuAdapter.setOnItemClickListener(this::onMenuItemClick);
		mMenuRV.setAdapter(menuAdapter);

		// 动作列表
		RecyclerView mActionRV = dialogView.findViewById(R.id.action_list);
		mActionRV.addItemDecoration(new SpacingItemDecoration(context, 15));
		GlobalMenuAdapter menuActionAdapter = new GlobalMenuAdapter(this.context, actionItems);
		menuActionAdapter.setOnItemClickListener(this::onActionItemClick);
		mActionRV.setAdapter(menuActionAdapter);

		// 扫描二维码
		View qrLayout = dialogView.findViewById(com.galveza.work_world.R.id.menu_scan_qrcode);
		// The scan entry and its divider follow the hasQrCode flag only for image messages; for
		// other content they keep the layout default.
		if (params.getContent() instanceof ImageMessageContent) {
			qrLayout.setVisibility(((ImageMessageContent) params.getContent()).hasQrCode ? View.VISIBLE : View.GONE);
			dialogView.findViewById(R.id.qr_divider).setVisibility(((ImageMessageContent) params.getContent()).hasQrCode ? View.VISIBLE : View.GONE);
			qrLayout.setOnClickListener(this::onScanClick);
		}
	}

	/**
	 * Only stores the context, which show() and all item construction depend on.
	 */
	@Override
	public void init(Context context) {
		this.context = context;
	}

	@Override
	public void show(GlobalMenuParams params) {
		// The order matters because loadMenuItems() reads params and bindViews() reads the lists
		// it fills.
		this.params = params;
		loadMenuItems();
		showMenu();
	}

	/********************************* 菜单弹窗相关点击事件 **************************************************/

	/**
	 * 显示菜单
	 */
	public final void showMenu() {
		// A new sheet is built on every call and replaces the stored reference.
		dialog = new BottomSheetDialog(context, R.style.GlobalMenuBottomSheetDialogTheme);
		View dialogView = View.inflate(context, R.layout.qy_global_menu, null);
		dialog.setContentView(dialogView);
		dialogView.findViewById(com.galveza.component.lego.R.id.menu_cancel).setOnClickListener(this::onCancelClick);
		// Binding runs after setContentView so that findViewById resolves against the inflated
		// layout.
		bindViews(dialogView);
		// Showing is posted to the main looper after showDelay milliseconds (50 by default)
		// instead of running at once.
		new Handler(Looper.getMainLooper()).postDelayed(dialog::show, showDelay);
	}

	/**
	 * 取消点击
	 */
	private void onCancelClick(View v) {
		dialog.dismiss();
	}

	/**
	 * 转发事件
	 */
	private void onShareItemClick(View v, int position, RecyclerView.ViewHolder holder) {
		if (dialog != null)
			dialog.dismiss();
		// The position indexes the shared conversations list, whose entry 0 is the transfer
		// assistant.
		GlobalMenuChatHelper.showShareDialog(context, conversations, position, params);
	}

	/**
	 * 菜单子项点击
	 */
	private void onMenuItemClick(View v, int position, RecyclerView.ViewHolder holder) {
		if (dialog != null)
			dialog.dismiss();
		// Execution happens after dismissal, so an item that opens another screen does so with the
		// sheet already closing.
		menuItems.get(position).execute();
	}

	/**
	 * 动作子项点击
	 */
	private void onActionItemClick(View v, int position, RecyclerView.ViewHolder holder) {
		if (dialog != null)
			dialog.dismiss();
		actionItems.get(position).execute();
	}

	/**
	 * 扫描二维码
	 */
	private void onScanClick(View view) {
		if (dialog != null)
			dialog.dismiss();
		// Scanning acts only for picture menus; other types just dismiss.
		if (params.getType() == GlobalMenuParams.MenuType.TYPE_PIC) {

			// The extra must be the image File and a target view is needed to anchor a multi-code
			// overlay.
			if (!(params.getExtra() instanceof File)) return;
			if (params.getTargetView() == null) return;
			File resFile = (File) params.getExtra();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode reads the dimensions without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(resFile.getAbsolutePath(), options);

			int width = options.outWidth;
			int height = options.outHeight;
			// The scale is the larger side divided by 2048, plus one: 3000x1500 gives 3000/2048+1
			// = 2, so the target is 1500x750.
			if (width > 2048 || height > 2048) {
				int scale = Math.max(width, height) / 2048 + 1;
				options.outWidth /= scale;
				options.outHeight /= scale;
			}
			int w = options.outWidth;
			int h = options.outHeight;
			// A failed bounds decode leaves zero or negative sizes, and then nothing is loaded.
			if (w > 0 && h > 0) {
				// The image is requested at the reduced w x h so the QR parser works on a bounded
				// bitmap.
				Glide.with(context)
						.asBitmap()
						.load(resFile.getAbsolutePath())
						.into(new CustomTarget<Bitmap>(w, h) {
							@Override
							public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
								// The bitmap handed on is the one that showQRCodeResult later
								// recycles.
								Bitmap bitmap = Bitmap.createBitmap(resource);
								IQRCodeUtilsService qrCodeUtilsService = QRCodeServiceUtil.getQRCodeUtilsService();
								// A missing QR service yields no results and ends in the warning
								// toast.
								Result[] resultLists = qrCodeUtilsService != null
										? qrCodeUtilsService
										.parseQRCode(bitmap)
										: null;

								if (bitmap != null && resultLists != null && resultLists.length > 0) {
									handleQRCodeResult(context, resultLists, bitmap, params.getTargetView());
								} else {

									ToastUtil.getInstance().showToast(com.galveza.iot.R.string.qy_resource_unuse_qrcode, ToastUtil.TOAST_TYPE.WARNING);
								}
							}


							// Nothing is held from the resource, so there is nothing to release on
							// clear.
							@Override
							public void onLoadCleared(@Nullable Drawable placeholder) {
							}
						});
			}
		}
	}

	/**
	 * The overlay's touch listener handles taps itself without calling performClick, which the
	 * lint suppression covers.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void showQRCodeResult(Context context, Result[] resultLists, Bitmap bitmap, View v) {
		IQRCodeUtilsService qrCodeUtilsService = QRCodeServiceUtil.getQRCodeUtilsService();
		// Without a QR service the method returns and leaves the bitmap untouched.
		if (qrCodeUtilsService == null) return;

		List<PicQRCodeBean> picQRCodeBeans = new ArrayList<>();
		/**
		 * 只有一个二维码就直接跳转
		 */
		if (resultLists.length == 1) {
			// A single code is analyzed straight away and its bitmap recycled, with no overlay.
			qrCodeUtilsService
					.analyzeResult(
							context,
							resultLists[0].getText());
			if (bitmap != null)
				bitmap.recycle();
			// 多个二维码的处理
		} else {
			GlobalMenuChatHelper.checkImageViewCenter(v);
			// A full-size ImageView is added to the view's root view as an overlay that covers the
			// screen.
			ViewGroup rootView = (ViewGroup) v.getRootView();
			ImageView qrImage = new ImageView(context);
			qrImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			rootView.addView(qrImage);
			// Posting waits for layout so that the overlay's width and height are measured.
			qrImage.post(() -> {
				float viewWidth = qrImage.getWidth();
				float viewHeight = qrImage.getHeight();
				// The smaller ratio keeps the whole bitmap in view: a 1080x1920 view and a
				// 540x1200 bitmap give 2.0 and 1.6, so the scale is 1.6.
				float w = viewWidth / bitmap.getWidth();
				float h = viewHeight / bitmap.getHeight();
				float scale = Math.min(w, h);
				// canvasQRCode draws the marked image and fills picQRCodeBeans with each code's
				// region and text.
				Bitmap mQRCodeBitmap = qrCodeUtilsService.canvasQRCode(context, bitmap, scale, resultLists, picQRCodeBeans);
				qrImage.setImageBitmap(mQRCodeBitmap);
				qrImage.setClickable(true);
				qrImage.setOnTouchListener((qrImgView, event) -> {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// With no regions the tap is consumed but the overlay stays in place.
						if (picQRCodeBeans.size() == 0)
							return true;
						int x = (int) event.getX();
						int y = (int) event.getY();
						float[] pointd = new float[2];
						// The inverse image matrix maps the touch point from view coordinates into
						// image coordinates so it can be compared with the regions.
						Matrix matrix = qrImage.getImageMatrix();
						Matrix invertMatrix = new Matrix();
						matrix.invert(invertMatrix);
						invertMatrix.mapPoints(pointd, new float[]{x, y});
						x = (int) pointd[0];
						y = (int) pointd[1];
						// The first region containing the point wins, and its code is analyzed.
						for (int i = 0; i < picQRCodeBeans.size(); i++) {
							if (picQRCodeBeans.get(i).getRegion().contains(x, y)) {
								qrCodeUtilsService
										.analyzeResult(
												context,
												picQRCodeBeans.get(i).getCode());
								break;
							}
						}

						// Any finger lift tears the overlay down, whether or not a region was hit,
						// and recycles both bitmaps.
						picQRCodeBeans.clear();
						mQRCodeBitmap.recycle();
						if (bitmap != null)
							bitmap.recycle();
						rootView.removeView(qrImage);
						return true;
					}
					// Returning true for every event keeps touches from reaching the views beneath
					// the overlay.
					return true;
				});

			});
		}
	}

	/**
	 * 处理识别出来的二维码
	 */
	public static void handleQRCodeResult(Context context, Result[] resultLists, Bitmap bitmap, View v) {
		// Passes straight through to showQRCodeResult with the same arguments.
		showQRCodeResult(context, resultLists, bitmap, v);
	}

}
