// Stand-in for Play Games: there is no games server here, so the leaderboard lives in memory for
// as long as the process (see README).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final Object API = new Object();
    public static final Leaderboards Leaderboards = new Leaderboards();

    public static final class Leaderboards {
        private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
        private static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
        private static final String EXTRA_SCORE = "score";

        /** The highest score submitted to each leaderboard. */
        private final Map<String, Long> bestScores = new HashMap<String, Long>();

        public synchronized void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            Long best = bestScores.get(leaderboardId);
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
        }

        public synchronized Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
            Long best = bestScores.get(leaderboardId);
            return best == null ? intent : intent.putExtra(EXTRA_SCORE, best.longValue());
        }
    }
}
