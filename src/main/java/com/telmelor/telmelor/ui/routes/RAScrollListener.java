/*
 * Callback a detail page uses to ask its holder to move one page left or right.
 */
package com.telmelor.telmelor.ui.routes;

interface RAScrollListener {
    void scrollToLeft(int position);
    void scrollToRight(int position);
}
