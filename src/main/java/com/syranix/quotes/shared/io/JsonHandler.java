package com.syranix.quotes.shared.io;

import java.io.Reader;

/**
 * Turns the body of a JSON answer into the object that Utils.executeGet returns.
 */
public interface JsonHandler {

    Object parse(Reader aReader);
}
