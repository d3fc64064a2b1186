/*
 * Appends messages to one shared list in arrival order; duplicates are kept.
 */
package net2;

/**
 * The message box: only its messages.
 */
public class MessageBox {

    public static ObjectList messages = new ObjectList();

    public static void addMessage(String message) {
        messages.addElement(message);
    }
}
