/*
 * Result callback with no payload, used for chained load steps and their UI follow-ups.
 */
package com.oblalio.message.reply;

interface TaskCallback {
    void onSuccess();
    void onFailure();
}
