/*
 * Replacement for ExoMedia 4 (com.devbrackets.android.exomedia), which no registry here serves
 * (5.x has another API): the members the app calls, handed on to android.widget.VideoView.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
