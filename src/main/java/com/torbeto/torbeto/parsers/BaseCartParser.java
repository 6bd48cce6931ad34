/*
 * Package-private abstract layer between BaseApiParser and the cart parsers; it adds only the
 * constructor.
 */
package com.torbeto.torbeto.parsers;

abstract class BaseCartParser extends BaseApiParser {

    BaseCartParser(byte[] responseArray) {
        super(responseArray);
    }
}
