/*
 * Class with no fields or methods of its own.
 */
package persistence;

public class Store {
}
