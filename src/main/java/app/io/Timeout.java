package app.io;

/**
 * The time limit of a Sink or Source; it sets none.
 */
public class Timeout {
}
