/*
 * Interface that declares no methods.
 */
package persistence;

public interface StoreListener {
}
