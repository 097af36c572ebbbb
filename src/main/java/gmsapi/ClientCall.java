/*
 * Callback contract that takes an untyped client and source and returns nothing.
 */
package gmsapi;

public interface ClientCall {
    void accept(Object client, Object source);
}
