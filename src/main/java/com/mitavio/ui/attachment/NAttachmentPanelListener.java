/*
 * Callbacks about one attachment panel: name clicks, add and remove requests, finished adds and
 * removes, and selection changes. AddAttachmentCellPanel calls onAddAttachmentBtnClicked after a
 * click with any mouse button.
 */
package com.mitavio.ui.attachment;

import java.util.EventListener;

import com.mitavio.attachment.Attachment;

/**
 * 附件面板的事件.
 */
public interface NAttachmentPanelListener extends EventListener {

	void onAttachmentNameClicked(Attachment attachment);

	void onAddAttachmentBtnClicked();

	/**
	 * 用户点击了附件的删除按钮; 由监听者决定是否调用 removeAttachment.
	 */
	void onRemovingAttachment(Attachment attachment);

	void onAttachmentAdded(Attachment attachment);

	void onAttachmentRemoved(Attachment attachment);

	void onSelectionChanged(Attachment attachment, boolean selected);
}
