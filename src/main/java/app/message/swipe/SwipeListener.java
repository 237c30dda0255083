/*
 * Receives the adapter position of the message the user swiped to reply to.
 */
package app.message.swipe;

public interface SwipeListener {
    void onSwipePerformed(int adapterPosition);
}
