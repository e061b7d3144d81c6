/*
 * Configures a background call through chained setters and runs it with start. assignTask, the
 * three handlers and name each store one field and return this, so a later call replaces an
 * earlier one. If a progress handler is set, start first queues onProgress(0, -1). It then runs
 * the task on a new thread named after name and posts success or failure to the Swing event
 * thread. Without a failure handler, errors are printed and logged at SEVERE instead.
 */
package com.mitavio.ui.agent;

import com.mitavio.httprpc2.HttpRPCException;

import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * 简单的异步调用工具：在后台线程中执行任务，并在 Swing 事件线程中回调进度、成功与失败处理器。
 * Task的返回值不必是一个实体，可以返回单个的整型、字符串、浮点或布尔等类型。
 *
 * 使用方法：
 * <code>
 * new NazcaSwingSimpleRPCAgent&lt;SpaceSize&gt;()
 * .assignTask(myTask)
 * .onFailed(this::onError)
 * .onProgress(this::onProgress)
 * .onSuccess(this::onSuccess).start();
 * </code>
 */
public class NazcaSwingSimpleRPCAgent<T> {

    private Callable<T> taskSupplier;
    private FailureHandler failureHandler;
    private ProgressHandler progressHandler;
    private SuccessHandler<T> successHandler;
    /**
     * Defaults to the runtime class's simple name, so a subclass names its thread after itself; it
     * is used only as the thread name.
     */
    private String name = getClass().getSimpleName();
    private final static Logger logger = Logger.getLogger(NazcaSwingSimpleRPCAgent.class.getName());

    public NazcaSwingSimpleRPCAgent<T> name(String taskName) {
        this.name = taskName;
        return this;
    }

    public void start() {
        if (progressHandler != null) {
            // Queued before the thread starts, so on the event thread it runs ahead of the success
            // or failure callback.
            SwingUtilities.invokeLater(() -> progressHandler.onProgress(0, -1));
        }
        Thread thd = new Thread(() -> {
            try {
                // With no task assigned, taskSupplier is null and this call throws
                // NullPointerException, which the Exception branch below reports with code 0.
                T t = taskSupplier.call();
                if (successHandler != null) {
                    SwingUtilities.invokeLater(() -> {
                        successHandler.onSucess(t);
                    });
                }
            } catch (HttpRPCException he) {
                // This branch precedes the general one so the RPC error code reaches the handler;
                // every other exception is reported with code 0.
                String msg = he.getMessage();
                if (failureHandler != null) {
                    SwingUtilities.invokeLater(() -> {
                        failureHandler.onFailed(msg, he.getCode(), he);
                    });
                } else {
                    System.out.println("NazcaSwingSimpleRPCAgent task is null!");
                    logger.log(Level.SEVERE, msg, he);
                }
            } catch (Exception ex) {
                String msg = ex.getMessage();
                if (failureHandler != null) {
                    SwingUtilities.invokeLater(() -> {
                        failureHandler.onFailed(msg, 0, ex);
                    });
                } else {
                    System.out.println("NazcaSwingSimpleRPCAgent task is null!");
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
        }, name);
        thd.start();
    }

    public NazcaSwingSimpleRPCAgent<T> assignTask(Callable<T> task) {
        this.taskSupplier = task;
        return this;
    }

    public NazcaSwingSimpleRPCAgent<T> onProgress(ProgressHandler con) {
        this.progressHandler = con;
        return this;
    }

    public NazcaSwingSimpleRPCAgent<T> onFailed(FailureHandler handler) {
        this.failureHandler = handler;
        return this;
    }

    public NazcaSwingSimpleRPCAgent<T> onSuccess(SuccessHandler<T> con) {
        this.successHandler = con;
        return this;
    }

    /**
     * Despite its name this sets the thread name exactly like name(String), and it returns the raw
     * type, so chained calls lose T.
     */
    public NazcaSwingSimpleRPCAgent getTaskName(String name) {
        this.name = name;
        return this;
    }

    public interface FailureHandler {

        /**
         * start always passes exactly one exception in es, the one that was caught.
         */
        void onFailed(String message, int code, Exception... es);
    }

    public interface ProgressHandler {

        void onProgress(int progress, int total);
    }

    public interface SuccessHandler<S> {

        void onSucess(S result);
    }

    public static class Progress {

        private int total;
        private int progress;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

    }

    public static class Failure {

        private int errorCode;
        private String msg;
        private Throwable exp;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Throwable getExp() {
            return exp;
        }

        public void setExp(Throwable exp) {
            this.exp = exp;
        }

    }

}
