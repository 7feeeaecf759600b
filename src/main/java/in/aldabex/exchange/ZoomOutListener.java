/*
 * Ends a zoom-out: on end or cancel it makes the fragment's thumbView opaque again, hides
 * expandedImage and clears currentAnimator, so the next zoom starts from a clean state. It reaches
 * these package-private fields directly.
 */
package in.aldabex.exchange;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ZoomOutListener extends AnimatorListenerAdapter {
    final ExchangeDetailFragment fragment;

    ZoomOutListener(ExchangeDetailFragment exchangeDetailFragment) {
        fragment = exchangeDetailFragment;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        fragment.thumbView.setAlpha(1.0f);
        fragment.expandedImage.setVisibility(View.GONE);
        fragment.currentAnimator = null;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        fragment.thumbView.setAlpha(1.0f);
        fragment.expandedImage.setVisibility(View.GONE);
        fragment.currentAnimator = null;
    }
}
