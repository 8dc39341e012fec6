package common;

/**
 * Marks the class that handles the server socket's events.
 */
public interface SocketListener {
}
