/*
 * Declares an empty class with no fields, methods or behavior.
 */
package app.common;

public class EmptyPlaceholder {
}
