/*
 * Saves the gift records, then the GameInfo list, from GroupListCallback on the shared executor.
 * It deletes nothing; clearing stored gifts for page 1 has already happened in the callback before
 * this runs.
 */
package com.oblalio.group.groupinfo;

import android.content.Context;

import com.oblalio.game.data.GameRepository;
import com.oblalio.group.db.GiftDao;

import java.util.List;

final class SaveGroupsRunnable implements Runnable {
    final GroupListCallback owner;

    private final Context context;
    private final List messages;
    private final List games;

    SaveGroupsRunnable(GroupListCallback owner, final Context context, final List messages, final List games) {
        this.owner = owner;
        this.context = context;
        this.messages = messages;
        this.games = games;
    }

    @Override
    public final void run() {
        GiftDao.saveGifts(context, this.messages);
        GameRepository.saveGames(context, this.games);
    }
}
