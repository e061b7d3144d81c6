package com.mitavio.ui;

import java.util.EventListener;

/**
 * {@link NInternalDiag} 的事件监听器.
 */
public interface NInternalDiagListener extends EventListener {

    /**
     * 关闭按钮被点击时 (对话框是否隐藏由 defaultCloseOperation 决定).
     */
    void onClosing(NInternalDiag diag);

    /**
     * 对话框已从层级面板移除, showInternalDiag 返回之前.
     */
    void onClosed(NInternalDiag diag);

    /**
     * 进入动画结束.
     */
    void onShowingDone(NInternalDiag diag);
}
