/*
 * Class with no members; Runtime holds a reference to one.
 */
package transport;

public class Worker {
}
