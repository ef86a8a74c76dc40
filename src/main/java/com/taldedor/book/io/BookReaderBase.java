/*
 * Abstract class with no fields or methods; subclasses inherit only Object's behavior.
 */
package com.taldedor.book.io;

public abstract class BookReaderBase {
}
