/*
 * Single-method callback; implementations decide what sharing does.
 */
package app.ui;

public interface ShareAction {
    void share();
}
