package minigame;

import com.yy.core.minigame.MiniGameState;

/** The room's mini game: whether it is being played, and a user's state in it. */
public interface MiniGameService {
    boolean isPlaying();

    MiniGameState getCurrentPlayerGameState(long uid);
}
