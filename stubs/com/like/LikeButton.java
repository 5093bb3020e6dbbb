package com.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Replacement for LikeButton's LikeButton: written from this app's calls. A toggle that flips its
 * liked state on each tap, tints its icon red when liked and grey when not, tells the like
 * listener, then plays a short pulse and tells the animation-end listener. The icon is the
 * android:src given in the layout, or else a heart drawn in code.
 */
public class LikeButton extends ImageView implements View.OnClickListener {
    private static final int LIKED_COLOR = 0xFFE53935;
    private static final int UNLIKED_COLOR = 0xFFBDBDBD;

    private boolean liked;
    private OnLikeListener likeListener;
    private OnAnimationEndListener animationEndListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null)
            setImageDrawable(createHeart());
        setScaleType(ScaleType.CENTER_INSIDE);
        setOnClickListener(this);
        updateLook();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        updateLook();
    }

    @Override
    public void onClick(View v) {
        liked = !liked;
        updateLook();
        if (likeListener != null) {
            if (liked)
                likeListener.liked(this);
            else
                likeListener.unLiked(this);
        }
        // A pulse still running from an earlier tap is dropped without reporting its end.
        animate().setListener(null);
        animate().cancel();
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                if (animationEndListener != null)
                    animationEndListener.onAnimationEnd(LikeButton.this);
            }
        });
    }

    private void updateLook() {
        setColorFilter(liked ? LIKED_COLOR : UNLIKED_COLOR, PorterDuff.Mode.SRC_IN);
    }

    /** A heart outline on a 24 x 24 grid, filled; its colour comes from the tint. */
    private ShapeDrawable createHeart() {
        Path heart = new Path();
        heart.moveTo(12f, 21f);
        heart.cubicTo(4f, 15f, 0f, 10f, 3f, 6f);
        heart.cubicTo(6f, 2f, 10f, 3f, 12f, 7f);
        heart.cubicTo(14f, 3f, 18f, 2f, 21f, 6f);
        heart.cubicTo(24f, 10f, 20f, 15f, 12f, 21f);
        heart.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(heart, 24f, 24f));
        drawable.getPaint().setColor(Color.WHITE);
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }
}
