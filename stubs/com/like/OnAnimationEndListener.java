package com.like;

/**
 * Replacement for LikeButton's OnAnimationEndListener: written from this app's calls. Told when the
 * animation that follows a tap has finished.
 */
public interface OnAnimationEndListener {
    void onAnimationEnd(LikeButton likeButton);
}
