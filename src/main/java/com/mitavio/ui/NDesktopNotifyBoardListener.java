package com.mitavio.ui;

import java.util.EventListener;

/**
 * {@link NDesktopNotifyBoard} 的事件监听器.
 */
public interface NDesktopNotifyBoardListener extends EventListener {

    /**
     * 通知板开始关闭 (关闭动画开始时).
     */
    void onClosing(NDesktopNotifyBoard board);

    /**
     * 关闭动画结束, 通知板已释放.
     */
    void onClosed(NDesktopNotifyBoard board);

    /**
     * 通知内容被点击.
     */
    void onContentMouseClicked(NDesktopNotifyBoard board);
}
