/*
 * A layout that takes every touch itself and routes it to StickerView children. On a move it
 * hit-tests stickers from the top down. The first sticker containing the touch point becomes
 * activeView and receives later moves until the next down resets it. Two ups on an editable
 * activeView within 300 ms open a dialog that can remove that sticker. Down, up and pointer events
 * are also passed to every sticker child.
 */
package com.mellavio.hdflowerphotoframe.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.ads.StickerView;

import com.mellavio.hdflowerphotoframe.R;

public class MyRelativeLayout extends RelativeLayout {

    /**
     * The sticker hit by the current gesture; it stays null from ACTION_DOWN until a move lands
     * inside a sticker.
     */
    public StickerView activeView = null;
    public boolean tapPending = false;
    public long lastTapTime = 0;
    /**
     * Kept separately so the dialog's delete button still removes the right view after the next
     * ACTION_DOWN clears activeView.
     */
    public StickerView selectedView = null;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every event to onTouchEvent, so children only get touches that
        // this class forwards.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so pointer down and up events match their case
        // labels.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_UP:
                if (activeView != null && activeView.isEditable) {
                    selectedView = activeView;

                    // Example: an up at 1000 ms sets tapPending; an up at 1250 ms (250 ≤ 300)
                    // opens the dialog. An up at 1400 ms instead (400 > 300) restarts tracking
                    // from 1400.
                    if (tapPending && System.currentTimeMillis() - lastTapTime <= 300) {
                        // Show delete confirmation dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.deleteWithQuestionMark)
                                .setMessage(R.string.deleteViewMessage)
                                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Runs only if the user confirms, after the gesture has
                                        // ended.
                                        removeView(selectedView);
                                        selectedView = null;
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                        tapPending = false;
                    } else {
                        // Track tap
                        tapPending = true;
                        lastTapTime = System.currentTimeMillis();
                    }
                }
                // The break falls through to the dispatch below, unlike ACTION_MOVE and the
                // default case, which return early.
                break;

            case MotionEvent.ACTION_DOWN:
                // Forces the next move to hit-test again instead of reusing the previous gesture's
                // sticker.
                activeView = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                if (activeView != null) {
                    activeView.onTouch(activeView, event);
                } else {
                    // Walks from the last child, which is drawn on top, so the topmost sticker
                    // under the finger wins.
                    for (int index = getChildCount() - 1; index >= 0; index--) {
                        View view = getChildAt(index);
                        if (view instanceof StickerView) {
                            StickerView stickerView = (StickerView) view;
                            RectF bounds = new RectF(stickerView.getBitmapRectInsideImageView());

                            // With two pointers, their midpoint is used as the hit point.
                            if (event.getPointerCount() == 2) {
                                stickerView.midPoint(stickerView.touchPoint, event);
                            } else {
                                stickerView.touchPoint.x = event.getX();
                                stickerView.touchPoint.y = event.getY();
                            }

                            if (bounds.contains(stickerView.touchPoint.x, stickerView.touchPoint.y)) {
                                if (stickerView.isEditable) {
                                    // Only editable stickers are raised, but non-editable ones
                                    // still become active and get the move.
                                    bringChildToFront(view);
                                }
                                activeView = stickerView;
                                stickerView.onTouch(view, event);
                                // Stops at the first hit, so stickers underneath get nothing.
                                return true;
                            }
                        }
                    }
                }
                // A move that hits no sticker is still consumed.
                return true;

            default:
                return true;
        }

        // Dispatch touch event to all StickerView children
        dispatchTouchToChildren(event);
        return true;
    }

    /**
     * Every StickerView child, bottom to top, receives the same event whether or not it was hit.
     */
    public final void dispatchTouchToChildren(MotionEvent event) {
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                stickerView.onTouch(view, event);
            }
        }
    }
}
