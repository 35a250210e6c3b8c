/*
 * Receives one page of replies and merges it into the activity's lists. On a first page, it clears
 * sent messages, visible game ids and the cached main message. It passes the main record to
 * saveRecord and markRead, then replaces the hot, wonderful and related lists. Later pages are
 * appended instead. Every outcome ends in applyLoadResult, which clears the refreshing or
 * loading-more flag, sets the footer state and stops the spinner. A supplied TaskCallback hears of
 * success only when a first page carries a main record, and hears of every failure.
 */
package com.oblalio.message.reply;


import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.message.MessageManager;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.MessagePage;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.MessageEventExtra;

import java.util.List;

final class ReplyPageCallback implements ResultCallback {
    final ReplyActivity activity;
    private final boolean isFirstPage;
    private final TaskCallback callback;

    ReplyPageCallback(ReplyActivity activity, boolean isFirstPage, TaskCallback callback) {
        this.activity = activity;
        this.isFirstPage = isFirstPage;
        this.callback = callback;
    }

    /**
     * The footer state is 2 when no more pages remain, 1 when more do, and 3 after a failure; for
     * example, a successful last page with hasMore false gives 2. noMoreData is cleared only by a
     * successful first page.
     */
    private void applyLoadResult(boolean success) {
        if (isFirstPage) {
            if (success) {
                activity.stateHolder.noMoreData = false;
            }
            activity.stateHolder.refreshing = false;
            activity.replyListView.resetLoadingState();
        } else {
            activity.stateHolder.loadingMore = false;
        }

        if (success) {
            if (!activity.stateHolder.hasMore) {
                activity.replyListView.setLoadMoreState(2);
            } else {
                activity.replyListView.setLoadMoreState(1);
            }
        } else {
            activity.replyListView.setLoadMoreState(3);
        }

        // The empty footer appears only after a success with no hot replies and no related topics;
        // wonderful replies are not checked.
        if (activity.hotList.isEmpty() && activity.relatedTopics.isEmpty() && success) {
            activity.replyListView.showEmptyFooter("沙发备好，等你来滚~");
            activity.replyListView.setEmptyTopMargin(activity.getResources().getDimensionPixelSize(R.dimen.dp_33));
        }

        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(Object data) {
        // These clears run before the page is read, so a null first page still leaves the lists
        // empty.
        if (isFirstPage) {
            activity.sentMessages.clear();
            activity.visibleGameIds.clear();
        }
        if (isFirstPage && activity.mainMessage != null) {
            activity.messageStore.clearCache(activity.activity, activity.mainMessage.getMsgId());
        }
        MessagePage page = (MessagePage) data;
        // A null page skips all list work, yet applyLoadResult(true) still runs, so it counts as a
        // success.
        if (page != null) {
            activity.showTopInfo = page.getTopInfo();
            if (activity.headerHelper != null) {
                activity.headerHelper.setEditable(activity.showTopInfo);
                activity.headerHelper.setChannel(activity.channel);
            }
            activity.stateHolder.pinned = page.isPinned();
            // saveLockState runs right after pinned takes this page's value.
            activity.saveLockState();
            activity.stateHolder.hasMore = page.hasMore();

            ReplyActivity.saveReplies(activity, page.getWonderfulList(), page.getHotList());

            // Pages are wrapped before the first-page clear below; related topics use type 4 and
            // replies use type 0.
            List wrappedHotList = MessageParser.wrapMessages(activity.activity, page.getHotList(), 0);
            List wrappedWonderfulList = MessageParser.wrapMessages(activity.activity, page.getWonderfulList(), 0);
            List wrappedRelatedTopics = MessageParser.wrapMessages(activity.activity, page.getRelatedTopics(), 4);

            if (isFirstPage) {
                MessageRecord mainRecord = page.getMainRecord();
                if (mainRecord != null) {
                    activity.messageStore.saveRecord(activity.activity, mainRecord, 1);
                    MessageManager.getInstance().markRead(activity.activity, activity.msgId);
                    activity.mainMessage = MessageParser.toMessage(mainRecord);
                    activity.mainMessage.initExtras();
                    ReplyActivity.applyUserInfo(activity, activity.mainMessage.getUserId());
                    // With a callback, header work is left to it. Without one, the header is fully
                    // rebound while refreshing, or only given the message otherwise, and an
                    // exposure report follows 100 ms later. refreshing is still true on a first
                    // load here, because applyLoadResult clears it only at the end.
                    if (callback != null) {
                        callback.onSuccess();
                    } else {
                        if (activity.headerHelper != null) {
                            if (activity.stateHolder.refreshing) {
                                activity.headerHelper.bindMessage(activity.mainMessage,
                                        activity.userInfos,
                                        activity.userInfo);
                            } else {
                                activity.headerHelper.setMessage(activity.mainMessage);
                            }
                            activity.handler4.postDelayed(new ScrollToBottomTask(this), 100);
                        }
                    }
                }
                activity.hotList.clear();
                activity.wonderfulList.clear();
                activity.relatedTopics.clear();
            }

            if (wrappedRelatedTopics != null) {
                activity.relatedTopics.addAll(wrappedRelatedTopics);
            }
            if (wrappedWonderfulList != null) {
                activity.wonderfulList.addAll(wrappedWonderfulList);
            }
            if (wrappedHotList != null) {
                activity.hotList.addAll(wrappedHotList);
                // The whole hot list is re-sorted after each append, using the current descending
                // flag.
                MessageParser.sortMessages(activity.hotList, activity.stateHolder.descending);
            }
            // firstReply and lastReply take the two ends of the sorted hot list; for example, with
            // three hot replies they are indexes 0 and 2. An empty list leaves both unchanged.
            if (!activity.hotList.isEmpty()) {
                activity.firstReply = (MessageEventExtra) activity.hotList.get(0);
                activity.lastReply = (MessageEventExtra) activity.hotList.get(activity.hotList.size() - 1);
            }
            activity.refreshList();
        }
        applyLoadResult(true);
    }

    @Override
    public void onFailure(Object data) {
        // The callback hears of the failure before the error dispatch and the footer update.
        if (callback != null) {
            callback.onFailure();
        }
        // channel must already be set here. The true flag differs from the false that LoadCallback
        // passes.
        ReplyActivity.dispatchError(activity, data, true, activity.channel.getChannelId(), activity.msgId);
        applyLoadResult(false);
    }
}
