/*
 * Agent callbacks: result, failure message and code, optional start time.
 */
package com.mitavio.ui.agent;

import java.time.LocalDateTime;

public interface NazcaAgentListener<P> {

    void onSuccess(P result);

    void onFailed(String message, int code);

    default void onStart(LocalDateTime time) {

    }

}
