/*
 * Reads a named file and returns its content as a string, throwing IOException on failure.
 */
package com.net.shop.car.manager.thirdparty.aescrypto;

import java.io.IOException;

/**
 * Import files from assets
 */

public interface AssetsFileReaderInterface {

    public String ReadFile(String filename) throws IOException;

}
