/*
 * Runs a subclass's doInBackground on a new thread named NazcaAgent and reports its lifecycle to
 * registered listeners, with each callback posted to the Swing event thread through invokeLater.
 * startAgent queues onStart with the current time before the thread exists. The thread then queues
 * onSuccess with the result or, on any Exception, onFailed with the exception message and code 0,
 * and prints the stack trace. start() has an empty body and launches nothing.
 */
package com.mitavio.ui.agent;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public abstract class NazcaAegnt<T> {

    private final List<NazcaAgentListener> listeners = new ArrayList();

    public void start() {

    }

    public void addListener(NazcaAgentListener<T> lis) {
        listeners.add(lis);
    }

    public void startAgent() {
        fireOnStarted();
        Thread thd = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    T t = doInBackground();
                    fireOnDone(t);
                } catch (Exception ex) {
                    fireOnFailed(ex.getMessage(), 0);
                    ex.printStackTrace();
                }
            }
        }, "NazcaAgent");
        thd.start();
    }

    public abstract T doInBackground();

    private void fireOnStarted() {
        for (NazcaAgentListener lis : listeners) {
            SwingUtilities.invokeLater(() -> {
                lis.onStart(LocalDateTime.now());
            });
        }
    }

    private void fireOnDone(final T t) {
        for (NazcaAgentListener lis : listeners) {
            SwingUtilities.invokeLater(() -> {
                lis.onSuccess(t);
            });
        }
    }

    private void fireOnFailed(final String msg, final int code) {
        for (NazcaAgentListener lis : listeners) {
            SwingUtilities.invokeLater(() -> {
                lis.onFailed(msg, code);
            });
        }
    }
}
