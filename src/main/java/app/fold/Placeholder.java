/*
 * Declares an empty class with no fields or methods.
 */
package app.fold;

public class Placeholder {
}
