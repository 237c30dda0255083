/*
 * Shares an attachment into a chat. The fileName value is an attachment string, from which
 * FieldUtil and AttachUtil take the enterprise id, the file id and the display name.
 * ChatServiceUtil then opens the chat picker; the page gets no callback.
 */
package com.galveza.component.lego.jsImpl;

import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.coreflow.util.FieldUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.flowbase.util.AttachUtil;

public class ShareFileJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "shareFile";
    }

    @Override
    public void jsToNative() {
        try {
            String fileName = data.optString("fileName");
            String entId = FieldUtil.parseAttachmentEntId(fileName);
            String fileId = FieldUtil.parseAttachmentId(fileName);
            String fileTitle = FieldUtil.removeDatasource(AttachUtil.parseAttachmentRealName(fileName));

            // Without a file id there is nothing to share, so the call ends silently.
            if (fileId == null || fileId.isEmpty()) {
                return;
            }
            ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
            // 4: file share type
            shareMsgEntity.setmType(4);
            // The title keeps only what follows the first underscore, so "12_report.pdf" becomes
            // "report.pdf". A title with no underscore stays whole, since indexOf gives -1 and the
            // substring starts at 0.
            shareMsgEntity.setmTitle(fileTitle.substring(fileTitle.indexOf("_") + 1));
            shareMsgEntity.setmFileId(fileId);
            shareMsgEntity.setmFrom("detail");
            ChatServiceUtil.navigateChatAddress(context, shareMsgEntity, entId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
