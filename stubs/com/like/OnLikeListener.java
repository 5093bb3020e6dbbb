package com.like;

/**
 * Replacement for LikeButton's OnLikeListener: written from this app's calls. Told when a tap turns
 * the button liked or unliked.
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
