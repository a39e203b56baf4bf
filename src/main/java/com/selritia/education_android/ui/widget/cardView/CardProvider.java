/*
 * Exposes the base elevation shared by the cards and a lookup of the card at a page position.
 */
package com.selritia.education_android.ui.widget.cardView;

import android.support.v7.widget.CardView;

/**
 * A pager adapter whose pages are cards: their base elevation and the card of a page (null while
 * that page is not instantiated).
 */
public interface CardProvider {
    float getElevation();

    CardView getCardView(int position);
}
